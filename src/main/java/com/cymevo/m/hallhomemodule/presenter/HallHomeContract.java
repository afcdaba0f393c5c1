/*
 * Declares the contract between the hall home view and its presenter. The view shows dialogs,
 * progress and a portrait, and the presenter runs init, app-open, destroy, cookie, screenshot and
 * H5 check logic. Its View is typed to receive a HomeFragmentContract.Presenter through
 * setPresenter, not this contract's own Presenter.
 */
package com.cymevo.m.hallhomemodule.presenter;

import android.app.Dialog;
import android.graphics.Bitmap;

import java.io.File;

public interface HallHomeContract {

    interface View extends BaseView<HomeFragmentContract.Presenter> {

        void setTag(boolean isSelectedBottom);

        void showUpgradePhoneDialog(boolean isForceClose);

        void showUpdateDialog();

        void showProgressDialog();

        void dismissProgressDialog();

        void showPortrait();

        @Override
        String getRequestTag();
    }

    interface Presenter extends BasePresenter {

        void doInitLogic();

        void clearCookie();

        void updateBottomPortrait();

        void doOpenAppFunction();

        void removeFriendMsgListener();

        void doOnDestoryLogic();

        boolean savePic(Bitmap b, File file);

        Bitmap takeScreenShot(Dialog dialog);

        void checkNeedShowH5();
    }

}
