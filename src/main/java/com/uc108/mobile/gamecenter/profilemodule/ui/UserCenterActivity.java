/*
 * Personal center screen showing a background image, the user's avatar, id and name, and a
 * two-column grid of menu modules. onCreate builds the views, fills the grid from the cached menu
 * JSON, registers a user-data listener and then asks the hall-home API for fresh menus. When the
 * fetched JSON differs from the cache, it replaces the cache and the grid, and needLoadCache is
 * cleared so the cached list is not applied over it. The listener refreshes the avatar, id and
 * name while the screen lives and is removed in onDestroy.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtGridLayoutManager;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.HallHomeApi;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.UserCenterAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.FoundModuleUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.LeakUtil;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 个人中心
 *
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid column count, used by the layout manager and by the row count in
     * updateCenterDividerHeight.
     */
    private static final int ITEM_COUNT_PRELINE = 2;
    /**
     * getData's callback clears this once fresh menus are shown; initDatas only applies cached
     * modules while it is still true.
     */
    private boolean needLoadCache = true;
    private UserCenterAdapter mAdapter;
    private ImageView mIvBg;
    private ImageView mIvDivider;
    private CtSimpleDraweView mIvIcon;
    private TextView mTvUserid;
    private TextView mTvUsername;
    /**
     * Prefix for the id label; onCreate swaps in a shorter one off the tcy channel before any view
     * uses it.
     */
    private String tcyId = "同城游序号: ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        if(!ApiManager.getGameAggregationApi().isTcyChannel()){
            tcyId = "序号: ";
        }
        // Order matters: initViews creates mAdapter, which initDatas fills, and it sets the
        // TextViews the listener writes to. The fetch comes last.
        initViews();
        initDatas();
        UserDataChangeListenerWrapper.addUserDataChangeListener(avatarChangeListener);
        getData();
    }

    private UserDataChangeListener avatarChangeListener = new UserDataChangeListener() {
        @Override
        public void onUserDataChangeListener(int changeType, String title,
                                             HashMap<String, Object> hashMap) {
            // 11、3：头像变化；1、2：用户信息变化
            if (changeType == 11 || changeType == 3) {
                showAvatar();
            } else if (changeType == 1 || changeType == 2) {
                mTvUserid.setText(tcyId + UserDataCenter.getInstance().getUserID());
                mTvUsername.setText(getShowName());
            }
        }
    };


    private void showAvatar() {
        if(mIvIcon == null) {
            return;
        }
        PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
        DefaultPortraitUtils.loadPortrait(mIvIcon, portraitData);
    }

    /**
     * 初始化数据，先找缓存
     */
    private void initDatas() {
        // This JSON string is written by getData whenever the server returns a menu different from
        // the cache.
        String cacheDatas = ProfileConfigUtils.getInstance().getCacheUserCenterDatas();
        if (TextUtils.isEmpty(cacheDatas)) {
            return;
        }
        List<FoundModule> moduels = new ArrayList<>();
        try {
            // If parsing fails, moduels stays an empty list, so the adapter receives an empty list
            // rather than null.
            moduels = FoundModuleUtils.parseFoundModules(new JSONArray(cacheDatas), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (needLoadCache) {
            mAdapter.setDatas(moduels);
        }
    }

    /**
     * Rows are (size + 1) / 2, which rounds up for an odd count. Example: size 4 gives 2 rows and
     * the divider is hidden; size 5 gives 3 rows and a minimum height of 149dp; size 7 gives 4
     * rows and 298dp.
     */
    public void updateCenterDividerHeight(int size) {
        if(mIvDivider == null){
            return;
        }
        int row = (size + 1) / ITEM_COUNT_PRELINE;
        if(row < 3) {
            mIvDivider.setVisibility(View.INVISIBLE);
        } else {
            mIvDivider.setVisibility(View.VISIBLE);
            mIvDivider.setMinimumHeight(PxUtils.dip2px((row - 2) * 149));
        }
    }

    private void getData() {
        // Runs after initDatas, so the cached grid is already showing while this request is
        // pending.
        ApiManager.getHallHomeApi().getMenuData(new HallHomeApi.MenuDataListener() {
            @Override
            public void onGetMenus(List<FoundModule> moduels, JSONArray menuInfoArray, boolean isLoadDefaultData) {
                // A null array leaves both the cache and the grid as they are.
                if (menuInfoArray == null) {
                    return;
                }
                // If the server JSON matches the cache exactly, the grid already built from the
                // cache is not rebuilt.
                if (menuInfoArray.toString().equals(ProfileConfigUtils.getInstance().getCacheUserCenterDatas())) {
                    return;
                }
                // The cache is saved before the grid is replaced, so the next launch starts from
                // this menu.
                ProfileConfigUtils.getInstance().setCacheUserCenterDatas(menuInfoArray.toString());
                needLoadCache = false;
                mAdapter.setDatas(moduels);
            }

            @Override
            public void onError() {

            }
        }, 10);
    }

    private void initViews() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icon_edit_profile).setOnClickListener(this);
        forbidAutoScrollToBottom((ScrollView) findViewById(R.id.scrollview));

        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        mIvDivider = (ImageView) findViewById(R.id.divider_center);
        // Background fallback order: blurred bitmap, then the default bitmap, then the bundled
        // default_bg resource.
        if (ApiManager.getHallHomeApi().getBlurBgBitmap() != null) {
            mIvBg.setImageBitmap(ApiManager.getHallHomeApi().getBlurBgBitmap());
        } else if (ApiManager.getHallHomeApi().getDefalutBitmap() != null) {
            mIvBg.setImageBitmap(ApiManager.getHallHomeApi().getDefalutBitmap());
        } else {
            mIvBg.setImageResource(R.drawable.default_bg);
        }

        CustomRecyclerView recyclerView = (CustomRecyclerView) findViewById(R.id.rv_funs);
        // Vertical scrolling is turned off in the grid so that the enclosing ScrollView does all
        // the scrolling.
        CtGridLayoutManager layoutManager = new CtGridLayoutManager(mContext, ITEM_COUNT_PRELINE) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new UserCenterAdapter(this);
        recyclerView.setAdapter(mAdapter);

        mIvIcon = (CtSimpleDraweView) findViewById(R.id.iv_portrait);

        mIvIcon.setOnClickListener(this);

        // Runs only after mIvIcon is assigned; otherwise the null guard in showAvatar would skip
        // loading.
        showAvatar();
        mTvUserid = (TextView) findViewById(R.id.tv_userid);
        mTvUserid.setText(tcyId + UserDataCenter.getInstance().getUserID());
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mTvUsername.setText(getShowName());

        View viewStatusBar = findViewById(R.id.view_status_bar);
        int statusbarHeight = Utils.getStatusBarHeight();
        // On API 19 and above, the placeholder view is resized to the status bar height; below
        // that, the layout's own size is kept.
        if(Build.VERSION.SDK_INT >= 19) {//状态栏增高
            viewStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusbarHeight));
        }
    }

    private String getShowName(){
        String showName = UserDataCenter.getInstance().getNickName();
        // Falls back to the account user name when the nickname is null or empty.
        showName = TextUtils.isEmpty(showName) ? UserDataCenter.getInstance().getUserName() : showName;
        return showName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.iv_portrait) {
            EventUtil.onEvent("gamecollection_personalcenter_avatar_click");
            UIHelper.showMyHomePage(mContext);
        } else if (id == R.id.icon_edit_profile) {
            UIHelper.showMyHomePage(mContext);
        }
    }
    public void forbidAutoScrollToBottom(ScrollView scrollView) {
        // With FOCUS_BEFORE_DESCENDANTS the ScrollView takes focus ahead of its children. A child
        // gaining focus, such as the grid after loading, therefore does not scroll the page down
        // to it.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the ScrollView still handle the touch for scrolling after
                // focus is requested.
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so later user-data changes do not write
        // to this destroyed screen's views.
        UserDataChangeListenerWrapper.removeUserDataChangeListener(avatarChangeListener);
        LeakUtil.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }
}
