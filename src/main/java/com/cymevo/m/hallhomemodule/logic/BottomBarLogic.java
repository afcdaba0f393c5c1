/*
 * Keeps one shared bottom bar and feeds it tab data. setBottomBar accepts and initializes the
 * first non-null bar and ignores later ones until removeBottomBar clears it. loadBottomBar does
 * nothing without a bar, loads only the background when the list is empty, and otherwise loads the
 * items and then the background.
 */
package com.cymevo.m.hallhomemodule.logic;

import com.cymevo.m.hallhomemodule.ui.widget.base.IBottomBar;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.hall.bean.BottomBarBean;

import java.util.List;

public class BottomBarLogic {
    private static BottomBarLogic bottomBarLogic = new BottomBarLogic();
    private IBottomBar bottomBar;
    private boolean isInit = false;

    public static BottomBarLogic getInstance() {
        return bottomBarLogic;
    }

    public void setBottomBar(IBottomBar bottomBar) {
        if (bottomBar == null) {
            return;
        }
        // A second bar is ignored while one is set, even if it is a different object.
        if (isInit) {
            return;
        }
        this.bottomBar = bottomBar;
        this.bottomBar.init();
        isInit = true;
    }

    public void removeBottomBar() {
        bottomBar = null;
        isInit = false;
    }

    public void loadBottomBar(List<BottomBarBean> bottomBarBeenList,String selectedIcon){
        if(null == bottomBar){
            return;
        }
        if (CollectionUtils.isEmpty(bottomBarBeenList)) {
            bottomBar.loadBarBg(selectedIcon);
        } else {
            bottomBar.loadBar(bottomBarBeenList);
            bottomBar.loadBarBg(selectedIcon);
        }
    }

}
