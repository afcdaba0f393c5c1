/*
 * Callback interface that hands an AppBean to its implementer through onUpdate.
 */
package com.uc108.mobile.gamecenter.ui.listeners;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;

public interface OnGameUpdateListener {
    void onUpdate(AppBean appBean);
}
