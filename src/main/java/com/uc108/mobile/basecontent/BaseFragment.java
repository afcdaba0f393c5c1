/*
 * Base fragment that caches its host as a BaseActivity and passes request tags and progress
 * dialogs to it. It also unregisters its broadcast receivers when destroyed.
 */
package com.uc108.mobile.basecontent;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.uc108.mobile.broadcast.BroadcastManager;

/**
 * 功能： 基础Fragment.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mContext;
    protected static final int TOOL_BAR_MAX_ALPHA = 255;
    protected String tag = toString();

    protected int toolBarFullAlphaOffset = 0;//需要设置值
    protected int toolBarAlpha = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a BaseActivity, so only BaseActivity
        // subclasses may host these fragments.
        mContext = (BaseActivity) getActivity();
    }

    public String getRequestTag() {
        // Returns an empty string when the tag cannot be read, for example if mContext is still
        // null before onCreate.
        try {
            return mContext.getRequestTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastManager.getInstance().unRegisterReceiver(this);
    }

    public void showProgressDialog() {
        // Nothing happens without a host, so calls before onCreate are ignored.
        if (mContext != null) {
            mContext.showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (mContext == null) {
            return;
        }
        mContext.dismissProgressDialog();
    }
}
