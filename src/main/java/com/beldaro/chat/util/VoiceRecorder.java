package com.beldaro.chat.util;

import android.media.MediaRecorder;
import android.os.Handler;

import com.beldaro.tools.LogIM;

import java.io.File;
import java.io.IOException;

/**
 * 用MediaRecorder录制amr语音。录音中每100毫秒向handler发送一次音量等级(msg.what为1到14)，
 * 录满60秒发送10000，由界面结束录音
 */
public class VoiceRecorder {
    /**
     * Sixty seconds, in milliseconds.
     */
    private static final int MAX_DURATION = 60 * 1000;
    /**
     * Outside the level range 1 to 14, so the handler can tell it from a level.
     */
    private static final int MSG_MAX_DURATION = 10000;
    /**
     * Result of stopRecoding when nothing usable was recorded.
     */
    private static final int FILE_INVALID = 401;

    private Handler handler;
    private MediaRecorder recorder;
    private boolean isRecording = false;
    private long startTime;
    private String voiceFilePath;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * @param folderPath 保存目录
     * @param toTargetId 会话对象，文件名为对象id加时间
     */
    public void startRecording(String folderPath, String toTargetId) {
        // Stops and deletes any recording still in progress before a new one starts.
        discardRecording();
        File dir = new File(folderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond time in the name keeps later recordings to the same target from
        // overwriting earlier ones.
        file = new File(dir, toTargetId + System.currentTimeMillis() + ".amr");
        voiceFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and isRecording stays false, so stopRecoding
            // returns 401.
            LogIM.logE("start recording failed: " + e);
            releaseRecorder();
            return;
        }
        isRecording = true;
        startTime = System.currentTimeMillis();
        // First level report comes 100 ms after the start.
        handler.postDelayed(levelRunnable, 100);
    }

    private Runnable levelRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            // After 60 seconds the runnable stops rescheduling and only reports 10000; the
            // recorder keeps running until stopRecoding or discardRecording.
            if (System.currentTimeMillis() - startTime >= MAX_DURATION) {
                handler.sendEmptyMessage(MSG_MAX_DURATION);
                return;
            }
            // getMaxAmplitude is 0 to 32767 (0x7FFF), giving levels 1 to 14: 16384 gives 16384 *
            // 13 / 32767 = 6, plus 1 = 7.
            int level = recorder.getMaxAmplitude() * 13 / 0x7FFF + 1;
            handler.sendEmptyMessage(level);
            handler.postDelayed(this, 100);
        }
    };

    /**
     * 结束录音
     *
     * @return 录音秒数；文件不存在或为空时返回401
     */
    public int stopRecoding() {
        if (recorder == null) {
            return FILE_INVALID;
        }
        // Cleared and the runnable removed before stop, so no level poll touches the recorder
        // after release.
        isRecording = false;
        handler.removeCallbacks(levelRunnable);
        try {
            // stop throws when no valid audio was captured; the exception is only logged and the
            // file check below decides the result.
            recorder.stop();
        } catch (RuntimeException e) {
            LogIM.logE("stop recording failed: " + e);
        }
        releaseRecorder();
        if (file == null || !file.exists() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return FILE_INVALID;
        }
        // Whole seconds, truncated: 2.9 s gives 2.
        return (int) (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * 取消录音并删除文件
     */
    public void discardRecording() {
        if (recorder == null) {
            return;
        }
        isRecording = false;
        handler.removeCallbacks(levelRunnable);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LogIM.logE("discard recording: " + e);
        }
        releaseRecorder();
        // The file is deleted even when the recording itself succeeded.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /**
     * Does nothing when no recorder is held, so every path may call it.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
