/*
 * Process-wide access point for voice playback that hands every call, unchanged, to a single
 * VoiceHelper. Volume, the play listener, the current file path and playing state all live in that
 * one helper, so settings made through one caller are seen by all others.
 */
package com.ct108.tcysdk.gamehepler;

import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.tools.VoiceHelper;

/**
 * 语音播放类，做了单例，外部调用
 */

public class GameVoiceHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static GameVoiceHelper gameVoiceHelper = new GameVoiceHelper();

    private VoiceHelper voiceHelper;

    private GameVoiceHelper(){
        voiceHelper = new VoiceHelper();
    }

    public static GameVoiceHelper getInstance(){
        return gameVoiceHelper;
    }

    /**
     *  设置音量
     */
    public void setVolume(float volume){
        voiceHelper.setVolume(volume);
    }
    

    public void setOnMusicPlayListener(OnMusicPlayListener onMusicPlayListener){
        voiceHelper.setOnMusicPlayListener(onMusicPlayListener);
    }

    /**
     *  获取当前播放的音频的文件路径
     */
    public String getFilePath(){
        return voiceHelper.getFilePath();
    }

    /**
     *  判断当前是否正在播放
     */
    public boolean isPlaying(){
        return voiceHelper.isPlaying();
    }

    /**
     *  停止播放
     */
    public void stopPlayVoice(){
        voiceHelper.stopPlayVoice();
    }

    /**
     * The listener passed here goes straight to VoiceHelper together with the path; any effect on
     * the one set through setOnMusicPlayListener depends on VoiceHelper.
     */
    public void playVoice(String currentFilePath,OnMusicPlayListener onMusicPlayListener) {
        voiceHelper.playVoice(currentFilePath, onMusicPlayListener);
    }
}
