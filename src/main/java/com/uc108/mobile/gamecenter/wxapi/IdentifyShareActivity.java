/*
 * Dialog-style screen for the local-verification vote campaign that reads profile values and a
 * `type` from its intent and inflates one of three `ViewStub`s: 0 invites sharing, 1 shows voting
 * progress, 2 confirms success. Share buttons check connectivity, build a parameter map with a
 * vote link, text and a small icon, hand it to `CtShareSDK`, and finish right away. The share
 * outcome leaves through a "COM_SHARETO_WX" broadcast (1 success, 2 error, 3 cancel). Overriding
 * `getResources` pins the font scale to 1, so system font size has no effect here.
 */
package com.uc108.mobile.gamecenter.wxapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.gamecenter.R;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 微信认证分享  Dialog Acitivity
 */
public class IdentifyShareActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Only the views of the stub chosen by type are assigned; the rest stay null.
     */
    private View startIdentifyView, inIdentifyView,identifySuccessView;
    private ImageButton wantWxLineIbt, wantWxFriendIbt, cancelIbt, inWxFriendIbt, inWxLineIbt;
    private Button suerBtn;
    private String avator, preavator;
    private String area;
    private int age;
    private int sex;
    private int type;
    /**
     * Base vote link; initUrl appends the query string once, guarded by tag.
     */
    private String shareUrl = RequestUtils.getUserUrl()+"/activity/vote/";
    /**
     * 0 until the query string has been appended to shareUrl, then 1.
     */
    private int tag = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identifyshare);
        CtShareSDK.init(this);

        age = getIntent().getIntExtra("age", 0);
        sex = getIntent().getIntExtra("sex", 0);
        avator = getIntent().getStringExtra("avator");
        preavator = getIntent().getStringExtra("preavator");
        area = getIntent().getStringExtra("area");
        // With the default -1 no stub is inflated, and the screen has no buttons.
        type = getIntent().getIntExtra("type", -1);
        initUI(type);

    }

    private void initUI(int type) {
        //想家认证
        if (type == 0) {
            int totalNum = getIntent().getIntExtra("totalNum", 8);
            startIdentifyView = ((ViewStub) findViewById(R.id.vs_dialog_wantidentify)).inflate();

            wantWxLineIbt = (ImageButton) startIdentifyView.findViewById(R.id.ibt_wantidentify_weixinline);
            wantWxFriendIbt = (ImageButton) startIdentifyView.findViewById(R.id.ibt_wantidentify_weixinfriend);
            cancelIbt = (ImageButton) startIdentifyView.findViewById(R.id.btn_cancel);
            TextView totalNumTv = (TextView) startIdentifyView.findViewById(R.id.tv_wantidentify_totalnum);
            totalNumTv.setText("召集" + totalNum + "个小伙伴帮忙投票即可参与上榜");
            cancelIbt.setOnClickListener(this);
            wantWxFriendIbt.setOnClickListener(this);
            wantWxLineIbt.setOnClickListener(this);

        } else if(type == 1) { //分享
            int totalNum = getIntent().getIntExtra("totalNum", 8);
            int curNum = getIntent().getIntExtra("curNum", 0);
            int needNum = totalNum - curNum;
            inIdentifyView = ((ViewStub) findViewById(R.id.vs_dialog_inidentify)).inflate();
            inWxLineIbt = (ImageButton) inIdentifyView.findViewById(R.id.ibt_inidentify_weixinline);
            inWxFriendIbt = (ImageButton) inIdentifyView.findViewById(R.id.ibt_inidentify_weixinfriend);
            cancelIbt = (ImageButton) inIdentifyView.findViewById(R.id.btn_cancel);
            TextView progressTv = (TextView) inIdentifyView.findViewById(R.id.tv_inidentify_progress_);
            ProgressBar progressPb = (ProgressBar) inIdentifyView.findViewById(R.id.pb_inidentify_progress);
            // Remaining percentage; for totalNum 8 and curNum 3 it is 100 - 37.5 = 62.5, and a
            // totalNum of 0 leaves it at 0.
            double progressNum = 0;
            if (totalNum != 0) {
                progressNum = 100 - 100 * curNum * 1.0 / totalNum;
            }
            // Pattern "#" rounds to a whole number with DecimalFormat's default half-even rule, so
            // 62.5 becomes "62" and the bar below is set to 38.
            DecimalFormat decimalFormat = new DecimalFormat("#");
            String p = decimalFormat.format(progressNum);
            // With no votes yet only the encouragement is shown, without a percentage.
            if (curNum == 0) {
                progressTv.setText("加油！");
            } else {
                progressTv.setText("加油！还剩" + p + "%");
            }
            progressPb.setProgress(100 - Integer.parseInt(p));
            TextView remainingNumberTv = (TextView) inIdentifyView.findViewById(R.id.tv_tips1);
            remainingNumberTv.setText("还需要" + needNum + "个小伙伴投票~");
            cancelIbt.setOnClickListener(this);
            inWxLineIbt.setOnClickListener(this);
            inWxFriendIbt.setOnClickListener(this);
        } else if (type == 2) {
            identifySuccessView = ((ViewStub)findViewById(R.id.vs_dialog_identifysuccess)).inflate();
            suerBtn = (Button) identifySuccessView.findViewById(R.id.btn_sure);
            suerBtn.setOnClickListener(this);

        }
    }


    @Override
    public void onClick(View v) {
        // Clicks that come too fast after the previous one are dropped before any share starts.
        if (CommonUtils.isFastDouleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibt_wantidentify_weixinfriend:
                if (!NetUtils.hasNetWork()) {
                    ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                    break;
                }
                shareWeChat(false);
                break;
            case R.id.ibt_wantidentify_weixinline:
                if (!NetUtils.hasNetWork()) {
                    ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                    break;
                }
                shareWeChat(true);
                break;

            case R.id.ibt_inidentify_weixinfriend:
                if (!NetUtils.hasNetWork()) {
                    ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                    break;
               }
                shareWeChat(false);
                break;
            case R.id.ibt_inidentify_weixinline:
                if (!NetUtils.hasNetWork()) {
                    ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                    break;
                }
                shareWeChat(true);
                break;

            // Both the invite and progress layouts use this id for their cancel button.
            case R.id.btn_cancel:
                finish();
                break;


            case R.id.btn_sure:
                finish();
                break;


            default:
                break;
        }
    }


    private void shareWeChat(final boolean isTimeline) {
        EventUtil.onEvent("event_number_click_share");
        HashMap<Object, Object> shareMap = new HashMap<Object, Object>();
        shareMap.put(0, 2);
        //分享链接
        if (tag == 0) {
        	initUrl();
        }
        shareMap.put(8, shareUrl);
        shareMap.put(3, "在同城游，成为明星只需要动动手指就行！帮我完成本地认证，一步一步走向星光大道！");

        // The launcher icon is scaled to 100x100 only when both sides exceed 100, and the original
        // is recycled after the copy is made; for example 144x144 is scaled, while 96x96 or 144x96
        // is sent as is.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        if (bitmap.getHeight() > 100 && bitmap.getWidth() > 100) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            shareMap.put(6, scaledBitmap);
            bitmap.recycle();
        } else {
            shareMap.put(6, bitmap);
        }


        shareMap.put(1, "想拥有“明星”认证，成为网红，只需要……");
        CtShareListener shareListener = new CtShareListener() {

            @Override
            public void onError(int errCode, String errMsg) {
                // The toast is posted to the UI thread because this callback runs on whatever
                // thread the SDK chooses.
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showLongToastNoRepeat(R.string.share_fail);
                    }
                });

                sendResultBroadcast(2);
            }

            @Override
            public void onComplete(int resultCode, HashMap<String, Object> returnMap) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.showLongToastNoRepeat(R.string.share_success);
                    }
                });
                sendResultBroadcast(1);
                EventUtil.onEvent("event_number_success_share");

            }

            @Override
            public void onCancel() {
            	sendResultBroadcast(3);
            }
        };
        // 1 is passed for the timeline button and 0 for the friend button; the activity finishes
        // without waiting, so the result reaches other screens only through the broadcast.
        CtShareSDK.share(isTimeline ? 1 : 0,
                false,
                shareMap,
                shareListener);
        finish();
    }

    /**
     * 发送广播
     */
    private void sendResultBroadcast(int result) {
        // Receivers registered for this action read "result": 1 success, 2 error, 3 cancel.
        Intent intent = new Intent("COM_SHARETO_WX");
        intent.putExtra("result", result);
        sendBroadcast(intent);
    }

    private void initUrl() {
        // The nickname and area go through Uri.encode; user id, avatar values, sex and age are
        // appended as they are.
        shareUrl = new StringBuffer().append(shareUrl)
                .append("?username="+ Uri.encode(ProfileManager.getInstance().getUserProfile().getNickName()))
                .append("&userid="+ ProfileManager.getInstance().getUserProfile().getUserId())
                .append("&area=" + Uri.encode(area))
                .append("&avator=" + avator)
                .append("&preavator=" + preavator)
                .append("&sex=" + sex)
                .append("&age=" + age)
                .toString();
        tag = 1;
    }


    // 禁止改变字体大小即后台修改系统字体大小对应用失效
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the font scale before the superclass handles the new
        // configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1 triggers an update with a default Configuration, which puts
        // fontScale back to 1, so later calls skip the update.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
