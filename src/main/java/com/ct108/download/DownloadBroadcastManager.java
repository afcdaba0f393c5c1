/*
 * Carries download events over the app's local broadcast channel. Each send method puts the task
 * as an extra under one key with an action string. registerDownloadBroadcastReceiver subscribes a
 * receiver to all eight actions, and the receiver maps each action back to one CtDownloadListener
 * method. CtDownloadManager sends these from its executor tasks, so listeners hear of a change
 * after it has been cached and persisted.
 */
package com.ct108.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.uc108.mobile.broadcast.BroadcastManager;

public class DownloadBroadcastManager {

    /**
     * Extra key shared by sendBroadcast and onReceive; both must use the same key, or listeners
     * receive a null task.
     */
    private static final String KEY_TASK = "task";

    public static interface CtDownloadListener {
        public void onNewDownload(DownloadTask task);

        public void onDownloadStart(DownloadTask task);

        public void onDownloadUpdated(DownloadTask task);

        public void onDownloadSuccessed(DownloadTask task);

        public void onDownloadResumed(DownloadTask task);

        public void onDownloadPaused(DownloadTask task);

        public void onDownloadFailed(DownloadTask task);

        public void onDownloadCanceled(DownloadTask task);
    }

    /**
     * Adapts broadcasts to a single listener; the listener must not be null, since every handled
     * action calls it.
     */
    public static class CtDownloadBroadcastReceiver extends BroadcastReceiver {
        private CtDownloadListener ctDownloadListener;

        public CtDownloadBroadcastReceiver(CtDownloadListener ctDownloadListener) {
            this.ctDownloadListener = ctDownloadListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The task is read back as a Parcelable, so DownloadTask must be parcelable for the
            // extra to survive the intent.
            DownloadTask task = intent.getParcelableExtra(KEY_TASK);
            // Action strings must match those used by the send methods; an action that matches
            // none of them is ignored.
            if (action.equals("ON_NEW_DOWNLOAD")) {
                ctDownloadListener.onNewDownload(task);
            } else if (action.equals("ON_DOWNLOAD_START")) {
                ctDownloadListener.onDownloadStart(task);
            } else if (action.equals("ON_DOWNLOAD_CANCELED")) {
                ctDownloadListener.onDownloadCanceled(task);
            } else if (action.equals("ON_DOWNLOAD_UPDATED")) {
                ctDownloadListener.onDownloadUpdated(task);
            } else if (action.equals("ON_DOWNLOAD_SUCCESS")) {
                ctDownloadListener.onDownloadSuccessed(task);
            } else if (action.equals("ON_DOWNLOAD_RESUMED")) {
                ctDownloadListener.onDownloadResumed(task);
            } else if (action.equals("ON_DOWNLOAD_PAUSED")) {
                ctDownloadListener.onDownloadPaused(task);
            } else if (action.equals("ON_DOWNLOAD_FAILED")) {
                ctDownloadListener.onDownloadFailed(task);
            }

        }

    }

    /**
     * Holder class, so the instance is created the first time getInstance runs.
     */
    private static class DownloadBroadcastHolder {
        public static DownloadBroadcastManager INSTANCE = new DownloadBroadcastManager();
    }

    public static DownloadBroadcastManager getInstance() {
        return DownloadBroadcastHolder.INSTANCE;
    }

    /**
     * Builds an intent with no target component, so only receivers registered for the action
     * through the local channel get it.
     */
    private void sendBroadcast(String action, DownloadTask task) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(KEY_TASK, task);
        BroadcastManager.getInstance().sendLocalBroadcast(intent);
    }

    public void sendOnNewDownloadBroadcast(DownloadTask task) {
        sendBroadcast("ON_NEW_DOWNLOAD", task);
    }

    public void sendOnStartBroadcast(DownloadTask task) {
        sendBroadcast("ON_DOWNLOAD_START", task);
    }

    public void sendOnUpdateBroadcast(DownloadTask task) {
        sendBroadcast("ON_DOWNLOAD_UPDATED", task);
    }

    public void sendOnSuccessBroadcast(DownloadTask task) {
        sendBroadcast("ON_DOWNLOAD_SUCCESS", task);
    }

    public void sendOnResumedBroadcast(DownloadTask task) {
        sendBroadcast("ON_DOWNLOAD_RESUMED", task);
    }

    public void sendOnPausedBroadcast(DownloadTask task) {
        sendBroadcast("ON_DOWNLOAD_PAUSED", task);
    }

    public void sendOnFailedBroadcast(DownloadTask task) {
        sendBroadcast("ON_DOWNLOAD_FAILED", task);
    }

    public void sendOnCanceledBroadcast(DownloadTask task) {
        sendBroadcast("ON_DOWNLOAD_CANCELED", task);
    }

    /**
     * The filter lists the same eight actions that onReceive handles; a new event needs a send
     * method, a filter entry and a branch in onReceive.
     */
    public void registerDownloadBroadcastReceiver(CtDownloadBroadcastReceiver downloadBroadcastReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ON_NEW_DOWNLOAD");
        filter.addAction("ON_DOWNLOAD_START");
        filter.addAction("ON_DOWNLOAD_UPDATED");
        filter.addAction("ON_DOWNLOAD_SUCCESS");
        filter.addAction("ON_DOWNLOAD_RESUMED");
        filter.addAction("ON_DOWNLOAD_PAUSED");
        filter.addAction("ON_DOWNLOAD_FAILED");
        filter.addAction("ON_DOWNLOAD_CANCELED");
        BroadcastManager.getInstance().registerLocalReceiver(downloadBroadcastReceiver, filter);
    }

}
