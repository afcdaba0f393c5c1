package com.cymevo.m.hallhomemodule.ui.widget.base;

import com.uc108.mobile.basecontent.listener.CustomClickListener;

/**
 * One entry of a bottom bar that shows an icon and a label of its own.
 */
public interface IBarFunctionView {
    void loadIcon(String imageUrl);

    void setContent(String contentStr);

    void setViewVisible(boolean visible);

    String getRedPointFlag();

    void setRedPointFlag(String redPointFlag);

    void showBottomBarRedPoint(boolean isShow);

    void setViewOnClickListener(CustomClickListener customClickListener);
}
