package com.cymevo.m.widgets.recyclerview.controller;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * Smooth scroller that stops with the target item at a chosen place of the list: its start (TOP),
 * its middle (MIDDLE), or, with DEFAULT, just where the item becomes fully visible.
 */
public class SmoothPositionController extends LinearSmoothScroller {

    public static final int DEFAULT = 0;
    public static final int TOP = 1;
    public static final int MIDDLE = 2;

    private final int mSmoothPosition;

    public SmoothPositionController(Context context, int smoothPosition) {
        super(context);
        mSmoothPosition = smoothPosition;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (mSmoothPosition) {
            case TOP:
                // This moves the item's start onto the list's start. With boxStart 0 and viewStart
                // 300, it returns -300.
                return boxStart - viewStart;
            case MIDDLE:
                // This aligns the two centres, with integer halves rounding down. For box 0..1000
                // and view 300..500, it returns 500 - 400 = 100.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            default:
                // DEFAULT, and any other value, uses LinearSmoothScroller's fit for
                // snapPreference.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        }
    }
}
