package com.cymevo.m.hallhomemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.uc108.gamecenter.commonutils.utils.PxUtils;

/**
 * Horizontal progress bar that doubles as the game button: the state label (play, open, update,
 * the percentage of a download ...) is drawn centred over the bar.
 */
public class UpdateProgressbar extends ProgressBar {
    private String text = "";
    private Paint textPaint;
    private Rect textBounds = new Rect();

    public UpdateProgressbar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        initPaint();
    }

    public UpdateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        initPaint();
    }

    public UpdateProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(PxUtils.dip2px(14));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() == 0) {
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
        float y = (getHeight() + textBounds.height()) / 2f - textBounds.bottom;
        canvas.drawText(text, x, y, textPaint);
    }
}
