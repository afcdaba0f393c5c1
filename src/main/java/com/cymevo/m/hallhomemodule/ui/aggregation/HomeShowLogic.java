package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home page shows, shared by the home card, its folder popup and the search page: the
 * list of games and folders on the home grid, with the "my game" folder (the player's own games)
 * and the local folder (the games recommended for the player's area) among them. It also owns
 * the animation layer of the home page, used when a game is added to "my game".
 */
public class HomeShowLogic {
    private static final int ANIMATION_DURATION = 500;

    /**
     * This is the list handed in by setShowItems, not a copy. Edits made here are seen by every
     * view showing it.
     */
    private List<AppBean> showItems = new ArrayList<>();
    private boolean showTips = true;
    private AppBean lastAddedItem;

    private RelativeLayout animationLayout;
    private CtSimpleDraweView animationIcon;
    private CtSimpleDraweView animationIconBg;

    private HomeShowLogic() {
    }

    /**
     * The holder class creates the one instance on first use; the JVM's class initialisation makes
     * that thread-safe.
     */
    public static HomeShowLogic getInstance() {
        return HomeShowLogicHolder.instance;
    }

    /**
     * The animation layer of the home page: a full-size layout holding the flying icon and its
     * background.
     */
    public void setAnimView(RelativeLayout animationLayout, CtSimpleDraweView animationIcon, CtSimpleDraweView animationIconBg) {
        this.animationLayout = animationLayout;
        this.animationIcon = animationIcon;
        this.animationIconBg = animationIconBg;
    }

    public void setShowItems(List<AppBean> items) {
        // Null is stored as an empty list, so the loops below never see null.
        showItems = items == null ? new ArrayList<AppBean>() : items;
    }

    public List<AppBean> getShowItems() {
        return showItems;
    }

    /**
     * showTips and the animation views survive a clear.
     */
    public void clear() {
        showItems = new ArrayList<>();
        lastAddedItem = null;
    }

    /**
     * The folder of the games recommended for the player's area, or null when the home page has
     * none.
     */
    public AppBean getLocalAppBean() {
        for (AppBean item : showItems) {
            // A local folder needs both the isLocal mark and the folder type.
            if (item != null && item.isLocal && item.appType == AppBean.APP_TYPE_FOLDER) {
                return item;
            }
        }
        return null;
    }

    public List<AppBean> getLocalAppBeans() {
        AppBean localAppBean = getLocalAppBean();
        return localAppBean == null ? null : localAppBean.folder;
    }

    public AppBean getFolderByName(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return null;
        }
        for (AppBean item : showItems) {
            if (item != null && item.appType == AppBean.APP_TYPE_FOLDER && TextUtils.equals(item.gameName, folderName)) {
                return item;
            }
        }
        return null;
    }

    public AppBean getMyGameFolder() {
        for (AppBean item : showItems) {
            if (item != null && item.appType == AppBean.APP_TYPE_FOLDER && item.isMyGameApp()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds a game to the front of the "my game" folder.
     *
     * @return false when the home page has no "my game" folder or the game is in it already
     */
    public boolean addItem(AppBean appBean) {
        AppBean myGameFolder = getMyGameFolder();
        if (appBean == null || myGameFolder == null) {
            return false;
        }
        // A null game list is made empty before the duplicate check and the insert.
        if (myGameFolder.folder == null) {
            myGameFolder.folder = new ArrayList<>();
        }
        // Duplicates are judged by package name.
        if (myGameFolder.containsApp(appBean.gamePackageName)) {
            return false;
        }
        myGameFolder.folder.add(0, appBean);
        // This is kept for showAddAnimation. A second add before it runs replaces the first, so
        // only the last game flies.
        lastAddedItem = appBean;
        return true;
    }

    /**
     * Takes a game out of the "my game" folder.
     */
    public boolean removeItem(AppBean appBean) {
        AppBean myGameFolder = getMyGameFolder();
        if (appBean == null || myGameFolder == null || CollectionUtils.isEmpty(myGameFolder.folder)) {
            return false;
        }
        for (int i = 0; i < myGameFolder.folder.size(); i++) {
            // Games match by package name, not by instance, and only the first match is removed.
            if (TextUtils.equals(myGameFolder.folder.get(i).gamePackageName, appBean.gamePackageName)) {
                myGameFolder.folder.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Flies the icon of the game added last from the middle of the home page into target (the
     * "my game" folder), once per added game.
     */
    public void showAddAnimation(View target) {
        final AppBean appBean = lastAddedItem;
        // The game is cleared before the checks, so a call that cannot animate still uses it up.
        lastAddedItem = null;
        if (appBean == null || target == null || animationLayout == null || animationIcon == null) {
            return;
        }
        HallFrescoImageLoader.loadImage(animationIcon, appBean.iconUrl);
        if (animationIconBg != null && !TextUtils.isEmpty(appBean.iconBg)) {
            HallFrescoImageLoader.loadImage(animationIconBg, appBean.iconBg);
        }
        int[] layoutLocation = new int[2];
        int[] targetLocation = new int[2];
        animationLayout.getLocationOnScreen(layoutLocation);
        target.getLocationOnScreen(targetLocation);
        // With a background, their common parent moves, so the icon and its background fly
        // together.
        View icon = animationIconBg != null ? (View) animationIconBg.getParent() : animationIcon;
        // This offset moves the icon to the layer's centre, e.g. a layer 1080 wide and an icon 180
        // wide at left 0 give 450.
        float fromX = (animationLayout.getWidth() - icon.getWidth()) / 2f - icon.getLeft();
        float fromY = (animationLayout.getHeight() - icon.getHeight()) / 2f - icon.getTop();
        // The target's screen position is taken relative to the layer, minus the icon's own
        // offset, since the translation starts from the icon's laid-out place.
        float toX = targetLocation[0] - layoutLocation[0] - icon.getLeft();
        float toY = targetLocation[1] - layoutLocation[1] - icon.getTop();

        AnimationSet animationSet = new AnimationSet(true);
        // The icon shrinks from 1.5 to 0.5 times its size about its own centre.
        animationSet.addAnimation(new ScaleAnimation(1.5f, 0.5f, 1.5f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        animationSet.addAnimation(new TranslateAnimation(fromX, toX, fromY, toY));
        animationSet.setDuration(ANIMATION_DURATION);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layer is visible only for the animation's 500 ms.
                animationLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationLayout.setVisibility(View.VISIBLE);
        icon.startAnimation(animationSet);
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    private static class HomeShowLogicHolder {
        public static HomeShowLogic instance = new HomeShowLogic();
    }
}
