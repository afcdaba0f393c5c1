/*
 * Styles a Button as the grey cancel action; all three constructors run the same setup, so
 * instances built in code and instances inflated from XML look the same.
 */
package com.ct108.h5game.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ct108.wechatpay.ct_h5game.R;

public class CancelButton extends Button {
    public CancelButton(Context context) {
        super(context);
        initView(context);
    }

    public CancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Text size is given in dp, so 14 scales with screen density but ignores the user's font-size
     * setting.
     */
    private void initView(Context context) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextColor(Color.parseColor("#9B9B9B"));
        setBackgroundResource(R.drawable.h5_bg_dialog_btn_cancel);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }
}
