package com.cymevo.m.widgets.ctpulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Vertical container around a scrollable view T (built by the subclass) that can be pulled past
 * its start (Mode.PULL_FROM_START, the default) or its end (Mode.PULL_FROM_END). Pulled far enough
 * and released, it shows a spinner and calls OnRefreshListener.onRefresh until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START,
        PULL_FROM_END
    }

    /**
     * How the arrow of the loading view follows the pull: ROTATE turns it with the distance, FLIP
     * turns it over once releasing would refresh.
     */
    public enum AnimationStyle {
        ROTATE,
        FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING
    }

    /**
     * The container moves half the distance the finger moves.
     */
    private static final float FRICTION = 2.0f;
    private static final int LOADING_VIEW_HEIGHT_DP = 60;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    private Mode mMode = Mode.PULL_FROM_START;
    private AnimationStyle mAnimationStyle = AnimationStyle.ROTATE;
    private State mState = State.RESET;

    private T mRefreshableView;
    private LoadingView mLoadingView;
    private int mLoadingViewHeight;
    private int mTouchSlop;

    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionY;
    private ValueAnimator mScrollAnimator;

    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animationStyle) {
        super(context);
        mMode = mode;
        mAnimationStyle = animationStyle;
        init(context, null);
    }

    /**
     * Builds the view that is pulled, e.g. a ListView or a ScrollView.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very first content (pulling from the start may
     * begin).
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its very last content (pulling from the end may begin).
     */
    protected abstract boolean isReadyForPullEnd();

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // For example, at density 3.0 the band is 180 px high.
        mLoadingViewHeight = Math.round(LOADING_VIEW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // Called from the superclass constructor, so fields of the subclass are not yet
        // initialised when it runs.
        mRefreshableView = createRefreshableView(context, attrs);
        // Mode and style must be set before init(). The constructors that take them assign them
        // first, and changing them later has no effect on the built layout.
        mLoadingView = new LoadingView(context, mMode, mAnimationStyle);

        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams loadingParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingViewHeight);
        // Height 0 with weight 1 lets the wrapper take all the space left beside the loading view.
        LayoutParams wrapperParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        // The loading view sits outside the visible area (negative padding) and comes into view as
        // the container is scrolled by the pull.
        if (mMode == Mode.PULL_FROM_START) {
            addView(mLoadingView, loadingParams);
            addView(wrapper, wrapperParams);
            setPadding(0, -mLoadingViewHeight, 0, 0);
        } else {
            addView(wrapper, wrapperParams);
            addView(mLoadingView, loadingParams);
            setPadding(0, 0, 0, -mLoadingViewHeight);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Hides the spinner after a refresh and lets the view be pulled again.
     */
    public void onRefreshComplete() {
        // Ignored in every other state.
        if (mState == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    private boolean isReadyForPull() {
        return mMode == Mode.PULL_FROM_START ? isReadyForPullStart() : isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up or cancel ends any drag, and the event is never taken from the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // While refreshing, every touch goes to the child.
        if (mState == State.REFRESHING) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotionY = mLastMotionY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged && isReadyForPull()) {
            float diff = event.getY() - mLastMotionY;
            boolean pullsAway = mMode == Mode.PULL_FROM_START ? diff > mTouchSlop : diff < -mTouchSlop;
            if (pullsAway) {
                // mInitialMotionY keeps the down position, so the slop distance counts toward the
                // pull.
                mLastMotionY = event.getY();
                mIsBeingDragged = true;
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mState == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isReadyForPull()) {
                    return false;
                }
                mInitialMotionY = mLastMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    return false;
                }
                mLastMotionY = event.getY();
                pullEvent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                } else {
                    setState(State.RESET);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the container by half the finger's distance, only in the pulling direction.
     */
    private void pullEvent() {
        // Positive when the finger moved up. For example, in start mode a finger moved 240 px down
        // gives a scroll of -120, and with a 180 px band the scale is 0.67, so the state is
        // PULL_TO_REFRESH. A finger moved 360 px down gives -180, scale 1, so the state is
        // RELEASE_TO_REFRESH.
        float distance = mInitialMotionY - mLastMotionY;
        int scroll;
        if (mMode == Mode.PULL_FROM_START) {
            scroll = Math.round(Math.min(distance, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.max(distance, 0) / FRICTION);
        }
        scrollTo(0, scroll);
        float scale = Math.abs(scroll) / (float) mLoadingViewHeight;
        mLoadingView.onPull(scale);
        // Dragged back to the start, the state is left as it was. Releasing there resets it.
        if (scroll != 0) {
            setState(scale >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void setState(State state) {
        // Repeats are ignored, so onRefresh fires once per entry into REFRESHING.
        if (mState == state) {
            return;
        }
        mState = state;
        switch (state) {
            case RESET:
                mLoadingView.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                mLoadingView.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                mLoadingView.releaseToRefresh();
                break;
            case REFRESHING:
                mLoadingView.refreshing();
                // Holds the container scrolled by the full band height so the spinner stays wholly
                // in view.
                smoothScrollTo(mMode == Mode.PULL_FROM_START ? -mLoadingViewHeight : mLoadingViewHeight);
                // Called after the state has changed. A synchronous onRefreshComplete() inside the
                // listener therefore resets at once.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
                break;
        }
    }

    private void smoothScrollTo(int scrollY) {
        // Cancelled before the equality check, so an animation toward an older target never keeps
        // running.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == scrollY) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollY);
        mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    /**
     * The band shown while pulling: an arrow pointing where the list will move, replaced by a
     * spinner while refreshing.
     */
    private static class LoadingView extends FrameLayout {

        private final ImageView mArrowView;
        private final ProgressBar mProgressBar;
        private final AnimationStyle mAnimationStyle;

        LoadingView(Context context, Mode mode, AnimationStyle animationStyle) {
            super(context);
            mAnimationStyle = animationStyle;
            mArrowView = new ImageView(context);
            mArrowView.setImageResource(mode == Mode.PULL_FROM_START
                    ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
            addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mProgressBar = new ProgressBar(context);
            mProgressBar.setVisibility(View.GONE);
            addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        void onPull(float scale) {
            if (mAnimationStyle == AnimationStyle.ROTATE) {
                // Turns the arrow 0 to 180 degrees as the pull grows to the band height, capped at
                // 180.
                mArrowView.setRotation(Math.min(scale, 1f) * 180f);
            }
        }

        void pullToRefresh() {
            if (mAnimationStyle == AnimationStyle.FLIP) {
                mArrowView.setRotation(0f);
            }
        }

        void releaseToRefresh() {
            if (mAnimationStyle == AnimationStyle.FLIP) {
                mArrowView.setRotation(180f);
            }
        }

        void refreshing() {
            mArrowView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        void reset() {
            // Cleared for both styles, so the next pull starts with the arrow upright.
            mArrowView.setRotation(0f);
            mArrowView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
