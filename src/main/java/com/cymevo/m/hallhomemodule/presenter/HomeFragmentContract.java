/*
 * Declares the contract between the home fragment's view and its presenter. The presenter side
 * covers lifecycle steps (init, app-open, destroy), registering broadcast receivers for downloads,
 * game center errors, location and game opening, loading menu and home page data, the game
 * library, nickname and phone binding, uploading installed game info and weal tasks. The view side
 * receives the outcomes as dialogs, top menu and notice data, game lists with a local folder, weal
 * task data and download status updates for games. A presenter reaches the view through
 * setPresenter from BaseView, and the view's getRequestTag supplies a tag for its network
 * requests. The contract fixes no call order of its own.
 */
package com.cymevo.m.hallhomemodule.presenter;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.bean.BindPhoneConfig;
import com.cymevo.m.hallhomemodule.bean.WealTask;
import com.cymevo.m.hallhomemodule.ui.aggregation.IGameView;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.api.profile.bean.FoundModule;

import java.io.File;
import java.util.List;

public interface HomeFragmentContract {

    interface View extends BaseView<HomeFragmentContract.Presenter> {

        void setTag(boolean isSelectedBottom);

        void showUpgradePhoneDialog(boolean isForceClose);

        void showUpdateDialog();

        void showProgressDialog();

        void dismissProgressDialog();

        void showPortrait();

        /**
         * Three overloads identify the game either by its DownloadTask or by a game unique id
         * string; the third also passes an explicit IGameView.DownloadStatus.
         */
        void gameConnectionupdateDownloadStatus(DownloadTask downloadTask, boolean isGray);

        void gameConnectionupdateDownloadStatus(String gameUniqueId, boolean isGray);

        void gameConnectionupdateDownloadStatus(DownloadTask downloadTask, boolean isGray, IGameView.DownloadStatus status);

        void gameConnectionupdateFolderItem();

        void gameConnectionLoadError();

        void gameConnectiononGameOpen(String packageName);

        void gameConnectiononGameUnInstall(String packageName);

        void gameConnectiononNewDownload(DownloadTask downloadTask);

        void showNickNameDialog();

        void showNewNewsletterDialog(NewNewsLetter data);

        void setTopMenuData(List<FoundModule> gameList, boolean isFirst);

        void doNoticeData(FoundModule data);

        void showBindPhoneDialog(String description);

        void showBindPhoneFailDialog(final BindPhoneConfig bindPhoneConfig);

        /**
         * The card's games and the local folder's games are passed separately, together with the
         * local folder's title.
         */
        void initUiWithGameCount(List<HomePageCardItem.App> installGames, List<HomePageCardItem.App> localGames, String localTitle, List<HomePageCardItem.CollectionRecommend> folders, boolean hasMore, boolean showMyGames);

        void resetActivityBg();

        void onGetWealTaskData(WealTask data);
    }

    interface Presenter extends BasePresenter {

        void doInitLogic();

        void doOpenAppFunction();

        void doDestoryLogic();

        void clearCookie();

        void updateBottomPortrait();

        void registerGameCenterErrorBroadcastReceiver();

        void registerDownloadBrodacastReceiver();

        boolean savePic(Bitmap b, File file);

        Bitmap takeScreenShot(Dialog dialog);

        void removeFriendMsgListener();

        void getMenuData();

        void loadMenuCache();

        void getHomePageData();

        void initGameLibrary();

        void showModifyNicknameDialog();

        void checkNeedShowH5();

        void getBindPhoneConfig(boolean showBindPhoneFailDialog);

        void registerLocationBroadcastReceiver();

        void registerOpenGameBroadcast();

        void uploadInstallGameInfo();

        void getWealTaskList(int value);

        void startWealTask();

        int getLoginCount();
    }

}
