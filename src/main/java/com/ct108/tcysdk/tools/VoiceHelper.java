package com.ct108.tcysdk.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.listener.OnMusicPlayListener;

import java.io.File;

/**
 * Singleton that plays one local audio file at a time through MediaPlayer. playVoice stops any
 * current playback, then prepares and starts the new file and reports the start to the listener.
 * Completion or stopPlayVoice releases the player, clears isPlaying, reports onMusicPlayDone and
 * forgets the listener. The volume is kept between plays and applied to each new player.
 */
public class VoiceHelper {
	private MediaPlayer mediaPlayer = null;
	private String filePath;
	private boolean isPlaying = false;
	private float volume = 1;
	private OnMusicPlayListener playListener;
	private static VoiceHelper instance = new VoiceHelper();
	/**
	 * Clamps the level to 0..1, so 1.5 becomes 1. It changes the current sound only while playing.
	 */
	public void setVolume(float level) {
		if(level > 1){
			level = 1;
		} else if(level < 0){
			level = 0;
		}
		volume = level;
		if(isPlaying && mediaPlayer != null){
			mediaPlayer.setVolume(volume, volume);
		}
	}

	public static VoiceHelper getInstance() {
		return instance;
	}

	public void setOnMusicPlayListener(OnMusicPlayListener listener){
		playListener = listener;
	}
	public String getFilePath(){
		return filePath;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void stopPlayVoice() {
		if (!isPlaying)
			return;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		if(playListener != null){
			playListener.onMusicPlayDone();
			playListener = null;
		}
	}

	public void playVoice(String voicePath, final OnMusicPlayListener listener) {
		// filePath is recorded even when the file turns out not to exist.
		filePath = voicePath;
		File file = new File(voicePath);
		if (!file.exists() || !file.isFile()) {
			return;
		}

		if (isPlaying) {
			stopPlayVoice();
		}
		AudioManager audioManager = (AudioManager) Tcysdk.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		if (audioManager == null) {
			return;
		}

		try {
			audioManager.setMode(AudioManager.MODE_NORMAL); // 回到正常模式
			audioManager.setSpeakerphoneOn(true);
			// 播放
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(voicePath);
			// prepare() is synchronous and blocks until the file is ready.
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// The player is released and nulled before stopPlayVoice, so
							// stopPlayVoice skips stop() on it but still clears isPlaying and
							// fires onMusicPlayDone.
							mediaPlayer.release();
							mediaPlayer = null;
							stopPlayVoice();
						}
					});
			isPlaying = true;
			mediaPlayer.setVolume(volume, volume);
			mediaPlayer.start();
			// The listener is stored only after the start succeeds. It is called directly, so
			// callers pass a non-null one.
			playListener = listener;
			listener.onMusicPlayStart();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
