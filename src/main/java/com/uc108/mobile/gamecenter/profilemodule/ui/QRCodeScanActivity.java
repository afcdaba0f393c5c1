package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ct108.sdk.identity.listener.OnLoginCompletedListener;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.ctpermission.CtPermissionUtil;
import com.uc108.mobile.ctpermission.PermissionGroup;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.util.HashMap;

/**
 * 扫一扫：reads QR codes from the camera preview. A user's card code (the one QrPopUpWindow shows,
 * ending in "userID=") opens that user's page; any other code is a QR login code for the signed-in
 * account.
 */
public class QRCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CODE_CAMERA = 1002;
    private static final String USER_CARD_PARAM = "userID";

    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Only one frame decodes at a time. The flag is set and cleared on the main thread.
     */
    private boolean mDecoding = false;
    /**
     * Once a code is accepted, this flag keeps openCamera and requestFrame from starting the
     * camera again.
     */
    private boolean mHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        findViewById(R.id.ibtn_back).setOnClickListener(finishListener);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview_scan);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        // Without the permission, openCamera() returns early. The grant handler opens the camera
        // later.
        if (!CtPermissionUtil.hasPermissions(this, PermissionGroup.PERMISSION_CAMERA)) {
            CtPermissionUtil.requestPermissions(this, PermissionGroup.PERMISSION_CAMERA, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // An empty result, as from a cancelled request, counts as denied and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.showToastNoRepeat(R.string.qrcode_scan_no_camera);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A surface that survives the pause gets no new surfaceCreated, so the camera reopens
        // here. A new surface opens it through surfaceCreated instead.
        if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            openCamera();
        }
    }

    private void openCamera() {
        // surfaceCreated, onResume and the permission result can all get here. A second open would
        // fail while this camera is held.
        if (mCamera != null || mHandled) {
            return;
        }
        if (!CtPermissionUtil.hasPermissions(this, PermissionGroup.PERMISSION_CAMERA)) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open() returns null on a device with no back camera.
            if (mCamera == null) {
                ToastUtils.showToastNoRepeat(R.string.qrcode_scan_no_camera);
                return;
            }
            // Turns the landscape sensor image upright on a portrait screen. The bytes of the
            // preview frames are not rotated.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            // A one-shot callback delivers one frame. The next frame is requested only after this
            // one's decode finds nothing.
            requestFrame();
        } catch (Exception e) {
            LogUtil.e(e);
            // Releases a camera that opened but then failed in setPreviewDisplay or startPreview.
            closeCamera();
            ToastUtils.showToastNoRepeat(R.string.qrcode_scan_no_camera);
        }
    }

    private void closeCamera() {
        if (mCamera == null) {
            return;
        }
        // The callback is cleared before release so that no frame arrives for a released camera.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    private void requestFrame() {
        if (mCamera != null && !mHandled) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (mDecoding || data == null) {
            return;
        }
        // The size is read now, on the main thread. By the time the task runs, the camera may
        // already be released.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecoding = true;
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the finishing check, so the flag never stays set.
                        mDecoding = false;
                        if (isFinishing()) {
                            return;
                        }
                        if (TextUtils.isEmpty(text)) {
                            // This does nothing if onPause closed the camera meanwhile. onResume
                            // starts the frames again.
                            requestFrame();
                        } else {
                            onScanned(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Preview frames are NV21: the first width * height bytes are the luminance the reader needs.
     */
    private static String decode(byte[] data, int width, int height) {
        try {
            // Reads the whole frame without mirroring. For a 640x480 preview, the first 307200
            // bytes are the luminance.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void onScanned(String text) {
        // Set first so that later frames and an onResume cannot reopen the camera.
        mHandled = true;
        closeCamera();
        String myId = String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId());
        String userId = getUserIdOfCard(text);
        // Card codes are handled before the login check, so they work when signed out.
        if (userId != null) {
            UIHelper.showUserinfoActivity(this, myId, userId);
            finish();
            return;
        }
        if (!ApiManager.getAccountApi().isLogined()) {
            ToastUtils.showToastNoRepeat(R.string.qrcode_scan_login_first);
            UIHelper.showLoginActivity(this);
            finish();
            return;
        }
        showProgressDialog(R.string.loading);
        ApiManager.getAccountApi().qrCodeLogin(ProfileManager.getInstance().getUserProfile().getUserId(), text, new OnLoginCompletedListener() {
            @Override
            public void onLoginCompleted(int status, String message, HashMap<String, Object> extData) {
                dismissProgressDialog();
                if (status == 0) {
                    ToastUtils.showToastNoRepeat(R.string.qrcode_scan_login_success);
                } else {
                    // Falls back to the local failure text when the SDK gives no message.
                    ToastUtils.showToastNoRepeat(TextUtils.isEmpty(message) ? getString(R.string.qrcode_scan_login_fail) : message);
                }
                finish();
            }
        });
    }

    /**
     * The user ID of a user's card code, or null for any other code.
     */
    private static String getUserIdOfCard(String text) {
        try {
            Uri uri = Uri.parse(text);
            // Opaque URIs such as "mailto:x" throw on getQueryParameter, so they are skipped.
            if (uri.isHierarchical()) {
                String userId = uri.getQueryParameter(USER_CARD_PARAM);
                // A code without a userID value falls through to QR login.
                if (!TextUtils.isEmpty(userId)) {
                    return userId;
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return null;
    }
}
