/*
 * Runs the extra panels under the chat input: an image panel with album and camera actions, and an
 * emotion panel of 27 buttons. Opening one panel hides the other, and the flags let the chat
 * dialog ask which is open. An emotion click appends that emotion's string to the dialog's input,
 * while album and camera clicks launch other activities whose results come back to the hosting
 * Activity under DialogChat's request codes. The camera path first asks for camera permission,
 * then writes the capture to cameraFile, exposed through getCameraFile.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.TcysdkconfigJsonReader;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.tools.IMPathUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.ctpermission.PermissionCallbackAdapter;
import com.uc108.mobile.ctpermission.PermissionGroup;
import com.uc108.mobile.ctpermission.PermissionHelper;

import java.io.File;

public class ChatFootExtraBar extends DialogBase implements
        View.OnClickListener {

    /**
     * Ids emotion0 to emotion26 must exist, and TypeAnalysisHelper.emotion_String must hold at
     * least this many entries, since the index of a clicked button selects the string.
     */
    private static final int EMOTION_COUNT = 27;
    private DialogChat dialogChat;
    private LinearLayout footextra;
    private boolean isfootextrashowing = false;
    private boolean isemotionextrashowing = false;
    private ImageView[] emotion = new ImageView[EMOTION_COUNT];
    private LinearLayout emotionextra;
    private LinearLayout mainlayout;
    private File cameraFile;
    private PermissionHelper helper;

    public ChatFootExtraBar(DialogChat dialogChat) {
        this.dialogChat = dialogChat;
        // The chat dialog's root view must be a LinearLayout; every view here is looked up inside
        // it.
        this.mainlayout = (LinearLayout) dialogChat.mainView;
        initView();
    }

    private void initView() {
        footextra = (LinearLayout) findViewById(mainlayout, R.id.footextra);
        emotionextra = (LinearLayout) findViewById(mainlayout, R.id.emotionextra);

        // Clicks on these two ids fall through onClick to onExcuteClick; the handler methods below
        // carry InjectHandlerEvent names matching the ids.
        setOnClickListener(mainlayout, R.id.local, this);
        setOnClickListener(mainlayout, R.id.camera, this);
        // 表情按钮的id按"emotion" + 序号查找
        for (int i = 0; i < EMOTION_COUNT; i++) {
            // Each id is resolved by name at runtime, so i = 3 looks up "emotion3"; the returned
            // view is stored so onClick can compare ids.
            emotion[i] = (ImageView) setOnClickListener(mainlayout, Utils.getIdByName("id", "emotion" + i), this);
        }
    }

    public void showFootExtraView() {
        // When chat images are turned off in the config, nothing opens and the flag stays
        // unchanged.
        if (TcysdkconfigJsonReader.getInstance().isChatImage()) {
            // Closing the emotion panel first keeps at most one panel open.
            hideEmotionExtraView();
            footextra.setVisibility(View.VISIBLE);
            isfootextrashowing = true;
        }
    }

    public void hideFootExtraView() {
        footextra.setVisibility(View.GONE);
        isfootextrashowing = false;
    }

    public void showEmotionExtraView() {
        hideFootExtraView();
        emotionextra.setVisibility(View.VISIBLE);
        isemotionextrashowing = true;
        // Opening the emotion panel switches the dialog's emotion button to its keyboard
        // background; hiding restores the emotion background, so the button follows the panel.
        dialogChat.setBtnEmotionBackgroundKeyboard();
    }

    public void hideEmotionExtraView() {
        emotionextra.setVisibility(View.GONE);
        isemotionextrashowing = false;
        dialogChat.setBtnEmotionBackgroundEmotion();
    }

    public boolean getIsFootExtraShowing() {
        return isfootextrashowing;
    }

    public boolean getIsEmotionExtraShowing() {
        return isemotionextrashowing;
    }

    public File getCameraFile() {
        return cameraFile;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Scans the 27 stored buttons; a click on emotion5 appends emotion_String[5], and any id
        // that matches none goes on to onExcuteClick.
        for (int i = 0; i < EMOTION_COUNT; i++) {
            if (id == emotion[i].getId()) {
                sendEmotionMessage(i);
                return;
            }
        }
        onExcuteClick(this, id);
    }

    private void sendEmotionMessage(int i) {
        // Only adds the text to the input field; the user still sends it.
        dialogChat.addInputText(TypeAnalysisHelper.emotion_String[i]);
    }

    @InjectHandlerEvent(name = "local")
    private void onGetPicFromAlbum() {
        hideFootExtraView();
        selectPicFromLocal();
    }

    @InjectHandlerEvent(name = "camera")
    private void onGetPicFromCamera() {
        // The helper is created on the first camera click and reused; its callbacks read the
        // helper field, which is set before requestPermissions can trigger them.
        if (helper == null) {
            helper = new PermissionHelper((Activity) context, new PermissionCallbackAdapter() {
                @Override
                public String[] getUnNecessaryPermissions() {
                    return PermissionGroup.PERMISSION_CAMERA;
                }

                @Override
                public void requestUnNecessaryPermissionRationale(String[] permissions) {

                    // Only the first permission in the array is checked, and the rationale dialog
                    // is shown only if its name contains "CAMERA".
                    if (permissions[0].contains("CAMERA")) {
                        helper.showUnNecessaryRationaleDialog("相机");
                    }
                }

                @Override
                public void requestUnNecessaryPermissionsFail(String[] permissions) {
                    if (permissions[0].contains("CAMERA")) {
                        helper.showUnNecessaryFailDialog("相机");
                    }
                }

                @Override
                public void requestPermissionsSuccess() {
                    // The camera panel closes only once permission is granted; the album path
                    // closes it without any permission request.
                    hideFootExtraView();
                    selectPicFromCamera();
                }

            });

        }
        helper.requestPermissions();
    }

    private void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        ((Activity) context).startActivityForResult(intent, DialogChat.REQUEST_CODE_GETPIC);
    }

    private void selectPicFromCamera() {
        // Without external storage the method returns quietly, leaving cameraFile as it was.
        if (!Tools.isExitsSdcard())
            return;
        // User name, underscore, current milliseconds and ".jpg": user "u1" at 1000 ms gives
        // "u1_1000.jpg".
        String filename = GlobalData.UserBasicInfo.getUserName() + "_" + System.currentTimeMillis() + ".jpg";
        // The folder comes from IMPathUtils for this friend, and mkdirs creates any missing
        // parents before the camera writes there.
        cameraFile = new File(IMPathUtils.getImagePath(dialogChat.getFriendId()), filename);
        cameraFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, ((Activity) context).getApplication().getPackageName() + ".fileprovider", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        ((Activity) context).startActivityForResult(intent, DialogChat.REQUEST_CODE_CAMERA);
    }

}
