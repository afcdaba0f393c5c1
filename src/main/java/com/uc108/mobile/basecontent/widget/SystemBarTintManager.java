package com.uc108.mobile.basecontent.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the status bar of an activity whose window draws under a translucent status bar: a view
 * of the status bar's height is laid over the top of the decor view and given the tint.
 */
public class SystemBarTintManager {

    private final SystemBarConfig mConfig;
    private final boolean mStatusBarAvailable;
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        // The tint applies only if the window already has the translucent-status flag when this is
        // constructed. Otherwise every setter does nothing.
        mStatusBarAvailable = (window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        mConfig = new SystemBarConfig(activity, mStatusBarAvailable);
        if (mStatusBarAvailable) {
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            // The view stays hidden until setStatusBarTintEnabled(true) is called.
            mStatusBarTintView.setVisibility(View.GONE);
            // It is added as the last child, so it is drawn over the decor's content at the top.
            decorViewGroup.addView(mStatusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // Without the flag mStatusBarTintView is null, so this guard is required.
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A drawable or colour resource; 0 removes the tint.
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /**
     * Sizes of the system bars of the activity's window.
     */
    public static class SystemBarConfig {
        private final boolean mTranslucentStatusBar;
        private final int mStatusBarHeight;
        private final int mActionBarHeight;

        private SystemBarConfig(Activity activity, boolean translucentStatusBar) {
            Resources res = activity.getResources();
            mTranslucentStatusBar = translucentStatusBar;
            // This looks up the platform status bar height by name. A missing resource gives 0.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
            mActionBarHeight = getActionBarHeight(activity);
        }

        private static int getActionBarHeight(Context context) {
            TypedValue tv = new TypedValue();
            // A theme with no actionBarSize gives 0.
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
            return 0;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }

        /**
         * How far the content must stay below the top of the window: the status bar when the
         * content is drawn under it, plus the action bar if asked for.
         */
        public int getPixelInsetTop(boolean withActionBar) {
            // For example, translucent with a 72px status bar and a 168px action bar gives 240
            // with the action bar and 72 without.
            return (mTranslucentStatusBar ? mStatusBarHeight : 0) + (withActionBar ? mActionBarHeight : 0);
        }
    }
}
