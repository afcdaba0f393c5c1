/*
 * Implements the hall-home API as a thin facade that adds little logic of its own. Each method
 * hands off to the advertisement manager, the home background manager, the request manager, the
 * config store, the cache helper or the SDK init state. Advertisement calls use the position-type
 * keys defined on AdvertiseManager, and clearAdvertise removes cache entries under those same
 * keys. Errors are swallowed only when picking a game-loading advert, which then yields null.
 */
package com.cymevo.m.hallhomemodule.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cymevo.m.hallhomemodule.advertisement.AdvertiseManager;
import com.cymevo.m.hallhomemodule.logic.AppSDKInit;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.util.FoundModuleUtil;
import com.cymevo.m.hallhomemodule.util.HallhomeConfigManager;
import com.cymevo.m.hallhomemodule.util.HomePageBgManager;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.httpdnsmodule.AliHttpDNSUtils;
import com.uc108.mobile.api.hallhome.HallHomeApi;
import com.uc108.mobile.api.hallhome.OnImageLoadResult;
import com.uc108.mobile.api.hallhome.bean.Advertisement;
import com.uc108.mobile.api.profile.bean.FoundModule;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HallHomeApiImpl implements HallHomeApi {

    @Override
    public void clearAdvertise(String advertisePosType) {
        // A new CacheHelper is made per call, and the given position type string is the cache key
        // removed.
        CacheHelper cacheHelper = new CacheHelper();
        cacheHelper.removeObject(advertisePosType);
    }

    @Override
    public void clearAdvertise() {
        CacheHelper cacheHelper = new CacheHelper();
        // Removes the cached entries for the game-loading, hall-home and splash positions, the
        // three types this class names.
        cacheHelper.removeObject(AdvertiseManager.GAME_LOADING_ADERT_POSITION_TYPE);
        cacheHelper.removeObject(AdvertiseManager.HALL_HOME_ADVERT_POSITION_TYPE);
        cacheHelper.removeObject(AdvertiseManager.SPLASH_ADVERT_POSITION_TYPE);
    }

    @Override
    public Advertisement getGameloadingAdvertisement(long gameId) {
        Advertisement advertisement = null;
        // Any exception from the lookup is printed and turned into null, so callers must treat
        // null as both no match and failure.
        try {
            advertisement = AdvertiseManager.getInstance().getRandomNotexpiredAdvertisement(AdvertiseManager.GAME_LOADING_ADERT_POSITION_TYPE, gameId);

        } catch (Exception e) {
            e.printStackTrace();
            advertisement = null;
        }
        return advertisement;
    }

    @Override
    public void showSplashAdvertisement(CtSimpleDraweView simpleDraweeView, OnImageLoadResult loadResult) {
        // The view and callback pass straight through; loading and result reporting happen in
        // AdvertiseManager.
        AdvertiseManager.getInstance().showSplashAdvertisement(simpleDraweeView, loadResult);
    }

    @Override
    public void requestCommonAdvertisement() {
        AdvertiseManager.getInstance().requestCommonAdvertisement();
    }


    @Override
    public void showHallHomeDialog(Context context) {
        AdvertiseManager.getInstance().showHallHomeDialog(context);
    }

    @Override
    public Uri getHomePageBg() {
        return HomePageBgManager.getInstance().getHomePageUri();
    }

    @Override
    public JSONObject getHomepageDataNeedJsonobject(boolean isFindGame, boolean needOrdinaryCard, String tag) {
        // Static delegation, with the flags and tag passed unchanged.
        return HallModuleRequestManager.getHomepageDataNeedJsonobject(isFindGame, needOrdinaryCard, tag);
    }

    @Override
    public void clearGamecardOperateMode() {
        // Overwrites the stored mode with -1 instead of deleting the key.
        HallhomeConfigManager.getinstance().setIntValue("KEY_IS_GAMECARD_OPERATE_MODE", -1);
    }

    @Override
    public boolean getIsInitSdkFinish() {
        // Reads the static flag directly, so the result is only as current as AppSDKInit's last
        // write.
        return AppSDKInit.isInitSdkFinish;
    }

    @Override
    public void getMenuData(MenuDataListener menuDataListener, int num) {
        // Results arrive through menuDataListener rather than a return value; num is forwarded
        // unchanged.
        HallModuleRequestManager.getMenuData(menuDataListener, num);
    }

    @Override
    public Bitmap getBlurBgBitmap() {
        return HomePageBgManager.getInstance().getBlurBitmap();
    }

    @Override
    public Bitmap getDefalutBitmap() {
        return HomePageBgManager.getInstance().getDefaultBitmap();
    }

    @Override
    public List<FoundModule> parseFoundModule(JSONArray modules) {
        return FoundModuleUtil.parseFoundModules(modules, "");
    }

    @Override
    public boolean isSplashActivity(Activity activity) {
        // Returns true only for a HomeActivity instance; null or any other activity gives false.
        return activity instanceof HomeActivity;
    }

    @Override
    public void openHttpdnsDebug() {
        AliHttpDNSUtils.setDebug();
    }

}
