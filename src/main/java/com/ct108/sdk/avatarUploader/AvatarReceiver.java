/*
 * Receives the "avatarUploadCallBack" broadcast and passes its result to one static callback,
 * which then fires only once. An empty "url" extra is reported as a failure with the "error1" and
 * "error2" extras; otherwise onSuccess gets the url and "localPath".
 */
package com.ct108.sdk.avatarUploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AvatarReceiver extends BroadcastReceiver {

    public static String Action = "avatarUploadCallBack";
    /**
     * Static, so one pending callback is shared across all receiver instances; it is cleared after
     * each handled broadcast.
     */
    public static AvatarUploader.Callback callback = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no callback registered, the broadcast is dropped.
        if(callback == null) {
            return;
        }
        if (intent.getAction().equals(Action)) {
            String url = intent.getStringExtra("url");
            if(TextUtils.isEmpty(url)) {
                try {
                    String failure = intent.getStringExtra("error1");
                    String internalFailure = intent.getStringExtra("error2");
                    callback.onFailure(failure, internalFailure);
                } catch (Exception e) {
                    // If reading the extras or the first onFailure call throws, the callback is
                    // told of failure again with generic messages.
                    callback.onFailure("upload error", "upload error");
                }
            } else {
                String localPath = intent.getStringExtra("localPath");
                callback.onSuccess(url, localPath);
            }
            // Cleared after a matching broadcast, so each registered callback is notified at most
            // once.
            callback = null;
        }
    }
}
