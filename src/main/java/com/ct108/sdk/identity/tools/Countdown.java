package com.ct108.sdk.identity.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ct108.sdk.identity.listener.OnCountdownListener;

/**
 * 获取验证码后的重发倒计时，按短信类型各保留一个，操作对象（手机号或用户名）变了可以立即重发
 */
public class Countdown {
    /** 倒计时秒数 */
    private static final int COUNT_SECONDS = 60;
    private static final long ONE_SECOND = 1000;

    /**
     * One countdown per SMS type. Static so it outlives the dialog, which can reattach through
     * setOnCountDownListener.
     */
    private static SparseArray<Countdown> countdowns = new SparseArray<Countdown>();
    /**
     * Main-looper handler, so ticks and listener calls always run on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private int count;
    private String lastOperationInfo;
    private OnCountdownListener onCountDownListener;

    /**
     * Decrements before notifying. Starting at 60, the first tick shows 59; the tick that reaches
     * 0 calls notifyFinished and posts no more.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                notifyCount();
                handler.postDelayed(this, ONE_SECOND);
            } else {
                notifyFinished();
            }
        }
    };

    private Countdown(OnCountdownListener listener, String operationInfo) {
        this.onCountDownListener = listener;
        this.lastOperationInfo = operationInfo;
        this.count = COUNT_SECONDS;
    }

    /**
     * 取该类型的倒计时，没有时返回null
     */
    public static Countdown get(int type) {
        return countdowns.get(type);
    }

    /**
     * 开始一个新的倒计时，替换该类型原有的倒计时
     *
     * @param operator 发送对象（手机号或用户名）
     */
    public static void createCountDown(OnCountdownListener listener, int type, String operator) {
        // Stops the previous tick of this type first, so the old listener gets no further calls.
        destoryCountDown(type);
        Countdown countdown = new Countdown(listener, operator);
        countdowns.put(type, countdown);
        // Shows "60秒后重新获取" at once. The first decrement comes one second later.
        countdown.notifyCount();
        handler.postDelayed(countdown.tick, ONE_SECOND);
    }

    public static void destoryCountDown(int type) {
        Countdown countdown = countdowns.get(type);
        if (countdown != null) {
            handler.removeCallbacks(countdown.tick);
            // Detaches the removed instance from its view.
            countdown.onCountDownListener = null;
            countdowns.remove(type);
        }
    }

    /**
     * 倒计时是否已结束
     */
    public boolean isOverTime() {
        // A finished countdown stays in the map, so callers of get() must check this.
        return count <= 0;
    }

    /**
     * 发送对象是否与上次不同
     */
    public boolean isChangeOperator(String operator) {
        if (operator == null) {
            // A null operator counts as unchanged only if the last one was null too.
            return lastOperationInfo != null;
        }
        return !operator.equals(lastOperationInfo);
    }

    /**
     * 剩余秒数
     */
    public int getCount() {
        return count;
    }

    /**
     * 修改剩余秒数，小于等于0时下一次计时即结束
     */
    public void setCount(int count) {
        // The value takes effect at the next tick. For example, setCount(0) ends the countdown
        // about one second later, when count drops to -1.
        this.count = count;
    }

    public String getLastOperationInfo() {
        return lastOperationInfo;
    }

    /**
     * 更换接收计时的界面，传null表示界面已关闭
     */
    public void setOnCountDownListener(OnCountdownListener listener) {
        this.onCountDownListener = listener;
    }

    private void notifyCount() {
        if (onCountDownListener != null) {
            onCountDownListener.onCount(count, count + "秒后重新获取");
        }
    }

    private void notifyFinished() {
        if (onCountDownListener != null) {
            onCountDownListener.onCountDownFinished();
        }
    }
}
