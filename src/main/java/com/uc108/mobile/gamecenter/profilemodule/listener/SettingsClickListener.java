/*
 * Callback that receives the FoundModule of a clicked item.
 */
package com.uc108.mobile.gamecenter.profilemodule.listener;

import com.uc108.mobile.api.profile.bean.FoundModule;

public interface SettingsClickListener {
    public void onclick(FoundModule foundBean);
}
