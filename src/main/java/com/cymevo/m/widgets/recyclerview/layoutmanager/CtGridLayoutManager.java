package com.cymevo.m.widgets.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cymevo.m.widgets.recyclerview.controller.SmoothPositionController;

/**
 * Vertical GridLayoutManager whose smoothScrollToPosition stops the target at the place given by
 * a SmoothPositionController constant.
 */
public class CtGridLayoutManager extends GridLayoutManager {

    /**
     * One of the SmoothPositionController constants, handed to every controller this manager
     * creates.
     */
    private final int mSmoothPosition;

    public CtGridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, SmoothPositionController.DEFAULT);
    }

    public CtGridLayoutManager(Context context, int spanCount, int smoothPosition) {
        super(context, spanCount);
        mSmoothPosition = smoothPosition;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh controller per call keeps an earlier target from carrying over;
        // startSmoothScroll stops any smooth scroll still running.
        SmoothPositionController controller = new SmoothPositionController(recyclerView.getContext(), mSmoothPosition);
        controller.setTargetPosition(position);
        startSmoothScroll(controller);
    }
}
