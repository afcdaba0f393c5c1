package com.uc108.mobile.basecontent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.uc108.mobile.basecontent.R;

/**
 * Dialog without frame or title around a caller's own content, shown at a fixed width given in
 * dp.
 */
public class SpecialDialog extends Dialog {

    private final int widthPx;

    public SpecialDialog(int widthDp, Context context) {
        super(context, R.style.progress_dialog_theme);
        // Adding 0.5 rounds to the nearest pixel. For example, 300dp at density 2.75 gives 825px.
        widthPx = (int) (widthDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMyContent(View view) {
        setContentView(view, new ViewGroup.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window gets the same width as the content view, so the two agree.
            attributes.width = widthPx;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }
}
