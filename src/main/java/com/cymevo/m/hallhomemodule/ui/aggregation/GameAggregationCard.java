package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.FolderPopupWindow;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The game card of the aggregated home page. It turns the home card data into the home grid
 * (games, the "my game" folder, the server's folders and the local folder) kept in
 * HomeShowLogic, shows it with the template fitting the count (one game, a short list, or the
 * paged grid) and opens a folder in the folder popup.
 */
public class GameAggregationCard extends RelativeLayout {
    private static final int MAX_LIST_COUNT = 3;

    private FrameLayout contentLayout;
    private TextView loadErrorTv;
    private IGameView gameView;
    private FolderPopupWindow popupWindow;
    private IGameView.FolderBitmapCallback folderBitmapCallback;
    private BroadcastReceiver addNewGameReceiver;

    public GameAggregationCard(Context context) {
        super(context);
        init();
    }

    public GameAggregationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameAggregationCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gameaggregation_card, this, true);
        contentLayout = (FrameLayout) findViewById(R.id.fl_game_content);
        loadErrorTv = (TextView) findViewById(R.id.tv_load_error);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A game added to "my game" outside the home page (a new H5 game) is shown at once.
        addNewGameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateFolderItem();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ADD_NEW_GAME");
        BroadcastManager.getInstance().registerLocalReceiver(addNewGameReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (addNewGameReceiver != null) {
            BroadcastManager.getInstance().unRegisterReceiver(addNewGameReceiver);
            addNewGameReceiver = null;
        }
    }

    public void setFolderBitmapCallback(IGameView.FolderBitmapCallback folderBitmapCallback) {
        this.folderBitmapCallback = folderBitmapCallback;
    }

    /**
     * @param installGames   the games of the card
     * @param localGames     the games recommended for the player's area, shown as the local folder
     * @param localTitle     the name of the local folder
     * @param folders        the folders the server sends with the card
     * @param hasMore        whether a "more games" entry (the search) ends the grid
     * @param showMyGames    whether the "my game" folder leads the grid
     */
    public void initUiWithGameCount(List<HomePageCardItem.App> installGames, List<HomePageCardItem.App> localGames,
                                    String localTitle, List<HomePageCardItem.CollectionRecommend> folders,
                                    boolean hasMore, boolean showMyGames) {
        List<AppBean> items = new ArrayList<>();
        // hasFolder is set by every entry that is not a plain game: the "my game", server and
        // local folders and the "more games" entry. It forces the paged grid whatever the count.
        boolean hasFolder = false;
        if (showMyGames) {
            // Grid order is "my game" first, then the card's games, the server folders, the local
            // folder and "more games" last.
            items.add(createFolder(getContext().getString(R.string.my_game),
                    GameCacheManager.getInstance().getMyGame(GameMode.MODE_CLASSIC)));
            hasFolder = true;
        }
        items.addAll(toAppBeans(installGames));
        if (CollectionUtils.isNotEmpty(folders)) {
            for (HomePageCardItem.CollectionRecommend folder : folders) {
                // A folder without a name is dropped, since folders are found by name and an empty
                // name never matches in getFolderByName.
                if (folder == null || TextUtils.isEmpty(folder.folderName)) {
                    continue;
                }
                items.add(createFolder(folder.folderName, toAppBeans(folder.folderApps)));
                hasFolder = true;
            }
        }
        if (CollectionUtils.isNotEmpty(localGames)) {
            AppBean localFolder = createFolder(TextUtils.isEmpty(localTitle)
                    ? getContext().getString(R.string.local_game) : localTitle, toAppBeans(localGames));
            // isLocal is the mark getLocalAppBean looks for, which is how the search page finds
            // this folder.
            localFolder.isLocal = true;
            items.add(localFolder);
            hasFolder = true;
        }
        if (hasMore) {
            AppBean moreGames = new AppBean();
            moreGames.appType = AppBean.APP_TYPE_FIND_GAMES;
            moreGames.gameName = getContext().getString(R.string.more_game);
            // The icon is given as a resource URI built from the drawable id.
            moreGames.iconUrl = "res:///" + R.drawable.icon_folder_search;
            items.add(moreGames);
            hasFolder = true;
        }
        // HomeShowLogic stores this same list, not a copy, so its folder edits show on the next
        // showGame. It is set before the broadcast below, so receivers read the new items.
        HomeShowLogic.getInstance().setShowItems(items);
        showItems(items, hasFolder);
        // The search page rebuilds its local games from the new data.
        BroadcastManager.getInstance().sendLocalBroadcast("ACTION_AGGREGATION_DATA_INITED");
    }

    /**
     * One game gets the single game template, up to three games the list, anything else (more
     * games, or any folder) the paged grid.
     */
    private void showItems(final List<AppBean> items, boolean hasFolder) {
        loadErrorTv.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        // With no items no template is made. gameView stays null and the download updates skip it.
        if (items.isEmpty()) {
            gameView = null;
            return;
        }
        // Any folder or "more games" entry rules out the one-game and list templates, even for one
        // item.
        if (!hasFolder && items.size() == 1) {
            gameView = new OneGameView(getContext(), contentLayout);
        } else if (!hasFolder && items.size() <= MAX_LIST_COUNT) {
            gameView = new TwoGameView(getContext());
        } else {
            gameView = new MoreThan9GameView(getContext(), contentLayout, false, folderBitmapCallback, 0, 0);
            // Only the first paged grid built gets the bitmap callback; later rebuilds pass null.
            folderBitmapCallback = null;
        }
        contentLayout.addView(gameView.getView());
        // The posted run shows the games in the template added here, even if gameView is replaced
        // before it runs.
        final IGameView shownView = gameView;
        // The list template sizes its items from the laid out container, so the games are shown
        // after the next layout pass.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                shownView.showGame(items);
            }
        });
    }

    private AppBean createFolder(String name, List<AppBean> apps) {
        AppBean folder = new AppBean();
        folder.appType = AppBean.APP_TYPE_FOLDER;
        folder.gameName = name;
        // A null game list becomes an empty folder, so the folder list is never null for folders
        // made here.
        folder.folder = apps == null ? new ArrayList<AppBean>() : apps;
        return folder;
    }

    /**
     * The game library's bean of each card entry (by abbreviation, then package); an entry the
     * library does not know is shown from the card data itself.
     */
    private List<AppBean> toAppBeans(List<HomePageCardItem.App> apps) {
        List<AppBean> appBeans = new ArrayList<>();
        if (apps == null) {
            return appBeans;
        }
        for (HomePageCardItem.App app : apps) {
            if (app == null) {
                continue;
            }
            AppBean appBean = null;
            // Lookup goes by abbreviation first and by package second.
            if (!TextUtils.isEmpty(app.appCode)) {
                appBean = GameCacheManager.getInstance().getAppCacheByAbbr(app.appCode);
            }
            if (appBean == null && !TextUtils.isEmpty(app.packageName)) {
                appBean = GameCacheManager.getInstance().getAppCache(app.packageName);
            }
            if (appBean == null) {
                appBean = new AppBean();
                appBean.appId = app.id;
                appBean.gameAbbreviation = app.appCode;
                appBean.gamePackageName = app.packageName;
                appBean.appType = app.appType;
                appBean.iconUrl = app.iconUrl;
                // Without a name in the card content, the abbreviation is shown as the name.
                appBean.gameName = app.content != null && !TextUtils.isEmpty(app.content.name) ? app.content.name : app.appCode;
            }
            appBeans.add(appBean);
        }
        return appBeans;
    }

    public void loadError() {
        contentLayout.setVisibility(View.GONE);
        loadErrorTv.setVisibility(View.VISIBLE);
    }

    public void onNewDownload(DownloadTask task) {
        if (task == null) {
            return;
        }
        // The task id is looked up as a package name, as in toAppBeans.
        AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());
        // A new download of an installed game is its update.
        IGameView.DownloadStatus status = appBean != null && GameUtils.isGameInstalled(appBean)
                ? IGameView.DownloadStatus.UPDATE : IGameView.DownloadStatus.NONE;
        updateDownloadStatus(task, false, status);
    }

    public void updateDownloadStatus(DownloadTask task, boolean showDialog) {
        updateDownloadStatus(task, showDialog, IGameView.DownloadStatus.NONE);
    }

    public void updateDownloadStatus(DownloadTask task, boolean showDialog, IGameView.DownloadStatus status) {
        if (gameView != null) {
            gameView.updateDownloadStatus(task, false, status);
        }
        // The open folder popup shows games of the grid too, so it gets the same status.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.updateDownloadStatus(task, false, status);
        }
    }

    public void updateDownloadStatus(String packageName, boolean showDialog) {
        if (gameView != null) {
            gameView.updateDownloadStatus(packageName, false, IGameView.DownloadStatus.NONE);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.updateDownloadStatus(packageName, false, IGameView.DownloadStatus.NONE);
        }
    }

    public void onGameOpen(String packageName) {
        updateDownloadStatus(packageName, false);
    }

    /**
     * An uninstalled game leaves the "my game" folder.
     */
    public void onGameUnInstall(String packageName) {
        AppBean myGameFolder = HomeShowLogic.getInstance().getMyGameFolder();
        if (myGameFolder != null && myGameFolder.containsApp(packageName)) {
            // This loop iterates a copy, because removeItem takes games out of this same folder
            // list while it runs.
            for (AppBean appBean : new ArrayList<>(myGameFolder.folder)) {
                if (TextUtils.equals(appBean.gamePackageName, packageName)) {
                    HomeShowLogic.getInstance().removeItem(appBean);
                }
            }
            // The grid and any open popup are redrawn from the changed folder.
            updateFolderItem();
        } else {
            // A game outside "my game" keeps its cell; only its status is refreshed.
            updateDownloadStatus(packageName, false);
        }
    }

    /**
     * Redraws the grid after the folders changed, and the open folder with it; a game just added
     * to "my game" flies into its folder.
     */
    public void updateFolderItem() {
        List<AppBean> items = HomeShowLogic.getInstance().getShowItems();
        if (gameView != null) {
            gameView.showGame(items);
        }
        if (popupWindow != null && popupWindow.isShowing() && popupWindow.getData() != null) {
            // The popup reloads its folder by name, which picks up the changed list.
            popupWindow.updateView(popupWindow.getData().gameName);
        }
        if (gameView instanceof MoreThan9GameView) {
            // The folder cell is found before the redraw settles. The animation is posted so it
            // runs after it, and showAddAnimation does nothing unless a game was added since its
            // last run.
            final View myGameView = ((MoreThan9GameView) gameView).findFolderView(getContext().getString(R.string.my_game));
            post(new Runnable() {
                @Override
                public void run() {
                    HomeShowLogic.getInstance().showAddAnimation(myGameView);
                }
            });
        }
    }

    /**
     * Opens the named folder over the home page, growing out of its cell.
     */
    public void showPopUpWindow(String folderName, View folderView, int position, boolean showGuide) {
        AppBean folder = HomeShowLogic.getInstance().getFolderByName(folderName);
        if (folder == null || folderView == null) {
            return;
        }
        // This is integer division: 2160 / 1080 gives 2, a long screen, while 1920 / 1080 gives 1.
        boolean isLongScreen = Utils.displayMetrics().heightPixels / Utils.displayMetrics().widthPixels >= 2;
        popupWindow = new FolderPopupWindow(getContext(), isLongScreen);
        popupWindow.setData(folder);
        popupWindow.setPosition(position);
        int[] location = new int[2];
        // The cell's screen position and size are what the popup grows out of.
        folderView.getLocationOnScreen(location);
        popupWindow.setLocation(location);
        popupWindow.setEndViewSize(folderView.getWidth(), folderView.getHeight());
        popupWindow.setShowGuide(showGuide);
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * @param dismiss close the popup when it is showing
     * @return whether the folder popup was showing
     */
    public boolean isPopupWindowShow(boolean dismiss) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return false;
        }
        // The result says the popup was showing, also when it is dismissed here.
        if (dismiss) {
            popupWindow.dismiss();
        }
        return true;
    }

    /**
     * The second step of the first-start guide: the "my game" folder opens with its guide.
     */
    public void showMyFolderGuide() {
        // Only the paged grid holds folders; the other templates have no "my game" folder to open.
        if (gameView instanceof MoreThan9GameView) {
            ((MoreThan9GameView) gameView).openFolderWithGuide(getContext().getString(R.string.my_game));
        }
    }
}
