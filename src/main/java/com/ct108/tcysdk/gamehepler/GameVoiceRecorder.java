/*
 * Records voice clips for the game chat through CtSnsVoiceRecorder. The constructor sets target
 * "game" and the tcy/gameimtemp folder on external storage. Callers then start recording, either
 * stop it and read the file path and length or discard it.
 */
package com.ct108.tcysdk.gamehepler;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;

import com.ct108.tcysdk.Tcysdk;
import com.beldaro.chat.util.CtSnsVoiceRecorder;

/**
 * 语音录制器
 */

public class GameVoiceRecorder {
    private CtSnsVoiceRecorder ctSnsVoiceRecorder;

    public GameVoiceRecorder(Handler handler){
        // The recorder is obtained through getInstance with the caller's Handler, and this
        // constructor then overwrites its target id and folder.
        ctSnsVoiceRecorder = CtSnsVoiceRecorder.getInstance(handler);
        ctSnsVoiceRecorder.setToTargetId("game");
        ctSnsVoiceRecorder.setFolderPath(Environment.getExternalStorageDirectory() + "/tcy/gameimtemp/");
    }

    public int getVoiceLength(){
        return ctSnsVoiceRecorder.getVoiceLength();
    }

    public void startRecording() throws Exception {
        // Throws ClassCastException if the SDK's top context is not an Activity; use the overload
        // to pass one explicitly.
        Activity activity = (Activity) Tcysdk.getInstance().getTopContext();
        ctSnsVoiceRecorder.startRecordingWithPermissionCheck(activity);
    }

    public void startRecording(Activity activity) throws Exception {
        ctSnsVoiceRecorder.startRecordingWithPermissionCheck(activity);
    }

    public void stopRecoding() throws Exception {

        ctSnsVoiceRecorder.stopRecoding();

    }

    public void discardRecording() {

        ctSnsVoiceRecorder.discardRecording();

    }

    public String getVoicePath() {

        return ctSnsVoiceRecorder.getVoiceFilePath();

    }
}
