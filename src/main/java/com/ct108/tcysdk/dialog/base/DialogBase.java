/*
 * Base for SDK dialogs stacked by DialogMananger. show registers an SDK listener, increments
 * GlobalData.numSDKDialog, wraps mainView in an alert dialog and hides the floating window.
 * closeDialog removes the listener and decrements the count, and the isclose flag makes it do this
 * at most once. SDK callbacks reach onEvent on the UI thread, where code 17 triggers refreshUI.
 * The back key steps back one dialog, or closes everything when only one remains in
 * GlobalData.dialogBaseList.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.tcysdk.presenter.DialogMananger;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.ViewOperator;

import java.util.HashMap;

/**
 * Dialog基类
 */
public abstract class DialogBase extends ViewOperator {
	protected View mainView;
	protected Dialog dialog;

	/**
	 * Set when closeDialog dismisses an existing dialog. After that, further closes return early,
	 * so the counter is decremented at most once.
	 */
	private boolean isclose = false;
	private int exitAnimation = R.style.TcysdkDialogExitLeft;
	private DialogProgressBar loading;
	/**
	 * Reposts each SDK callback through Tcysdk's runOnUiThread, so subclass onEvent code can touch
	 * views.
	 */
	private TcysdkListener tcysdkListener = new TcysdkListener() {

		@Override
		public void onCallback(final int resultCode, final String msg,
				final HashMap<String, Object> data) {
			Tcysdk.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onEvent(resultCode, msg, data);
				}
			});

		}
	};

	/**
	 * The progress dialog is created on first use and then reused. DialogProgressBar.show ignores
	 * calls while its dialog is already open.
	 */
	public void showLoading() {
		if (loading == null) {
			loading = new DialogProgressBar(context);
		}
		loading.show();
	}

	public void hideLoading() {
		if (loading != null) {
			loading.close();
		}
	}

	/**
	 * 弹出Dialog
	 * 
	 * @param isLeftIn
	 *            从左侧进入
	 */
	public void show(boolean isLeftIn) {
		// If the manager declines, nothing is registered, counted or shown.
		if (!DialogMananger.isNeedNewDialog(this)) {
			return;
		}
		TcysdkListenerWrapper.addListener(tcysdkListener);
		GlobalData.numSDKDialog++;
		dialog = Tools.createAlertDialog(context, mainView);

		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

			@Override
			public boolean onBackKeyClicked() {
				onBack();
				return true;
			}
		});
		dialog.getWindow().setWindowAnimations(
				isLeftIn ? R.style.TcysdkDialogEnterLeft
						: R.style.TcysdkDialogEnterRight);
		dialog.show();
		FloatingWindow.getInstance().hideFloatingWindow();
		DialogMananger.openNewDialog(this);
	}

	/**
	 * Re-shows the dialog without animation and ignores isLeftIn. The dialog must already exist
	 * from an earlier show.
	 */
	public void showDialog(boolean isLeftIn) {
		dialog.getWindow().setWindowAnimations(0);
		dialog.show();
	}

	/**
	 * Dialog关闭事件，关闭程序调用
	 */
	public void onClose() {
		// Broadcasts code 16, empties the manager's stack and then closes this dialog if it is
		// still open. DialogMain animates out to the left; other dialogs are dismissed at once.
		TcysdkListenerWrapper.onCallback(16, "Dialog closed all", null);

		DialogMananger.closeAllDialog();
		if (!isclose) {
			if (this instanceof DialogMain) {
				onClose(true);
			} else {
				onClose(false);
			}
		}
		if (Tcysdk.getInstance().isNeedFloatingWindow()) {
			FloatingWindow.getInstance().showFloatingWindow();
		}
	}

	/**
	 * 从容器中关闭
	 * 
	 * @param isLeftOut
	 *            向左移除
	 */
	public void onClose(boolean isLeftOut) {
		closeDialog(isLeftOut, false);
	}

	private void closeDialog(boolean isLeftOut, boolean isImedately) {
		if (isclose) {
			return;
		}
		TcysdkListenerWrapper.removeListener(tcysdkListener);
		if (dialog != null) {
			isclose = true;
			GlobalData.numSDKDialog--;
			// Milliseconds before dismiss, so the exit style set just above can apply. A normal
			// left exit waits 1 ms; the back-key path uses the right-exit style and waits 10 ms.
			int time = 1;
			if (isLeftOut) {
				Window window = dialog.getWindow();
				if (!isImedately) {
					exitAnimation = R.style.TcysdkDialogExitLeft;
				} else {
					exitAnimation = R.style.TcysdkDialogExitRight;
					time = 10;
				}
				window.setWindowAnimations(exitAnimation);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				}, time);
			} else {
				dialog.dismiss();
			}
		}
	}

	/**
	 * 按下系统返回键Dialog事件
	 */
	public void onBack() {
		backToLastDialog();
	}

	/**
	 * With one dialog left, going back closes the whole SDK UI via onClose. Otherwise this dialog
	 * leaves the manager's list, slides out and broadcasts code 17. Its own listener is already
	 * removed by then, so only the remaining dialogs refresh.
	 */
	private void backToLastDialog() {
		if (GlobalData.dialogBaseList == null) {
			return;
		}
		if (GlobalData.dialogBaseList.size() == 1) {
			onClose();
			return;
		}
		DialogMananger.closeDialog(this);
		closeDialog(true, true);
		TcysdkListenerWrapper.onCallback(17, "back to last dialog", null);
	}

	/**
	 * 接收SDK回调的事件
	 * 
	 * @param resultCode
	 * @param msg
	 * @param data
	 */
	public void onEvent(int resultCode, String msg,
			HashMap<String, Object> data) {
		switch (resultCode) {
		case 17:
			refreshUI();
			break;
		}
	}

	public void onPause() {

	}

	/**
	 * 重写刷新UI时调用
	 */
	public void refreshUI() {
	}

	/**
	 * dialog is null until show has created it.
	 */
	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
