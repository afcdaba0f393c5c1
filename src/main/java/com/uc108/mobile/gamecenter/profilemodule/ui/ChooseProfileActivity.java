/*
 * Shows the signed-in user's avatar in a full-width square with a review-status badge, and lets
 * the user pick a new avatar once camera permission is settled. onCreate finds and sizes the
 * views, draws from the portrait data held by UserDataCenter, and registers a change listener that
 * onDestroy removes. It also fetches user info from the server, but only when
 * MyUserinfoDataManager reports empty data. The fetch result and a portrait-change notification
 * both end in renderUI. Tapping the choose button lazily builds a PermissionHelper whose success
 * callback starts AvatarUploader, and the upload callback stores the new URL with a reviewing
 * status back in UserDataCenter.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.avatarUploader.AvatarUploader;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.ctpermission.PermissionCallbackAdapter;
import com.uc108.mobile.ctpermission.PermissionGroup;
import com.uc108.mobile.ctpermission.PermissionHelper;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.MyUserinfoDataManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ChooseProfileActivity extends BaseActivity {

    /**
     * Tapping this view starts the permission check and, on success, the avatar upload.
     */
    private ImageView mIvChooseProfile;
    /**
     * Badge over the avatar; renderUI makes it visible only for the reviewing and review-failed
     * statuses.
     */
    private ImageView mReviewIv;
    /**
     * Container that initViews resizes to a square whose side is the shorter screen edge.
     */
    private RelativeLayout mRlAvatar;

    private CtSimpleDraweView mIvAvatar;
    /**
     * Null until the first tap on the choose button and reused afterwards;
     * onRequestPermissionsResult forwards results to it only once it exists.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_profile);
        // Views must be found before showAvatar and initListeners, because showAvatar skips
        // drawing while they are null and initListeners dereferences them.
        initViews();
        showAvatar();
        initListeners();
        // Paired with the removal in onDestroy, so portrait changes redraw this screen only while
        // it exists.
        UserDataChangeListenerWrapper.addUserDataChangeListener(userDataChangeListener);
        // When cached user data already exists, the server is not asked and the first draw comes
        // only from UserDataCenter.
        if (MyUserinfoDataManager.getInstance().isDataEmpty()) {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserDataChangeListenerWrapper.removeUserDataChangeListener(userDataChangeListener);
    }

    private void getUserInfo() {
        int userId = AppProtocol.getInstance().getUserId();
        // The same id string is passed as both of the request's id arguments below.
        String userIdStr = "" + userId;
        ProfileRequestManager.UserInfosListener userInfosListener = new ProfileRequestManager
                .UserInfosListener() {
            @Override
            public void onResult(String cmd, boolean isSuccess, String error, UserInfoBean userInfoBean, List<AppBean> listApp) {
                dismissProgressDialog();
                if (isSuccess && userInfoBean != null) {
                    PortraitInfo portraitInfo = userInfoBean.getPortraitInfo();
                    //直接更新到用户中心内存内
                    PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
                    // The server portrait is copied only into an existing PortraitData object; if
                    // none exists, nothing is stored and renderUI falls back to the locally stored
                    // avatar record.
                    if (null != portraitData && null != portraitInfo) {
                        portraitData.portraiturl = portraitInfo.getPortraitUrl();
                        portraitData.status = portraitInfo.getPortraitStatus();
                        UserDataCenter.getInstance().setPortraitData(portraitData);
                    }
                    // Runs on every successful result, even when no portrait info came back, so
                    // the screen is redrawn from whatever the data center now holds.
                    renderUI();
                }
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        };
        // The request carries this activity's request tag.
        ProfileRequestManager.getUserInfos(userInfosListener, getRequestTag(),
                userIdStr, userIdStr);
    }

    private void initViews() {
        mIvChooseProfile = (ImageView) findViewById(R.id.iv_choose_profile);
        mReviewIv = (ImageView) findViewById(R.id.iv_review_status);
        mRlAvatar = (RelativeLayout) findViewById(R.id.rl_avtar);
        mIvAvatar = (CtSimpleDraweView) findViewById(R.id.iv_avatar);
        DisplayMetrics displayMetrics = Utils.displayMetrics();

        // Taking the smaller edge keeps the square inside the screen in either orientation, e.g.
        // 1080x1920 gives a 1080x1080 container.
        int minLength = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        ViewGroup.LayoutParams layoutParams = mRlAvatar.getLayoutParams();
        layoutParams.width = minLength;
        layoutParams.height = minLength;
        mRlAvatar.setLayoutParams(layoutParams);
    }

    private UserDataChangeListener userDataChangeListener = new UserDataChangeListener() {
        @Override
        public void onUserDataChangeListener(int changeType, String content, HashMap<String,
                Object> ext) {
            // 11: portrait changed
            if (changeType == 11) {
                // Per the note above, only change type 11 triggers a redraw; other user-data
                // changes are ignored.
                showAvatar();
            }

        }
    };

    private void showAvatar() {
        // renderUI dereferences mReviewIv and loads into mIvAvatar, so it runs only after both
        // views are found.
        if (null != mIvAvatar && null != mReviewIv) {
            renderUI();
        }
    }


    /**
     * Picks the image URL and badge from UserDataCenter's portrait data, falling back to the
     * locally stored avatar record when the data or its URL is missing.
     */
    private void renderUI() {
        PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
        if (portraitData == null || TextUtils.isEmpty(portraitData.portraiturl)) {
            // The fallback record is looked up by the user id as a string; a missing record gives
            // an empty URL, which displayAavtar turns into the default head image.
            ImageData imageData = PortraitImageDataOperator.getUserAvatar(ProfileManager.getInstance().getUserProfile().getUserId() + "");
            String oldAvaterUrl = imageData != null ? imageData.url : "";
            displayAavtar(oldAvaterUrl);
            // No portrait status is known on this path, so the badge is hidden.
            mReviewIv.setVisibility(View.GONE);
            return;
        }
        // Reviewing and review-failed each get their own badge drawable; any other status hides
        // the badge.
        int avatarStatus = portraitData.status;
        if (avatarStatus == PortraitData.STATUS_AUDING) {
            mReviewIv.setVisibility(View.VISIBLE);
            mReviewIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar_reviewing));
        } else if (avatarStatus == PortraitData.STATUS_AUDINGFAILED) {
            mReviewIv.setVisibility(View.VISIBLE);
            mReviewIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar_review_fail));
        } else {
            mReviewIv.setVisibility(View.GONE);
        }

        displayAavtar(portraitData.portraiturl);
    }

    /**
     * An empty URL loads the default head image directly. Otherwise the image is prefetched and
     * then loaded with a listener whose only active callback swaps in the default head image on
     * failure.
     */
    private void displayAavtar(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            HallImageLoader.getInstance().loadImage(mIvAvatar, CommonUtils.getDefaultHeadUri(), true, false, null);
        } else {
            HallImageLoader.getInstance().prefetchImage(imageUrl);
            HallImageLoader.getInstance().loadImage(mIvAvatar, Uri.parse(imageUrl), true, false,
                    new CtControllerListener() {
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // The fallback load is queued as a task on ThreadManager rather than
                            // run inside the failure callback itself.
                            ThreadManager.getInstance().addTask(new TaskBase() {
                                @Override
                                public void run() {
                                    HallImageLoader.getInstance().loadImage(mIvAvatar, CommonUtils.getDefaultHeadUri(), true, false, null);
                                }
                            });
                        }

                        @Override
                        public void onFinalImageSet(String id, CtImageSize imageSize, Animatable animatable) {

                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {

                        }

                        @Override
                        public void onIntermediateImageSet(String id, CtImageSize imageSize) {

                        }

                        @Override
                        public void onRelease(String id) {
                        }

                        @Override
                        public void onSubmit(String id, Object callerContext) {

                        }
                    });
        }
    }

    private void initListeners() {
        // One listener that finishes the activity is shared by the avatar image and both back
        // controls.
        View.OnClickListener backListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        };

        mIvAvatar.setOnClickListener(backListener);

        findViewById(R.id.ibtn_back).setOnClickListener(backListener);
        findViewById(R.id.ll_back).setOnClickListener(backListener);

        mIvChooseProfile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The helper and its callbacks are built on the first tap only; later taps reuse
                // them and call requestPermissions again.
                if (null == permissionHelper) {
                    permissionHelper = new PermissionHelper(ChooseProfileActivity.this, new
                            PermissionCallbackAdapter() {

                                @Override
                                public String[] getUnNecessaryPermissions() {
                                    // Camera is declared as an unnecessary permission. If it is
                                    // refused, the rationale or failure callbacks show a dialog
                                    // and requestPermissionsSuccess is not called from these
                                    // callbacks.
                                    return PermissionGroup.PERMISSION_CAMERA;
                                }

                                @Override
                                public void requestUnNecessaryPermissionRationale(String[]
                                                                                          permissions) {
                                    // Rationale dialog: it cannot be cancelled, and its confirm
                                    // button dismisses it and opens the system settings through
                                    // the helper.
                                    DialogBean dialogBean = new DialogBean(DialogBean.DialogType
                                            .PERMISSION_RATIONALE, 2,
                                            ChooseProfileActivity.this) {

                                        @Override
                                        public Dialog createDialog() {
                                            return new HallAlertDialog.Builder(ChooseProfileActivity.this)
                                                    .setTitle("相机权限被拒绝")
                                                    .setDescription("请在系统设置中允许使用相机权限")
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            permissionHelper.openSystemSettings();
                                                        }
                                                    })
                                                    .create();
                                        }
                                    };

                                    // DialogUtil decides whether this rationale dialog may be
                                    // shown now; if not, nothing is shown.
                                    if (DialogUtil.needShowDialog(dialogBean)) {
                                        dialogBean.showDialog();
                                    }
                                }

                                @Override
                                public void requestUnNecessaryPermissionsFail(String[]
                                                                                      permissions) {
                                    // Failure dialog: same dialog type as the rationale one, but
                                    // its confirm button only dismisses it.
                                    DialogBean dialogBean = new DialogBean(DialogBean.DialogType
                                            .PERMISSION_RATIONALE, 2,
                                            ChooseProfileActivity.this) {

                                        @Override
                                        public Dialog createDialog() {
                                            return new HallAlertDialog.Builder(ChooseProfileActivity.this)
                                                    .setTitle("相机权限被拒绝")
                                                    .setDescription("需要同意权限才能使用相机功能")
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .create();
                                        }
                                    };

                                    if (DialogUtil.needShowDialog(dialogBean)) {
                                        dialogBean.showDialog();
                                    }

                                }

                                @Override
                                public void requestPermissionsSuccess() {
                                    // Only this callback leads on to the avatar upload.
                                    showChooseDialog();
                                }
                            });
                }

                permissionHelper.requestPermissions();
            }
        });

    }

    private void showChooseDialog() {
        // The callback receives this activity only through a weak reference.
        AvatarUploader.startUpload(mContext, new AvatarUploaderCallback(this));
    }

    /**
     * Holding the context weakly lets the activity be collected while an upload runs; each
     * callback returns without any effect once the reference is cleared.
     */
    static class AvatarUploaderCallback implements AvatarUploader.Callback {
        WeakReference<Context> reference;

        public AvatarUploaderCallback(Context context) {
            this.reference = new WeakReference<>(context);
        }

        @Override
        public void onSuccess(final String url,String localPath) {
            if (null == reference.get()) {
                return;
            }
            ToastUtils.showToastNoRepeat(R.string.toast_uploadavator_success);

            PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();

            // When no portrait data exists, a new object is made and the local avatar cache is
            // left untouched. Otherwise a cache record for the user id is added with the new URL
            // and the current head-frame URL.
            if (null == portraitData){
                portraitData = new PortraitData();
            } else {
                ImageData imageData = new ImageData(String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()),url,"","",
                        UserDataCenter.getInstance().getPortraitData().headframeUrl);
                PortraitImageDataOperator.addPortraitImageData(imageData);
            }
            portraitData.portraiturl = url;
            // Marking the new avatar as reviewing makes renderUI show the reviewing badge the next
            // time it draws.
            portraitData.status = PortraitData.STATUS_AUDING;//自己上传头像默认为审核中
            UserDataCenter.getInstance().setPortraitData(portraitData);

            //完成更换头像任务提交给服务器
            ProfileRequestManager.completeTask(new ProfileRequestManager.CompleteTasListener() {
                @Override
                public void onResult(int rewardAmount,boolean isShowTips,String message) {

                }

                @Override
                public void onError() {

                }
            },1,1);

        }

        @Override
        public void onFailure(String message,String internalFailure) {
            if (null == reference.get()) {
                return;
            }

            // The uploader's message is shown as a toast; the internal failure detail is not used.
            ToastUtils.showToastNoRepeat(message);
        }
    }

    public String[] getPermissions() {
        // Returns the same camera group that the helper's callback declares.
        return PermissionGroup.PERMISSION_CAMERA;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //权限申请结果
        if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
