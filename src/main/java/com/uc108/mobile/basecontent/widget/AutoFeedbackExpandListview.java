/*
 * Expandable list that asks to be as tall as all its rows, for use inside a scrolling parent.
 */
package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 描述: 可嵌套在滚动控件中使用的ExpandableListView，测量时按全部内容展开高度
 */
public class AutoFeedbackExpandListview extends ExpandableListView {
    public AutoFeedbackExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFeedbackExpandListview(Context context) {
        super(context);
    }

    public AutoFeedbackExpandListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit; AT_MOST with this bound makes the list measure every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
