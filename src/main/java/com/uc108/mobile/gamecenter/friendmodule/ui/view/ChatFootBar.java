/*
 * Drives the two bottom panels of the chat screen: an extras panel with album and camera actions,
 * and an emotion panel. Showing either panel hides the other, and two flags record which panel is
 * open for the activity to read. Emotion taps insert the matching text into the input box by icon
 * index. The album and camera actions start picker or capture intents through ChatActivity with
 * request codes 101 and 102; the camera path first passes a permission check and keeps its target
 * file in cameraFile for getCameraFile to return later.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.beldaro.tools.IMPathUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.ctpermission.PermissionCallbackAdapter;
import com.uc108.mobile.ctpermission.PermissionGroup;
import com.uc108.mobile.ctpermission.PermissionHelper;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.ChatActivity;

import java.io.File;

public class ChatFootBar implements View.OnClickListener {
    /**
     * Icons are looked up by the IDs emotion0 through emotion26, and the same index selects the
     * text from TypeAnalysisHelper.emotion_String, so both must have at least this many entries.
     */
    private static final int EMOTION_COUNT = 27;
	private LinearLayout footextra, emotionextra;
    private boolean isfootextrashowing = false, isemotionextrashowing = false;

    private ImageView[] emotion = new ImageView[EMOTION_COUNT];
    private ChatActivity chatActivity;

    /**
     * Set only when a capture intent is about to start; null until then, and replaced on each
     * capture.
     */
    private File cameraFile;

    /**
     * Created lazily on the first camera tap and reused afterwards; its callbacks call back into
     * this same field.
     */
    public PermissionHelper helper;

    public ChatFootBar(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
        initView();
    }

    private void initView() {
        footextra = (LinearLayout)chatActivity.findViewById(R.id.footextra);
        // An empty listener makes the panel consume taps, so touches on its background do not
        // reach the views underneath.
        footextra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        emotionextra = (LinearLayout)chatActivity.findViewById(R.id.emotionextra);
        emotionextra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        for (int i = 0; i < EMOTION_COUNT; i++) {
            // A missing emotionN ID gives null here and fails on the next line, since every icon
            // gets a listener.
            emotion[i] = (ImageView)chatActivity.findViewById(Utils.getIdByName("id", "emotion" + i));
            emotion[i].setOnClickListener(this);
        }
    }

    public void showFootExtraView() {
        // Hiding the other panel first keeps at most one panel open at a time;
        // showEmotionExtraView does the same in reverse.
        hideEmotionExtraView();
        footextra.setVisibility(View.VISIBLE);
        isfootextrashowing = true;
    }

    public void hideFootExtraView() {
        footextra.setVisibility(View.GONE);
        isfootextrashowing = false;
    }

    public void showEmotionExtraView() {
        hideFootExtraView();
        emotionextra.setVisibility(View.VISIBLE);
        isemotionextrashowing = true;
        // Switches the emotion button's background through the activity; hideEmotionExtraView
        // switches it back, so the button follows the panel state.
        chatActivity.setBtnEmotionBackgroundKeyboard();
    }

    public void hideEmotionExtraView() {
        emotionextra.setVisibility(View.GONE);
        isemotionextrashowing = false;
        chatActivity.setBtnEmotionBackgroundEmotion();	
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
    public void onClick(View v) {
        // Taps that follow the previous one too quickly are dropped before any action runs.
        if (CommonUtils.isFastDouleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.localIBtn) {
            onGetPicFromAlbum();
        } else if (id == R.id.cameraIBtn) {
            onGetPicFromCamera();
        } else {
            // Matches by position: tapping the icon with the ID emotion5 inserts emotion_String[5]
            // into the input box without sending it.
            for (int i = 0; i < EMOTION_COUNT; i++) {
                if (id == emotion[i].getId()) {
                    chatActivity.addInputText(TypeAnalysisHelper.emotion_String[i]);
                    return;
                }
            }
        }
    }

    private void sendEmotionMessage(int emotion) {
        chatActivity.sendTextMessage("[tcysdk_emotion]=tcy_emotion_" + emotion);
    }

    @InjectHandlerEvent(name = "local")
    private void onGetPicFromAlbum() {
        hideFootExtraView();
        selectPicFromLocal();
    }

    @InjectHandlerEvent(name = "camera")
    private void onGetPicFromCamera() {
        // The callback reads the helper field, which is assigned by the time any permission result
        // arrives, so both dialogs and the success path can reach it.
        if (helper == null) {
            helper = new PermissionHelper(chatActivity, new PermissionCallbackAdapter() {
                @Override
                public String[] getUnNecessaryPermissions() {
                    return PermissionGroup.PERMISSION_CAMERA;
                }

                @Override
                public void requestUnNecessaryPermissionsFail(String[] permissions) {
                    helper.showUnNecessaryFailDialog("相机");
                }

                @Override
                public void requestUnNecessaryPermissionRationale(String[] permissions) {
                    helper.showUnNecessaryRationaleDialog("相机");
                }

                @Override
                public void requestPermissionsSuccess() {
                    // Only on granted permission is the panel closed and the camera launched; on
                    // refusal the panel stays open.
                    hideFootExtraView();
                    selectPicFromCamera();
                }
            });
        }
        helper.requestPermissions();
    }

    private void selectPicFromLocal() {
        Intent intent;
        // Below API 19 this uses a content chooser filtered to images; from 19 on it picks
        // directly from external image storage. Either way the result returns to ChatActivity
        // under request code 101.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        chatActivity.startActivityForResult(intent, 101);
    }

    private void selectPicFromCamera() {
        // With no SD card nothing happens, and cameraFile keeps its previous value.
        if (Tools.isExitsSdcard()) {
            // The file sits in the friend's image directory and is named from the username and the
            // current time in milliseconds, for example user_1234567890123.jpg, so repeated
            // captures do not overwrite each other.
            cameraFile = new File(IMPathUtils.getImagePath(chatActivity.getFriendId()), ProfileManager
                    .getInstance().getUserProfile().getUsername() + "_" + System.currentTimeMillis() + ".jpg");
            // The camera app writes straight to this path, so its directory must exist before the
            // intent starts.
            cameraFile.getParentFile().mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 a file URI passed in an intent throws, so a FileProvider content URI is
            // used with a read grant; the authority is the package name plus .fileprovider.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(chatActivity, chatActivity.getApplication().getPackageName() + ".fileprovider", cameraFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));

            }
            chatActivity.startActivityForResult(intent, 102);
        }
    }
}
