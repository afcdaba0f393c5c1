/*
 * Messages screen for the friend module: hosts a FriendMsgFragment, a link to the friend list and
 * a red dot for new friend invites. On creation it marks invites read, registers a Tcysdk listener
 * and requests the full friend list, and SDK callbacks are passed to the fragment on the UI
 * thread. The red-dot listener is registered only between onResume and onPause, while the SDK
 * listener lives from onCreate to onDestroy. Leaving through either back control records the
 * current time as the unread chat message key time.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionGetFriendsList;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.FriendApi;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.fragment.FriendMsgFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendActivity extends BaseActivity
{
    private View emptyView;

    private FriendMsgFragment friendMsgFragment;

    private ImageView smallRedDotFriendIV;


    /**
     * Redraws the invite dot whenever the friend API calls back while this screen is resumed.
     */
    private FriendApi.FriendShowRedDotListener redDotListener = new FriendApi.FriendShowRedDotListener() {
        @Override
        public void onShowFriendRedDot() {
            renderRedPoint();
        }
    };


    private TcysdkListener tcysdkListener = new TcysdkListener()
    {
        @Override
        public void onCallback(int resultCode, String msg, HashMap<String, Object> data)
        {
            onTcySdkCallback(resultCode, data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The style flags are set before super.onCreate, so they are in place while the base
        // activity is created. White style uses a white toolbar; otherwise tinting is turned off.
        if (CtGlobalDataCenter.isWhiteStyle)
        {
            setIsWhiteToolbar(true);
        }
        else
        {
            setIsTint(false);
        }
        super.onCreate(savedInstanceState);
        GlobalDataOperator.makeInviteListRead();
        setContentView(R.layout.activity_friend);
        // The fragment may come from the layout. initUI creates one if this returns null, and it
        // must run before the isAdded check below, which would otherwise dereference null.
        friendMsgFragment = (FriendMsgFragment) getSupportFragmentManager().findFragmentById(R.id.frame_content);
        initUI();

        // Registered before the friend list request starts, so the listener is in place while that
        // request is under way; it is removed again in onDestroy.
        TcysdkListenerWrapper.addListener(tcysdkListener);

        ActionGetFriendsList actionGetFriendsList = new ActionGetFriendsList();
        actionGetFriendsList.getAllFriends();
        if (!friendMsgFragment.isAdded())
        {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, friendMsgFragment).commit();
        }
    }

    public void onTcySdkCallback(final int resultCode, final HashMap<String, Object> data)
    {
        // The fragment is updated inside a runnable posted to the UI thread, whatever thread
        // delivered the callback; a null fragment is skipped.
        mContext.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != friendMsgFragment)
                {
                    friendMsgFragment.onTcySdkCallBack(resultCode);
                }
            }
        });
    }


    public void initUI()
    {
        emptyView = findViewById(R.id.ll_none);
        if (!CtGlobalDataCenter.isWhiteStyle)
        {
            View statusBarView = findViewById(R.id.view_status_bar);
            int mStatusBarheight = Utils.getStatusBarHeight();
            // On Android 4.4 and later, the placeholder view is resized to the real status bar
            // height. This step is skipped entirely in white style.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) //4.4以上
            {
                LinearLayout.LayoutParams statusBarLayoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT,mStatusBarheight);
                statusBarView.setLayoutParams(statusBarLayoutParams);
            }
        }

        /** 新好友邀请红点 */
        smallRedDotFriendIV = (ImageView)findViewById(R.id.iv_red_point);

        findViewById(R.id.rl_add_friend).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(FriendActivity.this, FriendListActivity.class);
                startActivity(intent);
                EventUtil.onEvent("news_addresslist_click");
            }
        });

        List fragmentsList = new ArrayList<>();
        // Falls back to a new fragment when the layout did not supply one, then links it back to
        // this activity.
        if (null == friendMsgFragment)
        {
            friendMsgFragment = new FriendMsgFragment();
        }
        friendMsgFragment.setFriendFragment(this);

        fragmentsList.add(friendMsgFragment);

        findViewById(R.id.ll_back).setOnClickListener(backClickListener);
        findViewById(R.id.ibtn_back).setOnClickListener(backClickListener);

    }


    public void showEmptyView(boolean isShow)
    {
        // Returns quietly if called before initUI has found the view.
        if (null == emptyView)
        {
            return;
        }
        if (isShow)
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Both the ll_back and ibtn_back controls use this listener, so the time is stored on
            // either path before finishing.
            ApiManager.getHallApi().setKeyUnReadChatMessageTime(System.currentTimeMillis());
            FriendActivity.this.finish();
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        ApiManager.getFriendApi().addFriendShowRedDotListener(redDotListener);
        // Rendered once on resume because invites that arrived while the listener was removed
        // would otherwise not show.
        renderRedPoint();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApiManager.getFriendApi().removeFriendShowRedDotListener(redDotListener);
    }

    public void renderRedPoint()
    {

        // The dot is visible exactly when the last invite's name is non-empty.
        if (!TextUtils.isEmpty(GlobalDataOperator.getLastInviteDataName()))
        {
            smallRedDotFriendIV.setVisibility(View.VISIBLE);
        }
        else
        {
            smallRedDotFriendIV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy()
    {
        TcysdkListenerWrapper.removeListener(tcysdkListener);
        super.onDestroy();
    }
}
