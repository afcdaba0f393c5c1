package com.uc108.mobile.basecontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Page layout that closes by a swipe to the right: a horizontal drag on the touch view moves the
 * page along with the finger; let go past half the width and the page slides out and the listener
 * is told to finish, otherwise it slides back.
 */
public class SlidingFinishRLView extends RelativeLayout implements View.OnTouchListener {

    private static final int SCROLL_DURATION = 300;

    private final int mTouchSlop;
    private final Scroller mScroller;
    private OnSildingFinishListener onSildingFinishListener;
    private int downX;
    private int downY;
    private int lastX;
    private boolean isSilding;
    private boolean isFinish;

    public SlidingFinishRLView(Context context) {
        this(context, null);
    }

    public SlidingFinishRLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    /**
     * The view whose touches are watched for the swipe, usually the page's scrolling content.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, because the page moves under the finger and
                // view-relative x would shift with it.
                downX = lastX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                // deltaX is positive when the finger moves left. A more negative scrollX moves the
                // content right.
                int deltaX = lastX - moveX;
                lastX = moveX;
                // A slide starts only on a rightward move past the touch slop while the vertical
                // movement stays within it. Leftward and vertical drags stay with the touch view.
                if (!isSilding && moveX - downX > mTouchSlop
                        && Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
                    isSilding = true;
                }
                if (isSilding) {
                    // Never past the left edge: the page only moves to the right.
                    scrollTo(Math.min(0, getScrollX() + deltaX), 0);
                    // Consuming the move stops the touch view from scrolling as well.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSilding) {
                    isSilding = false;
                    // scrollX is negative while the page is moved right. For example, at width
                    // 1080, a 600px drag gives -600 <= -540, so the page finishes.
                    if (getScrollX() <= -getWidth() / 2) {
                        isFinish = true;
                        // The page slides the rest of the way to -width, leaving it fully off the
                        // right edge.
                        mScroller.startScroll(getScrollX(), 0, -getWidth() - getScrollX(), 0, SCROLL_DURATION);
                    } else {
                        isFinish = false;
                        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, SCROLL_DURATION);
                    }
                    // The redraw makes computeScroll run the Scroller's animation.
                    postInvalidate();
                    // The touch view saw the drag start; it gets a cancel so the drag is no click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        // Returning false lets the touch view handle everything that is not part of a slide.
        return false;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            // The finish is reported once, only after the slide-out ends. isFinish is cleared so
            // later frames do not repeat it.
            if (mScroller.isFinished() && isFinish) {
                isFinish = false;
                if (onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                }
            }
        }
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }
}
