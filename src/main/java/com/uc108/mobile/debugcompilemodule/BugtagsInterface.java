/*
 * Contract that a Bugtags implementation loaded by CtBugtags must meet: setup with token and
 * channel, plus activity resume, pause and touch hooks.
 */
package com.uc108.mobile.debugcompilemodule;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public interface BugtagsInterface {
    void init(String token, int channel, Application application);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDispatchTouchEvent(Activity activity, MotionEvent event);
}
