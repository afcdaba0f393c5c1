/*
 * Treats GlobalData.dialogBaseList as a stack whose last element is the top; pushes and removals
 * go through GlobalDataOperator. After each close the new top is reshown, or, when the stack is
 * empty, the floating window comes back if the SDK needs one.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.dialog.DialogMain;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.floatingwindow.FloatingWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog管理，支持Dialog的堆栈式管理
 */
public class DialogMananger {

	/**
	 * 打开一个新的Dialog
	 */
	public static void openNewDialog(DialogBase dialogBase) {
		GlobalDataOperator.openNewDialog(dialogBase);
	}

	/**
	 * 关闭一个Dialog
	 */
	public static void closeDialog(DialogBase dialogBase) {
		// The removal must happen before openPreDialog, which reshows whatever is now last in the
		// list.
		GlobalDataOperator.closeDialog(dialogBase);
		openPreDialog();
	}

	/**
	 * 打开上一个Dialog
	 */
	private static void openPreDialog() {
		List<DialogBase> list = GlobalData.dialogBaseList;
		if (!list.isEmpty()) {
			list.get(list.size() - 1).showDialog(true);
			// Only the main dialog is refreshed when it returns to the top.
			if (list.get(list.size() - 1) instanceof DialogMain) {
				list.get(list.size() - 1).refreshUI();
			}
		} else {
			if (Tcysdk.getInstance().isNeedFloatingWindow()) {
				FloatingWindow.getInstance().showFloatingWindow();
			}
		}
	}

	/**
	 * 关闭所有的Dialog
	 */
	public static void closeAllDialog() {
		// Every dialog gets onClose, with true only for the last (top) one; with three dialogs the
		// calls pass false, false, true. The list is emptied afterwards by GlobalDataOperator.
		List<DialogBase> list = GlobalData.dialogBaseList;
		int size = list.size();
		for (int i = 0; i < size; ++i) {
			if (i == size - 1) {
				list.get(i).onClose(true);
			} else {
				list.get(i).onClose(false);
			}
		}
		GlobalDataOperator.closeAllDialog();
	}

	/**
	 * 判断是否需要打开一个新的Dialog
	 */
	public static boolean isNeedNewDialog(DialogBase dialogBase) {
		// Returns true only when the dialog is not in the stack; a null list counts as empty.
		// After a match at index i, each later iteration calls onBack on list.get(i + 1). With
		// stack [A, B, C] and A passed in, index becomes 1, onBack runs on B twice, and the result
		// is false.
		List<DialogBase> list = GlobalData.dialogBaseList;
		if (list == null)
			list = new ArrayList<DialogBase>();
		boolean isExist = true;
		int index = -1;
		int size = list.size();
		for (int i = 0; i < size; ++i) {
			if (isExist && dialogBase.equals(list.get(i))) {
				index = i + 1;
				isExist = false;
			} else if (!isExist) {
				list.get(index).onBack();
			}
		}
		return isExist;
	}
}
