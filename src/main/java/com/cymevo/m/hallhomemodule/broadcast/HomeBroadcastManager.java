/*
 * Wraps the app-wide LocalBroadcastManager in a lazily created singleton, so home screen code can
 * register and unregister in-process receivers, and adds a game-update path through
 * BroadcastManager. HallGameUpdateBroadcastReceiver filters for the ON_GAME_UPDATE action and
 * forwards each match to its HallGameUpdateListener. The static tags and the singleton both read
 * CtGlobalDataCenter.applicationContext, so it must be set before this class is first used.
 */
package com.cymevo.m.hallhomemodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.broadcast.BroadcastManager;

public class HomeBroadcastManager {
    /**
     * Prefixed with the package name and computed once, when the class is initialized.
     */
    public static final String TAG_ENTERROOM_BYSHARE_TOHALLHOME = CtGlobalDataCenter.applicationContext
            .getPackageName() + ".TAG_ENTERROOM_BYSHARE_TOHALLHOME_TWO";
    public static final String TAG_ENTERROOM_BYSHARE_ROOM = "TAG_ENTERROOM_BYSHARE_ROOM";
    public static final String TAG_SHARE_TO_INTRODUCE = CtGlobalDataCenter.applicationContext
            .getPackageName() + ".TAG_SHARE_TO_INTRODUCE";
    private LocalBroadcastManager mLocalBroadcastManager;

    private HomeBroadcastManager() {
        mLocalBroadcastManager = LocalBroadcastManager
                .getInstance(CtGlobalDataCenter.applicationContext);
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization makes that creation happen once, even across threads.
     */
    private static class HomeBroadCastHolder{
        public static HomeBroadcastManager instance = new HomeBroadcastManager();
    }


    public static HomeBroadcastManager getInstance(){
        return HomeBroadCastHolder.instance;
    }

    public void registerBroadcastReceiver(BroadcastReceiver mReceiver, IntentFilter filter){
        mLocalBroadcastManager.registerReceiver(mReceiver , filter);
    }

    public void unregiterBroadcastReceiver(BroadcastReceiver receiver){
        // A null receiver is ignored instead of being passed to LocalBroadcastManager.
        if (receiver!=null){
            mLocalBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * This registers through BroadcastManager, keyed by key, not through mLocalBroadcastManager, so
     * unregiterBroadcastReceiver does not undo it.
     */
    public void registerGameUpdateBroadcastReceiver(Object key, HallGameUpdateBroadcastReceiver mBroadcastRev) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ON_GAME_UPDATE");
        BroadcastManager.getInstance().registerLocalReceiver(key, mBroadcastRev,filter);
    }


    public interface HallGameUpdateListener {
        public void onGameUpdate(Intent intent, BroadcastReceiver receiver);
    }

    public static class HallGameUpdateBroadcastReceiver extends BroadcastReceiver {

        HallGameUpdateListener mListener = null;

        public HallGameUpdateBroadcastReceiver(final HallGameUpdateListener listener) {
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ON_GAME_UPDATE".equals(action)) {
                // The receiver passes itself along so the listener can tell which receiver fired;
                // with a null listener, updates do nothing.
                if (mListener != null) {
                    mListener.onGameUpdate(intent, this);
                }
            }
        }
    }

    public interface LocationModifyListener {
        public void onLocationModify();
    }
}
