/*
 * Wraps a VoiceRecorder with an audio-permission step: a start call checks the record-audio
 * permission, then asks a lazily built PermissionHelper to request it, and recording begins in the
 * helper's success callback. The folder path, set from the target id through IMPathUtils, gates
 * everything: while it is null or empty, start, stop and discard do nothing. stopRecoding reads
 * the file path and length from the recorder and turns the recorder's failure code into an
 * exception. The hosting Activity must forward permission results through
 * onRequestPermissionsResult for the helper to see them.
 */
package com.beldaro.chat.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ct108.tcysdk.Tcysdk;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.exception.NoPermissionException;
import com.beldaro.tools.IMPathUtils;
import com.uc108.mobile.ctpermission.CtPermissionUtil;
import com.uc108.mobile.ctpermission.PermissionCallbackAdapter;
import com.uc108.mobile.ctpermission.PermissionGroup;
import com.uc108.mobile.ctpermission.PermissionHelper;

public class CtSnsVoiceRecorder {
    private String path;
    private VoiceRecorder voiceRecorder;
    private int voiceLength;
    private PermissionHelper helper;
    private String toTargetId;
    /**
     * Set by the start calls from the live permission state and read in the success callback.
     * Recording starts on a granted request only when this was already true. After a denied check,
     * the first success only flips it to true, so recording begins on the next start call.
     */
    private boolean hasPermission;
    private String voiceFilePath;
    /**
     * Compared against the length that VoiceRecorder.stopRecoding returns, in stopRecoding.
     */
    public static final int FILE_INVALID = 401;// 音频文件异常

    private CtSnsVoiceRecorder(Handler handler, String toTargetId) {
        voiceRecorder = new VoiceRecorder(handler);
        this.toTargetId = toTargetId;
        String recordPath = IMPathUtils.getVoicePath(toTargetId);
        setFolderPath(recordPath);
    }

    /**
     * Leaves path null, so every recording call is a no-op until setToTargetId or setFolderPath
     * supplies a folder.
     */
    private CtSnsVoiceRecorder(Handler handler) {
        voiceRecorder = new VoiceRecorder(handler);
    }

    /**
     * Each call builds a new instance, so callers share no recorder or permission state.
     */
    public static CtSnsVoiceRecorder getInstance(Handler handler, String toTargetId) {
        return new CtSnsVoiceRecorder(handler, toTargetId);
    }

    public static CtSnsVoiceRecorder getInstance(Handler handler) {
        return new CtSnsVoiceRecorder(handler);
    }



    /**
     * Replaces the folder with the voice path that IMPathUtils derives for this target.
     */
    public void setToTargetId(String toTargetId) {
        this.toTargetId = toTargetId;
        String recordPath = IMPathUtils.getVoicePath(toTargetId);
        setFolderPath(recordPath);
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setFolderPath(String path) {
        this.path = path;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    @Deprecated
    public void setContext(Context context) {
    }

    /**
     * Any failure, including a missing permission, is printed and swallowed, so the caller gets no
     * signal that recording did not start.
     */
    public void startRecording(Activity context) {
        try {
            startRecordingWithPermissionCheck(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRecording() {
        try {
            // Uses the SDK's top context, cast to Activity, as the host for the permission check
            // and request.
            startRecordingWithPermissionCheck((Activity)Tcysdk.getInstance().getTopContext());
        } catch (NoPermissionException e) {
            e.printStackTrace();
        }
    }

    /**
     * @throws NoPermissionException
     * @Title: startRecordingWithPermissionCheck
     * @Description: 判断权限 有权限则开始说话  无权限则提示无权限
     * @return:void
     */
    public void startRecordingWithPermissionCheck(Activity context) throws NoPermissionException {
        try {
            // An empty or null folder path makes the call return without checking or requesting
            // anything.
            if (path == null || path.equals("")) {
            } else {
                if (!CtPermissionUtil.hasPermissions(context, PermissionGroup.PERMISSION_AUDIO)) {
                    hasPermission = false;
                } else {
                    hasPermission = true;
                }
                // The request runs whether or not the permission is already held; the helper's
                // success callback decides whether recording starts.
                requestPermisssion(context);
            }
        } catch (Exception e) {
            // Every exception raised during the check or request, not only a denied permission, is
            // rethrown as NoPermissionException.
            throw new NoPermissionException("缺少录音权限");
        }
    }

    /**
     * @throws NoPermissionException
     * @Title: startRecordingWithPermissionCheck
     * @Description: 判断权限 有权限则开始说话  无权限则提示无权限
     * @return:void
     */
    public void startRecordingWithPermissionCheck() throws NoPermissionException {
        try {
            if (path == null || path.equals("")) {
            } else {
                // hasPermission is refreshed here, as in the Activity overload, before the request.
                Activity activity = (Activity)Tcysdk.getInstance().getTopContext();
                hasPermission = CtPermissionUtil.hasPermissions(activity, PermissionGroup.PERMISSION_AUDIO);
                requestPermisssion(activity);
            }
        } catch (Exception e) {
            throw new NoPermissionException("缺少录音权限");
        }
    }

    public void stopRecoding() throws Exception {
        if (path == null || path.equals("")) {
        } else {
            // Read before stopRecoding so voiceFilePath names the recording being finished.
            voiceFilePath = voiceRecorder.getVoiceFilePath();
            voiceLength = voiceRecorder.stopRecoding();
            // On the failure code, the path and length are cleared so the getters do not report
            // the bad file, and a bare Exception reaches the caller.
            if(voiceLength == FILE_INVALID){
                voiceFilePath = "";
                voiceLength = 0;
                throw new Exception();
            }
        }

    }

    @Deprecated
    public void setChatType(ChatType chatType) {
    }

    /**
     * Does nothing without a folder path; exceptions from the recorder are printed and swallowed.
     */
    public void discardRecording() {
        try {
            if (path == null || path.equals("")) {
            } else {
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPermisssion(Activity activity) {
        // The helper and its callback are built once, bound to the first Activity passed in, and
        // reused for every later request.
        if (helper == null) {
            helper = new PermissionHelper(activity, new PermissionCallbackAdapter() {
                @Override
                public String[] getUnNecessaryPermissions() {
                    return PermissionGroup.PERMISSION_AUDIO;
                }

                @Override
                public void requestUnNecessaryPermissionRationale(String[] permissions) {
                    // The rationale and failure dialogs are shown only when the first permission
                    // in the group names RECORD_AUDIO.
                    if (permissions[0].contains("RECORD_AUDIO")) {
                        helper.showUnNecessaryRationaleDialog("录音");
                    }
                }

                @Override
                public void requestUnNecessaryPermissionsFail(String[] permissions) {
                    if (permissions[0].contains("RECORD_AUDIO")) {
                        helper.showUnNecessaryFailDialog("录音");
                    }
                }

                @Override
                public void requestPermissionsSuccess() {
                    // If the permission was held at check time, recording starts into path for
                    // toTargetId; otherwise this grant only records that the permission is now
                    // held.
                    if (hasPermission) {
                        voiceRecorder.startRecording(path, toTargetId);
                    } else {
                        hasPermission = true;
                    }
                }
            });
        }
        helper.requestPermissions();
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns false before any request has been made, so the caller handles the result itself.
        if (helper == null) {
            return false;
        }
        return helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
