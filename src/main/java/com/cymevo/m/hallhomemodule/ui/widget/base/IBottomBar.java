package com.cymevo.m.hallhomemodule.ui.widget.base;

import com.uc108.mobile.api.hall.bean.BottomBarBean;

import java.util.List;

/**
 * A home bottom bar as BottomBarLogic drives it.
 */
public interface IBottomBar {
    void init();

    void loadBar(List<BottomBarBean> barBeans);

    void loadBarBg(String bgUrl);
}
