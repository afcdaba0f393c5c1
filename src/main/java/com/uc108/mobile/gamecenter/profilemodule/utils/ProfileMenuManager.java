/*
 * Keeps the profile page's three menu lists (ops, sts, goods) and the separate "Fwdyx" entry in
 * one shared instance. Each list is read from the database by its type the first time it is asked
 * for, unless onGetMenus has already set it. onGetMenus replaces all three lists, pulls "Fwdyx"
 * out of the sts list, raises the highest red-dot stamp, saves that stamp through
 * ProfileConfigUtils and sends a local broadcast. replaceMenu copies a click stamp into the cached
 * entry and writes the module to the "menu_module" table.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import android.app.Activity;
import android.content.Intent;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.databasemanager.CommonDaoSupportImpl;
import com.uc108.mobile.gamecenter.profilemodule.db.ProfileDBManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：我的页面moudle管理
 * PackAge：com.uc108.mobile.gamecenter.profilemodule.utils
 *
 * @ClassName: ProfileMenuManager
 */
public class ProfileMenuManager {
    /**
     * Holder is not initialized until getInstance first reads it, and JVM class initialization
     * builds INSTANCE exactly once.
     */
    private static class Holder {
        public static final ProfileMenuManager INSTANCE = new ProfileMenuManager();
    }

    private boolean isSigned = false;

    /**
     * Stays true until onGetMenus accepts at least one non-null list; cleanData sets it back to
     * true.
     */
    private boolean isDataEmpty = true;

    private List<FoundModule> listMenuOps = null;

    private List<FoundModule> listMenuSts = null;

    private List<FoundModule> listMenuGoods = null;

    private FoundModule myGameFoundModule = null;

    /**
     * Highest redDotStamp seen so far, where 0 means nothing has been computed since start or the
     * last cleanData. onGetMenus does not reset it, so it only rises across calls.
     */
    private long maxRedDotTimestamp = 0;

    private ProfileMenuManager() {}

    public static ProfileMenuManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A null cache causes a database read, so if that read gives null the next call reads again.
     */
    public List<FoundModule> getListMenuOps() {
        if (listMenuOps != null) {
            return listMenuOps;
        }
        listMenuOps = getMenuFromDb("type_ops");

        return listMenuOps;
    }

    /**
     * The only getter that also pulls the "Fwdyx" entry out, so the returned sts list never holds
     * it.
     */
    public List<FoundModule> getListMenuSts() {
        if (listMenuSts != null) {
            return listMenuSts;
        }
        listMenuSts = getMenuFromDb("type_sts");
        myGameFoundModule = getMyGameFromSys(listMenuSts);
        return listMenuSts;
    }

    public FoundModule getMyGameFoundModule() {
        if (myGameFoundModule != null) {
            return myGameFoundModule;
        }
        // Loads the sts list only when none is cached, which also takes "Fwdyx" out of it, so a
        // later getListMenuSts returns this list with "Fwdyx" already removed.
        getListMenuSts();
        return myGameFoundModule;
    }

    public List<FoundModule> getListMenuGoods() {

        if (listMenuGoods != null) {
            return listMenuGoods;
        }
        listMenuGoods = getMenuFromDb("type_goods");

        return listMenuGoods;
    }

    /**
     * Any code other than 1 counts as unsigned, and the broadcast goes out on every call, even
     * when the state is unchanged.
     */
    public void setSigned(int code) {
        this.isSigned = (code == 1);
        Intent intent = new Intent(BroadcastActions.TAG_SIGN_STATUS_CHANGED);
        BroadcastManager.getInstance().sendLocalBroadcast(intent);
    }


    public boolean isSigned() {
        return isSigned;
    }

    public boolean isDataEmpty() {
        return isDataEmpty;
    }

    /**
     * 判断moudles是否完全为空
     * 1、ListMenuOps、ListMenuSts、ListMenuGoods 是否都为空
     * 2、缓存和数据库是否为空
     */
    public boolean isDataAndDbEmpty() {
        // A false flag means server menus have arrived, so the lists need no check.
        if (!isDataEmpty) {
            return false;
        }

        // Each getter falls back to the database for an uncached list, so this can read up to
        // three types; it gives true only when all three are null or empty.
        if (!CollectionUtils.isEmpty(getListMenuGoods())
                || !CollectionUtils.isEmpty(getListMenuOps())
                || !CollectionUtils.isEmpty(getListMenuSts())) {
            return false;
        }

        return true;
    }


    /**
     * Type 2 hands menuCode to the hall API, and type 3 opens a web page, with "Hwdlb" going to
     * the gift page. Any other type does nothing.
     */
    public void onMenuClick(FoundModule foundModule, Activity activity) {
        if (foundModule.businessType == 2) {
            String code = foundModule.menuCode;
            ApiManager.getHallApi().dealWithFunctionCode(activity, code);
        } else if (foundModule.businessType == 3) {
            if (foundModule.menuCode.equals("Hwdlb")) {
                UIHelper.showGiftWebActivity(activity, foundModule.h5Url, foundModule.menuName);
            } else {
                ApiManager.getHallApi().showEventWebActivity(activity, foundModule.h5Url, foundModule.menuName, foundModule.menuCode);
            }

        }
    }

    public void replaceMenu(FoundModule foundModule, String table) {


        // Copies only redDotLastClickStamp into each cached entry with the same menuCode, so the
        // list for the named table must already be loaded. An unknown table skips this and still
        // writes to the database.
        if (table.equals("type_goods")) {
            for (FoundModule foundModuleTmp :
                    listMenuGoods) {
                if (foundModuleTmp.menuCode.equals(foundModule.menuCode)) {
                    foundModuleTmp.redDotLastClickStamp = foundModule.redDotLastClickStamp;
                }
            }
        } else if (table.equals("type_ops")) {
            for (FoundModule foundModuleTmp : listMenuOps
                    ) {
                if (foundModuleTmp.menuCode.equals(foundModule.menuCode)) {
                    foundModuleTmp.redDotLastClickStamp = foundModule.redDotLastClickStamp;
                }
            }
        } else if (table.equals("type_sts")) {
            for (FoundModule foundModuleTmp : listMenuSts) {
                if (foundModuleTmp.menuCode.equals(foundModule.menuCode)) {
                    foundModuleTmp.redDotLastClickStamp = foundModule.redDotLastClickStamp;
                }
            }
        }

        List<FoundModule> menuFoundModules = new ArrayList<>();
        menuFoundModules.add(foundModule);

        CommonDaoSupportImpl.getInstance().replace("menu_module", menuFoundModules);

    }

    /**
     * When nothing has been computed yet it returns the saved value, which is not cached into the
     * field.
     */
    public long getMaxRedDotTimestamp() {
        if (maxRedDotTimestamp != 0) {
            return maxRedDotTimestamp;
        }
        return ProfileConfigUtils.getInstance().getMaxRedpointTimestamp();
    }

    /**
     * 获取"我的游戏" 模块
     */
    private FoundModule getMyGameFromSys(List<FoundModule> foundModules) {
        // Removes the first "Fwdyx" entry from the list passed in and returns it. Returning right
        // after the remove ends the loop before the iterator sees the changed list.
        if (foundModules == null) {
            return null;
        }
        for (FoundModule foundModule : foundModules
                ) {
            if (foundModule.menuCode.equals("Fwdyx")) {
                foundModules.remove(foundModule);
                return foundModule;
            }
        }

        return null;
    }

    public void onGetMenus(List<FoundModule> listMenuOps, List<FoundModule> listMenuSts, List<FoundModule> listMenuGoods) {
        // Only an all-null call is rejected. A single null list is stored as null, so its getter
        // reads the database next time.
        if (listMenuOps == null && listMenuSts == null && listMenuGoods == null) {
            LogUtil.e("ProfileMenuManager onGetMenus error : no menus");
            return;
        }

        isDataEmpty = false;

        this.listMenuGoods = listMenuGoods;
        this.listMenuOps = listMenuOps;
        this.listMenuSts = listMenuSts;

        // Done before the stamps are computed, so the "Fwdyx" entry's stamp is not counted in the
        // maximum.
        myGameFoundModule = getMyGameFromSys(this.listMenuSts);
        //计算最大红点时间戳
        calculateMaxRedDotTimestamp(listMenuOps);

        calculateMaxRedDotTimestamp(listMenuSts);

        calculateMaxRedDotTimestamp(listMenuGoods);

        //最大红点时间戳缓存
        ProfileConfigUtils.getInstance().setMaxRedpointTimestamp(maxRedDotTimestamp);

        // Sent after the lists and the saved stamp are updated, so listeners see the new data.
        Intent intent = new Intent(BroadcastActions.TAG_PROFILE_MENU_GETTED);
        BroadcastManager.getInstance().sendLocalBroadcast(intent);

    }

    /**
     * Keeps the larger of each stamp and the field, skipping type-2 entries that
     * FoundModule.notContains flags. For example, a field of 7 and stamps 5, 9 and 3 give 9.
     */
    private void calculateMaxRedDotTimestamp(List<FoundModule> foundModuleList) {
        if (foundModuleList == null) {
            return;
        }

        for (FoundModule foundModule : foundModuleList) {
            if (foundModule.businessType == 2 && FoundModule.notContains(foundModule.menuCode)) {
                //跳过不包含的模板
                continue;
            }
            maxRedDotTimestamp = Math.max(foundModule.redDotStamp, maxRedDotTimestamp);
        }
    }

    /**
     * 从sqlite中获取初始menu 默认的
     *
     * @param type
     */
    public List<FoundModule> getMenuFromDb(String type) {

        return ProfileDBManager.getFoundModules(false, type);
    }

    /**
     * The lists and the "Fwdyx" entry keep their values, so the getters still return the cached
     * menus.
     */
    public void cleanData() {
        maxRedDotTimestamp = 0;
        isDataEmpty = true;
    }
}
