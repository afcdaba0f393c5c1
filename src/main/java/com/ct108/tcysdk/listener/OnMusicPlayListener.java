/*
 * Listener whose two no-argument hooks bracket a playback run.
 */
package com.ct108.tcysdk.listener;

public interface OnMusicPlayListener {
    /**
     * 回调函数，音乐播放开始的时候回调
     */
    public void onMusicPlayStart();

    /**
     * 回调函数，音乐播放结束的时候回调
     */
    public void onMusicPlayDone();
}
