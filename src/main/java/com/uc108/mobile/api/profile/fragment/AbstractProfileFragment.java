/*
 * Contract for profile fragments built on BaseFragment: subclasses load goods, render screen
 * parts, react to an avatar and report whether data is empty.
 */
package com.uc108.mobile.api.profile.fragment;

import com.uc108.mobile.basecontent.BaseFragment;

public abstract class AbstractProfileFragment extends BaseFragment {

    public abstract void getGoods();

    public abstract void renderBg();

    public abstract void onGetAvatar();

    public abstract void renderMenus();

    public abstract void renderGoodsMenu();

    public abstract boolean isDataEmpty();

}
