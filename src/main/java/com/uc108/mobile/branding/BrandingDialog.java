/*
 * Plays a full-screen startup branding video and reports its playback events to an IBrandingShow
 * listener. It works in two modes: the static method plays the video inside the given activity's
 * own content view, while the dialog constructor prepares the same layout in a Fullscreen-styled
 * dialog. In both modes the file name comes from the launching intent's "BrandingMP4" extra. The
 * file is taken from the update directory if it exists there, otherwise from a raw resource with
 * the same base name. In dialog mode the caller constructs the dialog, calls show() to start
 * playback, and calls dismiss() to stop it.
 */
package com.uc108.mobile.branding;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

import com.uc108.mobile.library.mcagent.DeviceUtils;
import com.uc108.mobile.library.mcagent.device.HuaWei;
import com.uc108.mobile.runtime.IBrandingShow;
import com.uc108.mobile.runtime.StartUpHelper;

import java.io.File;

/**
 * 启动时品牌显示对话框，全屏显示，不响应返回键
 *
 */
public class BrandingDialog extends Dialog {

    private static String TAG = BrandingDialog.class.getSimpleName();
    private VideoView mVideoView;
    private String mVideoPath;

    /**
     * 直接在传入的Activity中播放品牌视频
     *
     * @param activity
     * @param listener
     */
    public static Activity DisseminateShow(Activity activity, final IBrandingShow listener) {
        // Replaces the activity's whole content with the branding layout, so the activity shows
        // only the video until the caller sets other content.
        activity.setContentView(R.layout.branding_dialog);
        String mp4Name = activity.getIntent().getStringExtra("BrandingMP4");
        // 采用VideoView播放视频
        final VideoView videoView = (VideoView) activity.findViewById(R.id.videoView);
        String videoPath = getVideoPath(activity, mp4Name);
        File file = new File(videoPath);
        // A file in the update directory takes precedence; the packaged raw resource is only the
        // fallback.
        if (file.exists()) {
            videoView.setVideoPath(videoPath);
        }else {
            Log.d(TAG, videoPath + " not exist!");
            videoView.setVideoURI(getVideoURI(activity, mp4Name));
        }
        videoView.requestFocus();
        // Unlike the dialog, this mode registers no error listener, and onPrepared does not start
        // the player itself.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                Log.d(TAG, "onPrepared(MediaPlayer mediaPlayer)");
                listener.onMediaPrepared(videoView);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onCompletion(MediaPlayer mediaPlayer)");
                listener.onBradingCompletion(videoView);
            }
        });
        // Playback is requested right away, before preparation has finished; VideoView begins
        // playing once it is prepared.
        videoView.start();
        return activity;
    }

    public BrandingDialog(Activity activity, final IBrandingShow listener) {
        super(activity, R.style.Fullscreen);
        this.setContentView(R.layout.branding_dialog);
        String mp4Name = activity.getIntent().getStringExtra("BrandingMP4");
        mVideoView = (VideoView) this.findViewById(R.id.videoView);

        mVideoPath = getVideoPath(activity, mp4Name);
        File file = new File(mVideoPath);
        if (file.exists()) {
            mVideoView.setVideoPath(mVideoPath);
        }else {
            Log.d(TAG, mVideoPath + " not exist!");
            mVideoView.setVideoURI(getVideoURI(activity, mp4Name));
        }

        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                Log.d(TAG, "onPrepared(MediaPlayer mediaPlayer)");
                // The listener is notified before playback starts, so it can adjust the view
                // first.
                listener.onMediaPrepared(mVideoView);
                // 对话框已显示但尚未播放时开始播放
                if (isShowing() && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d(TAG, "onError(what:" + what + ",extra:" + extra + ")");
                listener.onBradingError(mVideoView);
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener and VideoView shows no default error dialog.
                return true;
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onCompletion(MediaPlayer mediaPlayer)");
                listener.onBradingCompletion(mVideoView);
            }
        });
        // Records the passed activity as the owner, so getOwnerActivity() returns it later.
        this.setOwnerActivity(activity);
    }

    @Override
    public void show() {
        String Brand = DeviceUtils.getPhoneBrand();
        // The notch adjustment runs only when the brand string matches one of the two names and
        // the screen has a notch; on every other device the window is left as styled.
        if ( (Brand.equalsIgnoreCase("HUAWEI") || Brand.equalsIgnoreCase("HONOR")) && HuaWei.hasNotchInScreen()) {
            if (HuaWei.isDisplayNotch()) {
                HuaWei.enableFullScreen(getWindow());
            } else {
                HuaWei.disableFullScreen(getWindow());
            }
        }
        // The window flags are set before the dialog is displayed, and playback begins only after
        // the dialog is visible.
        super.show();
        mVideoView.start();
    }

    @Override
    public void dismiss() {
        // Playback is stopped before the window closes, so the video does not keep playing after
        // the dialog is gone.
        mVideoView.stopPlayback();
        super.dismiss();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the dialog; only dismiss() does.
        Log.d(TAG, "onBackPressed()");
    }

    public static String getVideoPath(Activity activity, String mp4Name) {
        if (mp4Name == null || mp4Name.isEmpty()) {
            mp4Name = "branding.mp4";
        }
        // The name is appended with no separator added, so a null or empty name resolves to the
        // update directory followed directly by "branding.mp4".
        return StartUpHelper.getUpdateDirectory(activity) + mp4Name;
    }

    public static Uri getVideoURI(Activity activity, String mp4Name) {
        if (mp4Name == null || mp4Name.isEmpty()) {
            mp4Name = "branding.mp4";
        }
        // Splits on a literal dot and keeps the first piece, so "branding.mp4" looks up the raw
        // resource "branding" and "a.b.mp4" looks up "a".
        String[] mp4Nameart = mp4Name.split("\\.");
        int id = activity.getResources()
                .getIdentifier(mp4Nameart[0], "raw", activity.getPackageName());
        // If no raw resource has that name, getIdentifier returns 0 and the URI ends in "/0".
        return Uri.parse("android.resource://" + activity.getPackageName() + "/" + id);
    }
}
