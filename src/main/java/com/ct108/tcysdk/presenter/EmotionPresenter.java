/*
 * Turns message text into a SpannableString with emoticons via CtEmotionUtil, using the SDK's top
 * context, and hands it synchronously to the listener given at construction.
 */
package com.ct108.tcysdk.presenter;

import android.text.SpannableString;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.listener.OnEmotionStringListener;
import com.ct108.tcysdk.tools.CtEmotionUtil;

public class EmotionPresenter {

	private OnEmotionStringListener listener;
	
	public EmotionPresenter(OnEmotionStringListener listener){
		this.listener = listener;
	}
	
	public void loadEmotionString(String content){
		SpannableString emotionString;
		emotionString = CtEmotionUtil.getEmotionString(Tcysdk.getInstance().getTopContext(), content);
		listener.onEmotionStringLoaded(emotionString);
	}
}
