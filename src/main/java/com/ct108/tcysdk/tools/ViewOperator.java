package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ct108.tcysdk.Tcysdk;

/**
 * Base for view helpers that inflate layouts, load drawables, find views and attach click
 * listeners. All of them use the context captured at construction. Each instance keeps the top
 * context it found when it was built, even if the top context changes later.
 */
public class ViewOperator {
	
	protected Context context;

	protected ViewOperator(){
		context = Tcysdk.getInstance().getTopContext();
	}
	
	protected void onExcuteClick(final Object listener, final int id){
		ReflectionHelper.onExecuteClick(listener, id);
	}
	
	protected View findLayoutById(int layout){
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(layout, null);
	}
	
	protected Drawable findDrawableById(int id){
		return context.getResources().getDrawable(id);
	}
	
	protected View findViewById(View contentView, int id){
		return contentView.findViewById(id);
	}
	
	/**
	 * Returns null and attaches nothing when the id is not found.
	 */
	protected View setOnClickListener(View contentView, int id, View.OnClickListener onClickListener){
		View view = findViewById(contentView, id);
		if(view != null){
			view.setOnClickListener(onClickListener);
		}
		return view;
	}

}
