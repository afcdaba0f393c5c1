/*
 * Matrix plugin listener that keeps the default handling, then logs each non-null issue and passes
 * its tag, type as text, key and content to CtReleaseTools.
 */
package com.uc108.mobile.debugcompilemodulereleaseimp;

import android.content.Context;
import android.util.Log;

import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;
import com.uc108.mobile.debugcompilemodule.CtReleaseTools;

public class TestPluginListener extends DefaultPluginListener {

    public static final String TAG = "Matrix.lwj";

    public TestPluginListener(Context context) {
        super(context);
    }

    @Override
    public void onReportIssue(Issue issue) {
        super.onReportIssue(issue);

        if (issue == null) {
            return;
        }

        Log.e(TAG, issue.toString());

        // The issue key fills the version argument, and the numeric type is turned into a string.
        CtReleaseTools.customAppPerformance(issue.getTag(), "" + issue.getType(), issue.getKey(), issue.getContent());

    }
}
