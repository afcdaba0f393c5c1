/*
 * Shows SDK dialogs as sub-panel windows of the current Activity. The constructor prepares
 * full-width, top-left layout params. Subclasses assign mainView, and show and onClose add and
 * remove it through the Activity's WindowManager. showAnimation also adds a small light window
 * near the top centre and moves it every 20 ms toward the floating window's position, removing it
 * on arrival. The animation fields are filled together in initAnimation and then shared with the
 * posted runnable.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.tools.ViewOperator;
import com.uc108.gamecenter.commonutils.utils.Utils;

public abstract class WindowDialogBase extends ViewOperator {
	protected View mainView;
	protected WindowManager windowManager;
	protected WindowManager.LayoutParams windowWMParams;

	private WindowManager.LayoutParams animationWMParams;
	private int screenwidth;
	private LinearLayout lightLayout;
	private ImageView light;
	private AnimationDrawable lightAnimation;
	private Handler handler;
	private int toX;
	private int toY;
	private int moveX;
	private int moveY;
	private int oncemoveX;
	private int oncemoveY;

	public WindowDialogBase() {
		super();
		initWindowManager();
	}

	private void initWindowManager() {
		// The context inherited from ViewOperator must be an Activity, otherwise this cast throws
		// ClassCastException while the object is being constructed.
		Activity activity = (Activity) context;
		windowManager = activity.getWindowManager();

		windowWMParams = new WindowManager.LayoutParams();

		windowWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL; // 设置window的类型
		windowWMParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// FLAG_NOT_TOUCH_MODAL lets touches outside the panel pass through to the windows behind
		// it.
		windowWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowWMParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗的位置
		windowWMParams.x = 0;
		windowWMParams.y = 0;
		windowWMParams.width = WindowManager.LayoutParams.FILL_PARENT; // 设置悬浮窗的长宽
		windowWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowWMParams.windowAnimations = Utils.getIdByName("style", "TcysdkAnimation");
	}

	private void initAnimation() {
		lightLayout = (LinearLayout) super.findLayoutById(R.layout.tcy_light);
		light = (ImageView) super.findViewById(lightLayout, R.id.light);

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenwidth = dm.widthPixels;

		animationWMParams = new WindowManager.LayoutParams();

		animationWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL; // 设置window的类型
		animationWMParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		animationWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		animationWMParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗的位置
		// The light starts at the middle of the screen, 10 px from the top, and the travel
		// distance below is measured from this point.
		animationWMParams.x = screenwidth / 2;
		animationWMParams.y = 10;
		animationWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		animationWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		light.setImageResource(Utils.getIdByName("anim", "tcy_light"));
		lightAnimation = (AnimationDrawable) light.getDrawable();
	}

	public void show() {
		// mainView must be assigned by the subclass before this is called.
		windowManager.addView(mainView, windowWMParams);
	}

	public void onClose() {
		windowManager.removeView(mainView);
	}

	protected void showAnimation() {
		try {
			if (!Tcysdk.getInstance().isNeedFloatingWindow()) {
				return;
			}

			initAnimation();

			// The target is read once, so if the floating window moves later the light is not
			// redirected.
			toX = FloatingWindow.getInstance().getX();
			toY = FloatingWindow.getInstance().getY();

			moveX = toX - animationWMParams.x;
			moveY = toY - animationWMParams.y;

			windowManager.addView(lightLayout, animationWMParams);
			if (lightAnimation != null) {
				lightAnimation.start();
			}
			// Step sizes are fixed from the total distance, so each axis takes about 30 ticks of
			// 20 ms, plus a final snap.
			oncemoveX = getOnceMoveFromMove(moveX);
			oncemoveY = getOnceMoveFromMove(moveY);

			handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The window is removed only once both axes have reached the target; an axis
					// that arrives first stays there, because refreshCoordinate then returns the
					// target itself.
					if (toX == animationWMParams.x && toY == animationWMParams.y) {
						if (lightAnimation != null) {
							lightAnimation.stop();
						}
						windowManager.removeView(lightLayout);
						handler.removeCallbacks(this);
						return;
					} else {
						animationWMParams.x = refreshCoordinate(animationWMParams.x, toX, oncemoveX);
						animationWMParams.y = refreshCoordinate(animationWMParams.y, toY, oncemoveY);
						windowManager.updateViewLayout(lightLayout, animationWMParams);
					}
					// Reposting keeps the loop going; the return above is what ends it.
					handler.postDelayed(this, 20);
				}
			}, 20);
		} catch (NullPointerException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Splits a distance into 30 steps, rounding toward zero but never below one pixel in size: 300
	 * gives 10, 20 gives 1 instead of 0, -20 gives -1, and 0 gives 0.
	 */
	private int getOnceMoveFromMove(int move) {
		int oncemove = 0;
		if (move > 0) {
			oncemove = move / 30;
			if (oncemove < 1) {
				oncemove = 1;
			}
		} else if (move < 0) {
			oncemove = move / 30;
			if (oncemove > -1) {
				oncemove = -1;
			}
		}
		return oncemove;
	}

	private int refreshCoordinate(int present, int to, int once) {
		// Advances by one step unless less than a step remains, and then lands exactly on the
		// target: going from 0 toward 25 with a step of 10 gives 10, 20, then 25.
		if (Math.abs(to - present) >= Math.abs(once)) {
			return present + once;
		} else {
			return to;
		}
	}
}
