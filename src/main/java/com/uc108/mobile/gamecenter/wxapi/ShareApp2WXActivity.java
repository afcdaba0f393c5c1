/*
 * Shows a small share panel and sends a link, text or downloaded image to a WeChat friend, the
 * WeChat timeline or a QQ friend through CtShareSDK. Share data comes from the launching Intent,
 * either as one serialized Share object or as separate extras, and is kept in fields that are
 * later copied into a key-to-value parameter map. A button click first checks the network. It then
 * picks text or image content from shareType and the target, and hands the map to the SDK; image
 * content is downloaded first and then shared on the UI thread. SDK callbacks show a toast, log a
 * statistics event and broadcast the outcome, and the activity finishes either right after the
 * share call or, for QQ, once a result arrives.
 */
package com.uc108.mobile.gamecenter.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.gamecenter.commonutils.utils.BitmapUtils;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.Share;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.Utils;
import com.uc108.mobile.gamecenter.R;

import java.util.HashMap;

public class ShareApp2WXActivity extends BaseActivity {
    /**
     * Value the "decodeType" extra must hold for initParams to read the serialized "share" extra
     * instead of the individual extras.
     */
    public static final String DECODE_TYPE_1 = "decode_type_1";

    /**
     * TYPE_ALL, TYPE_IMAGE and TYPE_WORDS are compared only with shareType (the content kind),
     * while the three target constants below travel as the type argument; TYPE_IMAGE and
     * TYPE_QQFRIEND both equal 2 but never meet in one comparison.
     */
    private static final int TYPE_ALL = 3;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_WORDS = 1;
    private static final int TYPE_WEIXINFRIEND = 0;
    private static final int TYPE_QQFRIEND = 2;
    private static final int TYPE_WEIXINTIMELINE = 1;

    private ImageButton mIbtnClose;
    private TextView mTVShareFriends;
    private TextView mTVShareTimeline;
    private TextView mTVShareQQFriends;

    private String shareUrl;// 分享出的网页连接
    private String shareGamePackage;// 游戏包名
    private String shareContent;// 分享描述
    private String imageUrl;// 分享的图标的url
    private String bigImgUrl;// 图片
    private String shareTitle;// 分享的标题
    private boolean isFromWeb;// 判断是否是H5调用分享
    /**
     * Stays -1 when unset, which matches no content constant, so both share paths fall through to
     * the text branch.
     */
    private int shareType = -1;//1分享文字，2分享图片，3图文
    private String id_2;// 分享id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Params are read before the SDK is initialised and before listeners are attached, so
        // every field is filled by the time a click can trigger a share.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app_simple);
        initParams();
        CtShareSDK.init(this);
        initUI();
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        Intent intent = getIntent();
        // With no Intent, all fields keep their defaults (null strings, shareType -1, isFromWeb
        // false), so a share takes the text path with resource defaults.
        if (intent == null) {
            return;
        }
        if (DECODE_TYPE_1.equals(intent.getStringExtra("decodeType"))) {
            // On this path shareGamePackage is never set and stays null when passed to the
            // statistics events; isFromWeb is forced false so text shares use the app-side
            // defaults.
            Share share = (Share) intent.getSerializableExtra("share");
            LogUtil.d("thmShare share = " + share.toString());
            shareUrl = share.getUrl();
            shareContent = share.getContent();
            imageUrl = share.getImgUrl();
            shareTitle = share.getTitle();
            id_2 = share.getId();
            shareType = share.getShareType();
            bigImgUrl = share.getBigImgUrl();
            isFromWeb = false;
        } else {
            shareUrl = intent.getStringExtra("shareUrl");
            shareContent = intent.getStringExtra("shareContent");
            shareGamePackage = intent.getStringExtra("shareGamePackage");
            imageUrl = intent.getStringExtra("imageUrl");
            shareTitle = intent.getStringExtra("shareTitle");

            isFromWeb = intent.getBooleanExtra("isFromWeb", false);
            bigImgUrl = intent.getStringExtra("bigImgUrl");
            // A missing shareType extra yields -1, which selects the text path.
            shareType = intent.getIntExtra("shareType", -1);
        }
    }

    private void initUI() {
        mIbtnClose = (ImageButton) findViewById(R.id.ibtn_close);
        mIbtnClose.setOnClickListener(mOnClickListener);
        mTVShareFriends = (TextView) findViewById(R.id.tv_share_wx_friend);
        mTVShareFriends.setOnClickListener(mOnClickListener);
        mTVShareTimeline = (TextView) findViewById(R.id.tv_share_wx_timeline);
        mTVShareTimeline.setOnClickListener(mOnClickListener);
        mTVShareQQFriends = (TextView) findViewById(R.id.tv_share_qq);
        mTVShareQQFriends.setOnClickListener(mOnClickListener);
    }

    /**
     * Each share button checks the network first and only shows a toast when offline; the close
     * button finishes without sharing.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mIbtnClose) {
                finish();
            } else if (v == mTVShareFriends) {
                if (noNetWork()) return;
                share(TYPE_WEIXINFRIEND);
            } else if (v == mTVShareTimeline) {
                if (noNetWork()) return;
                share(TYPE_WEIXINTIMELINE);

            } else if (v == mTVShareQQFriends) {
                if (noNetWork()) return;
                //分享到QQ好友
                if (Utils.isQQClientAvailable(ShareApp2WXActivity.this)) {
                    share(TYPE_QQFRIEND);
                } else {
                    ToastUtils.showToast(getString(R.string.toast_tips_uninstasll_qq),
                            Toast.LENGTH_SHORT);
                    return;
                }

            }
        }
    };

    /**
     * Returns true, after a non-repeating toast, when there is no network, so callers can return
     * at once.
     */
    private boolean noNetWork() {
        if (!NetUtils.hasNetWork()) {
            ToastUtils.showToastNoRepeat(R.string.net_disconnect);
            return true;
        }
        return false;
    }

    private void share(int type) {
        // A fresh map is built per click. Key 0 is set to 2 (web page, per its comment) and may be
        // overwritten to 1 by shareBigImg on the image path; the "Activity" entry hands the SDK
        // this activity.
        HashMap<Object, Object> cpInfo = new HashMap<Object, Object>();
        cpInfo.put(0, 2);// 分享网页
        cpInfo.put("Activity", this);

        // QQ friend follows the same content rules as WeChat friend; any other type value matches
        // no case, and nothing is shared.
        switch (type) {
            case TYPE_WEIXINFRIEND:
            case TYPE_QQFRIEND:
                shareToFriend(cpInfo, type);
                break;
            case TYPE_WEIXINTIMELINE:
                shareToWechatTimeLine(cpInfo, type);
                break;
        }
    }

    private void doShare(HashMap<Object, Object> cpInfo, final int type) {
        // Each callback reports the outcome first and then calls delayFinish, which finishes only
        // for QQ, because other targets were already finished below right after this call.
        CtShareSDK.share(returnShareType(type), false, cpInfo, new CtShareListener() {
            @Override
            public void onError(int status, String stringRes) {
                onShareError(type);
                delayFinish(type);
            }

            @Override
            public void onComplete(int platform, HashMap<String, Object> errMap) {
                onShareComplete(type);
                delayFinish(type);
            }

            @Override
            public void onCancel() {
                onShareCancle();
                delayFinish(type);
            }
        });

        // When the hall reports user-task time, compelteTask runs 3 seconds after the share call,
        // whether the share later succeeds, fails or is cancelled.
        if (ApiManager.getHallApi().getIsInUserTaskTime()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    compelteTask();
                }
            }, 3 * 1000);
        }

        // activity未执行onActivityResult方法就会进入生命周期，ToastUtils不可见,分享到qq朋友不finishActivity
        if (type != TYPE_QQFRIEND) {
            // WeChat targets close here right after handing off to the SDK; the QQ case closes
            // later, in delayFinish or onActivityResult.
            finish();
        }

    }

    /**
     * 分享至好友
     */
    private void shareToFriend(HashMap<Object, Object> cpInfo, final int type) {

        // Only pure image content is shared as an image to friends; TYPE_ALL (3), like -1 or 1,
        // takes the text route here, whereas the timeline also treats 3 as an image. The text path
        // calls doShare at once, the image path only from the download callback.
        if (shareType == TYPE_IMAGE) {// 分享内容为图片
            getbitmap(bigImgUrl, cpInfo, type);
        } else {
            if (isFromWeb) {
                shareTextFromH5(cpInfo, type);
            } else {
                shareTextFromApp(cpInfo, type);
            }
            doShare(cpInfo, type);
        }
    }

    /**
     * 分享至朋友圈
     */
    private void shareToWechatTimeLine(HashMap<Object, Object> cpInfo, final int type) {
        // 分享内容为图文混合或者纯图片

        if (shareType == TYPE_IMAGE
                || shareType == TYPE_ALL) {
            // The download is asynchronous; doShare happens inside shareBigImg, and only if
            // loading succeeds.
            getbitmap(bigImgUrl, cpInfo, type);

        } else {// 分享文字
            if (isFromWeb) {
                shareTextFromH5(cpInfo, type);
            } else {
                shareTextFromApp(cpInfo, type);
            }
            doShare(cpInfo, type);
        }

    }

    /**
     * 来自h5的分享文字
     *
     * @param cpInfo
     * @param type
     */
    private void shareTextFromH5(HashMap<Object, Object> cpInfo, final int type) {

        // Fills the link, the image URL or bitmap, the title and the description under the keys
        // marked, substituting resource text for each empty value; type is not used here. Unlike
        // shareTextFromApp, the launcher icon here is not scaled.
        cpInfo.put(8, shareUrl);// 网页链接

        if (TextUtils.isEmpty(imageUrl)) {
            cpInfo.put(6,
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));// 图片
        } else {
            cpInfo.put(5, imageUrl);// 图片url
        }

        if (TextUtils.isEmpty(shareTitle)) {
            cpInfo.put(1, getResources().getString(R.string.tcy));// 标题
        } else {
            cpInfo.put(1, shareTitle);
        }

        if (TextUtils.isEmpty(shareContent)) {
            cpInfo.put(3, getResources().getString(R.string.share_description));// 描述
        } else {
            cpInfo.put(3, shareContent);
        }

    }

    /**
     * 来自app的分享文字
     *
     * @param cpInfo
     * @param type
     */
    private void shareTextFromApp(HashMap<Object, Object> cpInfo, final int type) {
        if (TextUtils.isEmpty(shareUrl)) {
            // The generated URL (the share_url format filled with the channel) is stored back into
            // shareUrl, so later clicks in this activity reuse it.
            shareUrl = String.format(getString(R.string.share_url), ChannelUtils.getTcyChannel());
            cpInfo.put(8, shareUrl);
        } else {
            cpInfo.put(8, shareUrl);
        }

        if (TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmapInfo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher); // 微信分享到朋友需要对bitmap大小进行压缩，否则分享失败
            // Scales only when both sides exceed 100 px. A 144x144 icon becomes 100x100 and the
            // original is recycled after the copy is made, while 96x96 or 144x90 is passed
            // unchanged.
            if (bitmapInfo.getHeight() > 100 && bitmapInfo.getWidth() > 100) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapInfo, 100, 100, true);
                cpInfo.put(6, scaledBitmap);
                bitmapInfo.recycle();
            } else {
                cpInfo.put(6, bitmapInfo);
            }

        } else {
            cpInfo.put(5, imageUrl);
        }

        if (TextUtils.isEmpty(shareTitle)) {
            // Without a title, timeline shares use the share_description text as the title, while
            // WeChat friend and QQ shares use the tcy string.
            if (type == TYPE_WEIXINTIMELINE) {
                cpInfo.put(1, getResources().getString(R.string.share_description));
            } else {
                cpInfo.put(1,
                        getResources().getString(R.string.tcy));
            }

        } else {
            cpInfo.put(1, shareTitle);
        }

        if (TextUtils.isEmpty(shareContent)) {
            cpInfo.put(3, getResources().getString(R.string.share_description));
        } else {
            cpInfo.put(3, shareContent);
        }
    }

    /**
     * 以大图形式分享，图片压缩后放入分享参数
     */
    private void shareBigImg(HashMap<Object, Object> cpInfo, Bitmap image, final int type) {
        // Switches key 0 from 2 to 1 (image, per its comment), replacing the value set in share().
        cpInfo.put(0, 1);// 分享图片

        // The check is on the field bigImgUrl, which is also the URL getbitmap downloaded, so the
        // downloaded image is used whenever that URL was non-empty.
        if (TextUtils.isEmpty(bigImgUrl)) {// 没有图片
            cpInfo.put(6,
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        } else {
            cpInfo.put(6, BitmapUtils.compressBitmap(image,
                    400.0F, 2500));
        }
        doShare(cpInfo, type);
    }

    /**
     * 下载图片
     *
     * @param imageUrl
     */
    public void getbitmap(String imageUrl, final HashMap<Object, Object> cpInfo, final int type) {
        // The imageUrl parameter hides the field of the same name; both callers pass bigImgUrl.
        HallImageLoader.getInstance().loadImage(imageUrl, new CtImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(int code, String imageUri, View view, final Bitmap loadedImage, String errorStr) {
                // Code 0 counts as success, and the share is moved onto the UI thread. On failure
                // only onShareError runs, with no doShare and no delayFinish, so the activity is
                // not finished on this path.
                if (code == 0) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            shareBigImg(cpInfo, loadedImage, type);
                        }
                    });
                } else {
                    onShareError(type);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 分享取消
     */
    private void onShareCancle() {
        // The toast is posted through runOnUiThread so it shows whichever thread delivers the
        // callback. The broadcast carries result 3 for cancel, while onShareComplete sends 1 and
        // onShareError sends 2, letting receivers of "COM_SHARETO_WX" tell the outcomes apart;
        // cancel logs no statistics event.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showToastNoRepeat(R.string.share_cancle);
            }
        });
        Intent intent = new Intent("COM_SHARETO_WX");
        intent.putExtra("result", 3);
        sendBroadcast(intent);
    }

    /**
     * 分享成功
     *
     * @param type
     */
    private void onShareComplete(final int type) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showToastNoRepeat(R.string.share_success);
            }
        });
        // The event name comes from returnShareEventSuccess and is tagged with shareGamePackage,
        // which is null when the activity was launched with a Share object.
        EventUtil.onEvent(returnShareEventSuccess(type), shareGamePackage);
        Intent intent = new Intent("COM_SHARETO_WX");
        intent.putExtra("result", 1);
        Log.e("cdh_sharedd", "sss");
        sendBroadcast(intent);
    }


    /**
     * QQ friend and WeChat friend share the session event, and any unknown type also falls back to
     * it, so only the timeline gets its own name.
     */
    private String returnShareEventSuccess(int type) {
        if (type == TYPE_QQFRIEND) {
            return "sharewxsessionsuccess";
        } else if (type == TYPE_WEIXINFRIEND) {
            return "sharewxsessionsuccess";
        } else if (type == TYPE_WEIXINTIMELINE) {
            return "sharewxtimelinesuccess";
        }
        return "sharewxsessionsuccess";
    }

    /**
     * 分享失败
     *
     * @param type
     */
    private void onShareError(final int type) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showToastNoRepeat(R.string.share_fail);
            }
        });
        EventUtil.onEvent(returnShareEventFail(type), shareGamePackage);
        Intent intent = new Intent("COM_SHARETO_WX");
        intent.putExtra("result", 2);
        sendBroadcast(intent);
    }

    /**
     * @param type
     * @return 分享失败的统计事件
     */
    private String returnShareEventFail(int type) {
        // Same mapping as returnShareEventSuccess, using the fail event names.
        if (type == TYPE_QQFRIEND) {
            return "sharewxsessionfail";
        } else if (type == TYPE_WEIXINFRIEND) {
            return "sharewxsessionfail";
        } else if (type == TYPE_WEIXINTIMELINE) {
            return "sharewxtimelinefail";
        }
        return "sharewxsessionfail";
    }

    /**
     * 完成分享任务，成功后发送任务状态变化广播
     */
    private void compelteTask() {
        // Only a true result together with code 0 triggers the task-state broadcast; a false
        // result, a nonzero code or onError is ignored silently.
        ApiManager.getProfileApi().completeTask(new ProfileApi.CompleteTaskInImplListener() {
            @Override
            public void onResult(int resultCode, boolean result, String msg) {
                if (!result || resultCode != 0) {
                    return;
                }

                sendBroadcast();
            }

            @Override
            public void onError() {
            }
        }, 1, 3);
    }

    /**
     * 发送广播
     */
    private void sendBroadcast() {
        // This no-argument overload is separate from the sendBroadcast(Intent) calls used
        // elsewhere in this class; it returns silently when mContext is null.
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("ACTION_TASK_STATE_CHANGED");
        mContext.sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the SDK so it can invoke the share listener, then finishes as
        // in the QQ case, whatever the request code.
        CtShareSDK.onActivityResult(requestCode, resultCode, data);
        delayFinish(TYPE_QQFRIEND);
    }

    /**
     * 分享到QQ好友要延迟finish这个Activity
     *
     * @param type
     */
    public void delayFinish(int type) {
        // Only the QQ target is finished here; other targets were already finished in doShare.
        switch (type) {
            case TYPE_QQFRIEND:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 根据不同分享源分发分享类型
     */
    private int returnShareType(int type) {
        // Maps the target constants to the first argument of CtShareSDK.share; unknown types
        // default to 0, the same value as WeChat friend.
        switch (type) {
            case TYPE_QQFRIEND:// 分享到QQ好友
                return 3;
            case TYPE_WEIXINFRIEND:
                return 0;
            case TYPE_WEIXINTIMELINE:// 分享朋友圈
                return 1;
            default:
                return 0;
        }
    }

}
