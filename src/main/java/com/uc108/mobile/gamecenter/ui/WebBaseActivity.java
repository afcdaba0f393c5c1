/*
 * Base for web screens that adds the smtt SDK's DownloadListener; onActivityResult only passes
 * results to the parent class.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.Intent;

import com.tencent.smtt.sdk.DownloadListener;

public class WebBaseActivity extends WebBaseActivityBase implements DownloadListener
{


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
