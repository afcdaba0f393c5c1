/*
 * Callbacks for a branding video in a VideoView: prepared, finished, or failed.
 */
package com.uc108.mobile.runtime;

import android.widget.VideoView;

public interface IBrandingShow {
    void onMediaPrepared(VideoView mVideoView);
    void onBradingCompletion(VideoView mVideoView);
    void onBradingError(VideoView mVideoView);
}
