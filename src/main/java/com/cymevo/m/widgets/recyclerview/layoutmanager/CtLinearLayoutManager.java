package com.cymevo.m.widgets.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cymevo.m.widgets.recyclerview.controller.SmoothPositionController;

/**
 * Vertical LinearLayoutManager whose smoothScrollToPosition stops the target at the place given
 * by a SmoothPositionController constant.
 */
public class CtLinearLayoutManager extends LinearLayoutManager {

    /**
     * One of the SmoothPositionController constants, handed to every controller this manager
     * creates.
     */
    private final int mSmoothPosition;

    public CtLinearLayoutManager(Context context) {
        this(context, SmoothPositionController.DEFAULT);
    }

    public CtLinearLayoutManager(Context context, int smoothPosition) {
        super(context);
        mSmoothPosition = smoothPosition;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new controller each call, since each one carries its own target; startSmoothScroll
        // stops any scroll still running.
        SmoothPositionController controller = new SmoothPositionController(recyclerView.getContext(), mSmoothPosition);
        controller.setTargetPosition(position);
        startSmoothScroll(controller);
    }
}
