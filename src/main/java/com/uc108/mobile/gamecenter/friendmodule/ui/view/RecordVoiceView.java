/*
 * Controls an on-screen recording overlay inside a given layout, with a recording panel, an error
 * panel, a cancel hint and a six-step loudness meter. The caller drives it with showRecordingView,
 * refreshLondness as the amplitude changes, showCancelText while the finger moves, and
 * hideRecordingView or showRecordErrorDialog at the end. Views are looked up once in the
 * constructor.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.view;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.dialog.base.DialogBase;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.gamecenter.friendmodule.R;

public class RecordVoiceView extends DialogBase {
	/**
	 * One image per loudness level, from ic_record0 to ic_record5. Only the image for the current
	 * level is visible.
	 */
	private ImageView[] londness = new ImageView[6];
	/**
	 * The last level drawn, used to skip redraws when the level is unchanged.
	 */
	private int num;
	private View recordError;
	private View recording; 
	private View mainLayout;
	private TextView recordTextTv; 
	
	public RecordVoiceView(RelativeLayout mainLayout) {
		this.mainLayout = mainLayout;
		init();
	}	
	
	private void init(){
		recordError = mainLayout.findViewById(R.id.chat_record_error);
		recording = mainLayout.findViewById(R.id.chat_recording);
		recordTextTv = (TextView)recording.findViewById(R.id.tv_record_text);	
		// The empty listeners make both panels clickable, so taps on them are consumed and do not
		// reach the views beneath.
		recording.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		recordError.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		for(int i = 0; i < 6; i++){
			londness[i]=(ImageView)findViewById(mainLayout, Utils.getIdByName("id", "ic_record" + i));
		}
		// Starting at 5 means the first call with level 5 changes nothing on screen.
		num = 5;
	}
	public void showRecordErrorDialog(){
		recording.setVisibility(View.GONE);
		recordError.setVisibility(View.VISIBLE);
		// The Handler is bound to the calling thread's Looper, so this needs to be called on a
		// thread with one, such as the UI thread. The error panel hides after 500ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				recordError.setVisibility(View.GONE);
			}
		}, 500);
	}
	
	public void showRecordingView(){
		recordError.setVisibility(View.GONE);
		recording.setVisibility(View.VISIBLE);
	}
	
	public void hideRecordingView(){
		recording.setVisibility(View.GONE);
	}
	
	public void refreshLondness(int voiceAmplitude){
		int mVoiceVolume = voiceAmplitude;
		// Values above 5 are clamped to 5. For example, 8 shows ic_record5. A negative value
		// matches no index, so every image is hidden.
		if (mVoiceVolume >= 5)
			mVoiceVolume = 5;
	
		if (num != mVoiceVolume) {
			for (int i = 0; i < londness.length; i++) {
				if (mVoiceVolume == i)
					londness[i].setVisibility(View.VISIBLE);
				else
					londness[i].setVisibility(View.INVISIBLE);
			}
			num = mVoiceVolume;
		}
	}
	
	public void showCancelText(boolean isShow){
		if(isShow){
			// While the finger is in the cancel zone, the text changes and gets a red background.
			// Passing false restores the text and removes the background.
			recordTextTv.setText("松开手指，取消发送");
			recordTextTv.setBackgroundResource(R.drawable.ic_red_btn_bg);
		}else{
			recordTextTv.setText("手指上滑，取消发送");
			recordTextTv.setBackgroundDrawable(null);
		}
	}

	public void backToLastDialog() {
		
	}
	
	

}
