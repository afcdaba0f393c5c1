/*
 * Relays scroll state codes from any sender to one registered listener through a static Handler.
 * sendMsg wraps the int as Message.what and queues it. When the message is dispatched, the handler
 * passes what to whichever TcyAppHandleMsg is set at that moment, so delivery is asynchronous.
 */
package com.uc108.mobile.gamecenter.util;

import android.os.Handler;
import android.os.Message;

public class ScrollMessageUtil {
    /**
     * Codes travel as Message.what; any int is passed through, not just these three.
     */
    public static final int SCROLL_DOWN = 1;
    public static final int SCROLL_UP = 2;
    public static final int SCROLL_FINISH = 3;

    private static ScrollMessageUtil mMessageUtil;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages dispatched while no listener is set are dropped.
            if (mTcyAppHandleMsg != null) {
                mTcyAppHandleMsg.onTcyHandleMsg(msg.what);
            }
        }
    };
    private static TcyAppHandleMsg mTcyAppHandleMsg;

    public interface TcyAppHandleMsg {
        void onTcyHandleMsg(int msg);
    }

    /**
     * Instances carry no state; every member in use is static.
     */
    public static ScrollMessageUtil getInstance() {
        if (mMessageUtil == null) {
            mMessageUtil = new ScrollMessageUtil();
        }
        return mMessageUtil;
    }

    private ScrollMessageUtil() {
    }

    public static void sendMsg(int msg) {
        Message message = new Message();
        message.what = msg;
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * Only one listener is kept: each call replaces the last, and passing null stops delivery.
     */
    public static void setTcyAppHandleMsgListener(TcyAppHandleMsg tcyAppHandleMsgListener) {
        mTcyAppHandleMsg = tcyAppHandleMsgListener;
    }
}
