/*
 * Receives scroll-offset changes from ObservableScrollView, plus an adjustScroll hook taking a
 * height.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget.scrollvp;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    void adjustScroll(int scrollHeight);
}
