/*
 * Manages a draggable floating button shown as an application window over the top Activity, with
 * one instance per top context kept in a static map. showFloatingWindow builds the window the
 * first time and only unhides it afterwards. After a drag, moverunnable slides the button to the
 * nearer side edge, and three seconds later hiderunnable shrinks it to a half-width edge tab. A
 * short tap opens the main dialog on its message tab. Static helpers toggle the red badge and tear
 * down the window for a context.
 */
package com.ct108.tcysdk.floatingwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.DialogMain;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.Date;
import java.util.HashMap;

/**
 * Class description:悬浮窗类
 */
public class FloatingWindow {
	private RelativeLayout floatLayout;
	private WindowManager.LayoutParams wmParams;
	private WindowManager windowManager;

	private Button floatingbutton;
	private ImageView animation;
	private Animation rotateAnimation;
	private ImageView redcircle;

	/**
	 * All delayed work goes through this one handler, so removeCallbacks on it cancels any pending
	 * collapse or slide steps.
	 */
	private Handler handler = new Handler();
	private boolean isshowing = false;
	private boolean ishiding = false;
	private int screenwidth;

	private int downX;
	private int downY;
	private int moveX;
	private int moveY;

	/**
	 * The button's declared size, used for the drag offsets and halved when the button collapses
	 * to its tab.
	 */
	private int fwWidth;
	private int fwHeight;
	private boolean fwClickable = true;

	private long downtick;
	private long uptick;
	
	/**
	 * Keyed by Context; a null top context is a valid HashMap key and gets its own instance as
	 * well.
	 */
	private static HashMap<Context, FloatingWindow> instance = new HashMap<Context, FloatingWindow>();

	private FloatingWindow() {

	}

	public static FloatingWindow getInstance() {
		if (!instance.containsKey(Tcysdk.getInstance().getTopContext())) {
			FloatingWindow floatingWindow = new FloatingWindow();
			instance.put(Tcysdk.getInstance().getTopContext(), floatingWindow);
		}
		return instance.get(Tcysdk.getInstance().getTopContext());
	}

	public void showFloatingWindow() {
		if (Tcysdk.getInstance().getTopContext() == null) {
			return;
		}

		if (!Tcysdk.getInstance().needUI()) {
			return;
		}

		if (isshowing) {
			return;
		}

		// The window was already built, so this only unhides it, clears the press animation,
		// restarts the three-second collapse timer and slides the button to an edge.
		if (floatLayout != null) {
			floatLayout.setVisibility(View.VISIBLE);
			isshowing = true;
			stopAnimation();
			handler.postDelayed(hiderunnable, 3000);
			handler.post(moverunnable);
			return;
		}

		Activity activity = (Activity) Tcysdk.getInstance().getTopContext();

		// 初始化窗口布局参数
		initWindowManager(activity);

		// 初始化窗口中的控键
		initLayout(activity);

		// The button starts at x 0, which counts as docked, so an untouched button collapses to
		// its tab after three seconds.
		handler.postDelayed(hiderunnable, 3000);

		rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.tcy_floatingwindowanimation);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);

		floatingbutton.setOnTouchListener(touchListener);
		floatingbutton.setOnClickListener(clickListener);
	}

	private Runnable hiderunnable = new Runnable() {

		@Override
		public void run() {
			setButtonBackground(true);
		}
	};

	private Runnable moverunnable = new Runnable() {

		@Override
		public void run() {
			if (!isshowing) {
				handler.removeCallbacks(this);
				return;
			}

			// Stops once the button is at the left edge or at the right edge, computed from the
			// measured layout width. Otherwise it moves 15 dp every 20 ms toward whichever edge is
			// nearer, clamping so it lands exactly on that edge.
			if (wmParams.x == 0 || wmParams.x == (screenwidth - floatLayout.getWidth())) {
				handler.removeCallbacks(this);
				return;
			} else if (wmParams.x < (screenwidth - floatLayout.getWidth()) / 2) {
				wmParams.x -= PxUtils.dip2px(15);
				if (wmParams.x < 0) {
					wmParams.x = 0;
				}
			} else {
				wmParams.x += PxUtils.dip2px(15);
				if (wmParams.x > (screenwidth - floatLayout.getWidth())) {
					wmParams.x = screenwidth - floatLayout.getWidth();
				}
			}
			windowManager.updateViewLayout(floatLayout, wmParams);
			handler.postDelayed(this, 20);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (!fwClickable) {
				return;
			}
			// A press held for more than one second is ignored rather than treated as a click.
			if ((uptick - downtick) > 1000) {
				return;
			}

			if(GlobalData.numSDKDialog > 0){
				TcysdkListenerWrapper.onCallback(16, null, null);
			}

			// Pending slide and collapse steps are cancelled first, so they cannot update the
			// window after it is hidden.
			handler.removeCallbacks(moverunnable);
			handler.removeCallbacks(hiderunnable);
			hideFloatingWindow();
			hideRedCircle();
			new DialogMain(DialogMain.TAB_MESSAGE).show(true);
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			//多点触控不响应
			if(((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT) > 0){
				return false;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// The press time is compared with the release time both here in the click listener
				// and in startAnimation.
				downtick =  new Date().getTime();
				
				// 点击的时候开始动画
				handler.postDelayed(new Runnable() {
					public void run() {
						startAnimation();
					}
				}, 80);

				fwClickable = true;
				downX = wmParams.x;
				downY = wmParams.y;

				setButtonBackground(false);
				handler.removeCallbacks(hiderunnable);
				handler.removeCallbacks(moverunnable);
			}else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				// 获取相对屏幕的坐标，即以屏幕左上角为原点
				int x = (int) event.getRawX() - fwWidth / 2;
				// Centres the button horizontally under the finger and puts its bottom edge 30 px
				// below the touch point.
				int y = (int) event.getRawY() - fwHeight + 30;
				
				// Moves of 5 px or less from the current position (a squared distance of 25 or
				// less) are ignored.
				if((x-wmParams.x)*(x-wmParams.x)+(y-wmParams.y)*(y-wmParams.y) <= 25){
					return false;
				}
								
				wmParams.x = x;
				wmParams.y = y;
				// 刷新; 使x,y的修改立即生效
				windowManager.updateViewLayout(floatLayout, wmParams);
				// 记录移动后的x,y坐标
				moveX = wmParams.x;
				moveY = wmParams.y;
				setClickable();
				
			} else {
				// Any other action, including release and cancel, ends the press: it records the
				// release time, slides the button to an edge, restarts the collapse timer and
				// stops the press animation.
				uptick = new Date().getTime();
				handler.post(moverunnable);
				handler.postDelayed(hiderunnable, 3000);
				stopAnimation();
			}
			// Returning false leaves the button's own touch handling in place, so the click
			// listener still fires on release.
			return false;
		}
	};

	private void setClickable() {
		// A drag of more than 100 px from the press position (a squared distance over 10000) turns
		// the release into a non-click: moving from (0,200) to (60,290) gives 3600+8100=11700.
		if (((moveX - downX) * (moveX - downX) + (moveY - downY) * (moveY - downY)) > 10000) {
			fwClickable = false;
		}
	}

	private void stopAnimation() {
		if (animation == null || floatingbutton == null) {
			return;
		}
		animation.setVisibility(View.GONE);
		animation.clearAnimation();
		
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) floatingbutton.getLayoutParams();
		mp.setMargins(0, 0, 0, 0);
		floatingbutton.requestLayout();
	}

	private void startAnimation() {
		// This runs 80 ms after a press. If the finger was already lifted, uptick minus downtick
		// lies between 0 and 80, so a quick tap shows no animation. During a held press, uptick
		// still holds the previous release, so the difference is negative and the animation
		// starts.
		if(uptick - downtick >= 0 && uptick - downtick <100){
			return;
		}
		if (!isshowing){
			return;
		}
		
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) floatingbutton.getLayoutParams();
		int pxsize = PxUtils.dip2px(7);
		mp.setMargins(pxsize, pxsize, 0, 0);
		floatingbutton.requestLayout();

		animation.startAnimation(rotateAnimation);
		animation.setVisibility(View.VISIBLE);
	}

	private void initLayout(Activity activity) {
		floatLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tcy_floatingwindow, null);
		floatingbutton = (Button) floatLayout.findViewById(R.id.floatingbutton);
		// These are the layout's declared dimensions rather than measured ones, because the view
		// has not been laid out yet.
		fwWidth = floatingbutton.getLayoutParams().width;
		fwHeight = floatingbutton.getLayoutParams().height;
		animation = (ImageView) floatLayout.findViewById(R.id.animation);
		redcircle = (ImageView) floatLayout.findViewById(R.id.redcircle);
		// 设置动画背景图片不可见
		animation.setVisibility(View.GONE);

		// windowManager and wmParams must be set up by initWindowManager before this runs.
		windowManager.addView(floatLayout, wmParams);
		isshowing = true;
	}

	private void initWindowManager(Activity activity) {
		// 定义WindowManagerLayoutParams对象
		wmParams = new WindowManager.LayoutParams();
		// 定义WindwoManager对象
		windowManager = activity.getWindowManager();

		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenwidth = dm.widthPixels;

		// 设置LayoutParams的属性
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window的类型
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗的位置
		wmParams.x = 0;
		wmParams.y = 200;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 设置悬浮窗的长宽
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	private void setButtonBackground(boolean isleft) {
		try {
			if (ishiding == isleft || !isshowing) {
				return;
			}

			String buttonname;
			if (isleft) {
				// The button collapses only when it is docked exactly at an edge, and the tab
				// image matches that edge; a button still sliding is left unchanged.
				if (wmParams.x == 0) {
					buttonname = "tcy_fw_left";
				} else if (wmParams.x == (screenwidth - floatLayout.getWidth())) {
					buttonname = "tcy_fw_right";
				} else {
					return;
				}
			} else {
				buttonname = "tcy_floatingwindow";
			}

			int buttonID = Utils.getIdByName("drawable", buttonname);
			floatingbutton.setBackgroundDrawable(Tcysdk.getInstance().getTopContext().getResources()
					.getDrawable(buttonID));

			ViewGroup.LayoutParams lp = floatingbutton.getLayoutParams();
			lp.height = fwHeight;

			if (isleft) {
				lp.width = fwWidth / 2;
			} else {
				lp.width = fwWidth;
			}

			floatingbutton.setLayoutParams(lp);

			// When the button collapses from the right edge, x is moved to the full screen width.
			if (isleft && wmParams.x != 0) {
				wmParams.x = screenwidth;
				windowManager.updateViewLayout(floatLayout, wmParams);
			}

			// This is recorded only after the change succeeds, so an IllegalArgumentException from
			// the window update leaves the state as it was.
			ishiding = isleft;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public static void showRedCircle() {
		// The badge is not shown while the SDK is open, and only for a context that already has an
		// instance; no instance is created here.
		if (Tcysdk.getInstance().isTcysdkOpen()) {
			return;
		}
		if (!instance.containsKey(Tcysdk.getInstance().getTopContext())) {
			return;
		}
		
		final FloatingWindow floatingWindow = instance.get(Tcysdk.getInstance().getTopContext());
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (floatingWindow.redcircle != null) {
					floatingWindow.redcircle.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}

	public static void hideRedCircle() {
		if (!instance.containsKey(Tcysdk.getInstance().getTopContext())) {
			return;
		}
		final FloatingWindow floatingWindow = instance.get(Tcysdk.getInstance().getTopContext());
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (floatingWindow.redcircle != null) {
					floatingWindow.redcircle.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public void hideFloatingWindow() {
		if (!isshowing) {
			return;
		}
		// 将hold住的悬浮窗隐藏
		floatLayout.setVisibility(View.GONE);
		// This only hides the window; it stays attached, and showFloatingWindow reuses it later.
		isshowing = false;
	}

	/**
	 * Method description：取得悬浮窗当前的X
	 * 
	 * @return int X
	 */
	public int getX() {
		return this.wmParams.x;
	}

	/**
	 * Method description：取得悬浮窗当前的Y
	 * 
	 * @return int Y
	 */
	public int getY() {
		return this.wmParams.y;
	}
	
	
	/**
	 * 销毁悬浮窗
	 */

	private void removeView() {
		if (windowManager != null && floatLayout != null) {
			windowManager.removeViewImmediate(floatLayout);
		}
	}
	
	/**
	 * 销毁
	 */
	public static void onDestroy(Context context) {
		if (null == context) {
			return;
		}
		try {
			// Removes the window and then drops the instance, so a later getInstance for this
			// context builds a new one; any exception is only logged.
			if (instance.containsKey(context)) {
				instance.get(context).removeView();
				instance.remove(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
