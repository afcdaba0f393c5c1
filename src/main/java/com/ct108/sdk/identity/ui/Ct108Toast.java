/*
 * Builds a toast with a custom layout, looked up by resource name, that shows one line of text
 * near the bottom of the screen.
 */
package com.ct108.sdk.identity.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

public class Ct108Toast extends Toast {

    public Ct108Toast(Context context) {
        super(context);
    }

    /**
     * Returns a plain Toast that is not yet shown, so the caller must call show(). The layout and
     * its message view are found by name, and the toast sits 100 pixels above the bottom edge.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {


        Toast result = new Toast(context);
        LinearLayout mLayout = (LinearLayout) LayoutInflater.from(context).inflate(PackageUtilsInCommon.getIdByName(context, "layout", "ct108_toast"), null);

        TextView mTextview = (TextView) mLayout.findViewById(PackageUtilsInCommon.getIdByName(context, "id", "message"));
        mTextview.setText(text);
        result.setView(mLayout);
        result.setGravity(Gravity.BOTTOM, 0, 100);
        result.setDuration(duration);
        return result;
    }

}
