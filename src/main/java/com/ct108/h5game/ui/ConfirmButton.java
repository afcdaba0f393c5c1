/*
 * Styles a Button as the confirm action, with white text on its own drawable; all three
 * constructors run the same setup.
 */
package com.ct108.h5game.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ct108.wechatpay.ct_h5game.R;

public class ConfirmButton extends Button {
    public ConfirmButton(Context context) {
        super(context);
        initView(context);
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs after the super constructor has applied any XML attributes, so a textColor, background
     * or textSize set in a layout is overridden here.
     */
    private void initView(Context context) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextColor(Color.parseColor("#ffffff"));
        setBackgroundResource(R.drawable.h5_bg_dialog_btn_ok);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }
}
