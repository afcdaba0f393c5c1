/*
 * Callback interface whose two hooks receive an icon view and a city name.
 */
package com.uc108.mobile.gamecenter.ui.fragment;

import com.uc108.ctimageloader.view.CtSimpleDraweView;

public interface OnUpdateHomeData {
    void onStartAnimatorListener(CtSimpleDraweView gameIcon);

    void onCityChangeListerer(String cityName);
}
