/*
 * Screen offering ways to add a friend: sharing the app through two share targets, scanning a QR
 * code, finding nearby users, or searching. The activity passes itself as the hall API's share
 * listener, so share outcomes come back to onError, onComplete or onCancel and are shown as
 * toasts. Activity results are forwarded to the hall API so a share started from here can
 * complete.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.friendmodule.R;

public class AddFriendActivity extends BaseActivity implements HallApi.ShareListener
{
    private ImageButton mBackIBtn;
    public static final int REQUEST_CODE_TO_ADD_FRIEND = 121;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initView();
    }

    private void initView()
    {
        mBackIBtn = (ImageButton)findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    public void onViewClick(View v)
    {
        int id = v.getId();
        if (id == R.id.add_friend_by_weixin_rl) {
            // Only the two share branches check connectivity first; with no network they show a
            // toast and return without calling shareApp.
            if(!NetUtils.hasNetWork())
            {
                ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                return;
            }
            ApiManager.getHallApi().shareApp(this, 0, this);
        } else if (id == R.id.add_friend_by_qq_rl) {
            if(!NetUtils.hasNetWork())
            {
                ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                return;
            }

            ApiManager.getHallApi().shareApp(this, 2, this);
        } else if (id == R.id.add_friend_by_saoyisao_rl) {
            // Scan, nearby and search open their screens without any network check.
            ApiManager.getProfileApi().showQRCodeScanActivity(this);
        } else if (id == R.id.add_friend_by_nearby_rl) {
            ApiManager.getProfileApi().showNearbyActivity(this);
        } else if (id == R.id.search_rl)
        {
            Intent intent = new Intent(this, FriendSearchActivity.class);
            startActivity(intent);
        }


    }

    @Override
    public void onError()
    {
        ToastUtils.showToastNoRepeat(R.string.share_fail);
    }

    @Override
    public void onComplete()
    {
        ToastUtils.showToastNoRepeat(R.string.share_success);
    }

    @Override
    public void onCancel()
    {
        ToastUtils.showToastNoRepeat(R.string.share_cancle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the hall API's QQ share handling, whatever its request
        // code, after the base class has seen it.
        ApiManager.getHallApi().shareQQOnActivityResult(requestCode, resultCode, data);
    }
}
