/*
 * Single shared registry that sends broadcasts and registers receivers, either in-process through
 * LocalBroadcastManager or system-wide through the application context. Receivers registered with
 * a key (such as a page object) are grouped in per-key lists, so one unRegisterReceiver(key) call
 * releases all of that key's local and global receivers. Receivers registered without a key go
 * into separate maps and can only be released one at a time with
 * unRegisterReceiver(BroadcastReceiver). A running count of registrations is kept for logging.
 */
package com.uc108.mobile.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册和管理全局广播和LocalBroadcast
 * 可按key统一管理同一页面的广播，
 * Unregister 最好采用 {@link #unRegisterReceiver(Object)}
 */
public class BroadcastManager {
    /**
     * Each receiver maps to itself, so these maps act as sets. Only
     * unRegisterReceiver(BroadcastReceiver) reads them.
     */
    private Map<BroadcastReceiver, BroadcastReceiver> mIndependentLocalReceiverMap;
    private Map<BroadcastReceiver, BroadcastReceiver> mIndependentGlobalReceiverMap;
    /**
     * Keyed lists. Registering the same receiver twice under one key stores it twice, and it is
     * then unregistered twice.
     */
    private Map<Object, List<BroadcastReceiver>> mLocalReceiverMap;
    private Map<Object, List<BroadcastReceiver>> mGlobalReceiverMap;

    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Rises by one per registration and falls by one per removal. For example, two receivers under
     * key A plus one without a key give 3, and unRegisterReceiver(A) then brings it back to 1. It
     * is only logged.
     */
    private int registerSize;

    private BroadcastManager() {
        mIndependentLocalReceiverMap = new HashMap<>();
        mIndependentGlobalReceiverMap = new HashMap<>();
        mLocalReceiverMap = new HashMap<>();
        mGlobalReceiverMap = new HashMap<>();
        registerSize = 0;
        // The application context is used for both kinds of registration, so receivers are not
        // tied to any activity's lifetime and must be unregistered explicitly.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(CtGlobalDataCenter.applicationContext);
    }

    /**
     * The holder class is loaded only on first call, and JVM class initialization ensures exactly
     * one instance is created.
     */
    public static BroadcastManager getInstance() {
        return BroadcastManagerHolder.INSTANCE;
    }

    /**
     * Broadcasts intent to local broadcast listeners
     * 本地发送广播
     *
     * @param action
     */
    public void sendLocalBroadcast(String action) {
        // The intent carries only the action. A receiver in this process whose filter matches that
        // action receives it; other apps never do.
        Intent intent = new Intent();
        intent.setAction(action);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 发送本地广播
     *
     * @param intent
     */
    public void sendLocalBroadcast(Intent intent) {
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Broadcasts intent to system listeners
     * 发送系统广播
     *
     * @param action
     */
    public void sendGlobalBroadcast(String action) {

        Intent intent = new Intent();
        intent.setAction(action);
        // Sent through the system with no receiver permission, so any registered receiver whose
        // filter matches the action can receive it.
        CtGlobalDataCenter.applicationContext.sendBroadcast(intent);
    }

    /**
     * 发送系统广播
     *
     * @param intent
     */
    public void sendGlobalBroadcast(Intent intent) {
        CtGlobalDataCenter.applicationContext.sendBroadcast(intent);
    }

    /**
     * 发送有序广播
     *
     * @param intent
     */
    public void sendOrderedBroadcast(Intent intent) {
        // A null permission means no permission is required; matching receivers run one at a time
        // in priority order.
        CtGlobalDataCenter.applicationContext.sendOrderedBroadcast(intent, null);
    }

    /**
     * 注册本地广播
     *
     * @param receiver 注意注册页面生命周期结束时必须 {@link #unRegisterReceiver(BroadcastReceiver)}
     * @param filter   action
     */
    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A null key routes the receiver into the keyless map, so only the receiver-based
        // unRegisterReceiver releases it; the key-based one returns immediately on null.
        registerLocalReceiver(null, receiver, filter);
    }

    /**
     * 注册本地广播，建议使用此方法统一管理同一个页面的广播
     *
     * @param key      对应BroadcastReceiver的多个列表key，可以为提供Activity，Fragment. 注册页面生命周期结束时必须 {@link #unRegisterReceiver(Object)}
     * @param receiver
     * @param filter   action
     */
    public void registerLocalReceiver(Object key, BroadcastReceiver receiver, IntentFilter filter) {
        if (key != null) {
            List<BroadcastReceiver> list = mLocalReceiverMap.get(key);
            // The first registration for a key creates its list; later ones append to the same
            // list, and the re-put leaves the entry unchanged.
            if (list == null) {
                list = new ArrayList<>();
            }

            list.add(receiver);
            mLocalReceiverMap.put(key, list);
            // Only the receiver is recorded, not its filter, so unregistering removes it from
            // every action it was registered for.
            mLocalBroadcastManager.registerReceiver(receiver, filter);
            registerSize++;
        } else {
            mIndependentLocalReceiverMap.put(receiver, receiver);
            mLocalBroadcastManager.registerReceiver(receiver, filter);
            registerSize++;
        }
        LogUtil.i("devlog111", "broadcast register size: " + registerSize);
    }

    /**
     * 注册系统广播
     *
     * @param receiver 注意注册页面生命周期结束时必须 {@link #unRegisterReceiver(BroadcastReceiver)}
     * @param filter   action
     */
    public void registerGlobalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registerGlobalReceiver(null, receiver, filter);
    }

    /**
     * 注册系统广播，建议使用此方法统一管理同一个页面的广播
     *
     * @param key      对应BroadcastReceiver的多个列表key，可以为提供Activity，Fragment. 注册页面生命周期结束时必须 {@link #unRegisterReceiver(Object)}
     * @param receiver
     * @param filter   action
     */
    public void registerGlobalReceiver(Object key, BroadcastReceiver receiver, IntentFilter filter) {
        if (key != null) {
            List<BroadcastReceiver> list = mGlobalReceiverMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
            }

            list.add(receiver);
            mGlobalReceiverMap.put(key, list);
            CtGlobalDataCenter.applicationContext.registerReceiver(receiver, filter);
            registerSize++;
        } else {
            mIndependentGlobalReceiverMap.put(receiver, receiver);
            CtGlobalDataCenter.applicationContext.registerReceiver(receiver, filter);
            registerSize++;
        }
        LogUtil.i("devlog111", "broadcast register size: " + registerSize);
    }

    /**
     * 解注册
     *
     * @param key 同 {@link #registerLocalReceiver(Object, BroadcastReceiver, IntentFilter)} 或 {@link #registerGlobalReceiver(Object, BroadcastReceiver, IntentFilter)}
     */
    public void unRegisterReceiver(Object key) {
        // A null key does nothing; receivers registered without a key are untouched here.
        if (null == key) return;

        List<BroadcastReceiver> localList = mLocalReceiverMap.get(key);
        List<BroadcastReceiver> globalList = mGlobalReceiverMap.get(key);

        if (localList != null) {
            for (BroadcastReceiver receiver : localList) {
                // Null entries are skipped and do not lower the count.
                if (receiver == null) continue;
                registerSize--;
                // A failure, such as the IllegalArgumentException thrown for a receiver that is no
                // longer registered, is printed and the loop continues. The remaining receivers
                // are still released, and the key is still removed.
                try {
                    mLocalBroadcastManager.unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mLocalReceiverMap.remove(key);
        }
        // The same key is checked in the global map too, so one call clears both kinds of
        // registration.
        if (globalList != null) {
            for (BroadcastReceiver receiver : globalList) {
                if (receiver == null) continue;
                registerSize--;

                try {
                    CtGlobalDataCenter.applicationContext.unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mGlobalReceiverMap.remove(key);
        }

        LogUtil.i("devlog111", "broadcast unregister size: " + registerSize);
    }

    /**
     * 取消注册单个BroadcastReceiver
     *
     * @param receiver 需为 默认注册获得的receiver
     */
    public void unRegisterReceiver(BroadcastReceiver receiver) {
        // Since each value equals its key, a non-null result means the receiver was registered
        // without a key. Local and global are checked separately, so a receiver present in both is
        // removed from both.
        if (mIndependentLocalReceiverMap.get(receiver) != null) {
            // The count and the map entry are updated before the unregister attempt, so both stay
            // updated even if that call throws.
            registerSize--;
            mIndependentLocalReceiverMap.remove(receiver);
            try {
                mLocalBroadcastManager.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mIndependentGlobalReceiverMap.get(receiver) != null) {
            registerSize--;
            mIndependentGlobalReceiverMap.remove(receiver);
            try {
                CtGlobalDataCenter.applicationContext.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.i("devlog111", "broadcast unregister size: " + registerSize);
    }

    /**
     * Lazy-initialization holder used by getInstance().
     */
    private static class BroadcastManagerHolder {
        public final static BroadcastManager INSTANCE = new BroadcastManager();
    }
}
