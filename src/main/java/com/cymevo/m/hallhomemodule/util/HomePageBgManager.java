package com.cymevo.m.hallhomemodule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.HomePageBg;
import com.cymevo.m.hallhomemodule.logic.BottomBarLogic;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.mobile.api.hall.bean.BottomBarBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background of the home page and of its bottom bar, picked from the BgData the home card
 * service sends with the cards. The raw data is cached, so the next start shows the same
 * background before the network answers; without any data the bundled default_bg is used.
 */
public class HomePageBgManager {
    private static final String CACHE_HOMEPAGE_BG = "cache_homepage_bg";
    // The blurred copy is drawn from a bitmap this many times smaller.
    private static final int BLUR_SCALE = 12;

    private CacheHelper<String> cacheHelper = new CacheHelper<>();
    private HomePageBg currentBg;
    private String gameIconBgUrl = "";
    private Bitmap defaultBitmap;
    private Bitmap blurBitmap;

    private HomePageBgManager() {
    }

    public static HomePageBgManager getInstance() {
        return HomePageBgManagerHolder.instance;
    }

    /**
     * Prepares the bitmaps of the default background (the plain one and a blurred copy for pages
     * drawn over the home page). Meant to run off the main thread.
     */
    public void init() {
        // Runs its work only once. If decoding fails, defaultBitmap stays null and the next call
        // tries again.
        if (defaultBitmap != null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(CtGlobalDataCenter.applicationContext.getResources(), R.drawable.default_bg);
        if (bitmap == null) {
            return;
        }
        defaultBitmap = bitmap;
        // For example, 1080x1920 is reduced to 90x160 and filtered back up, which blurs it.
        // Math.max keeps both sizes at 1 or more for images under 12 px.
        int smallWidth = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
        int smallHeight = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, true);
        blurBitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Applies the background data cached by the last dealHomePageBgData, read on this thread.
     */
    public void initHomePageBgData() {
        // Reads synchronously on the calling thread.
        String cached = cacheHelper.openObjectSync(CACHE_HOMEPAGE_BG);
        if (TextUtils.isEmpty(cached)) {
            return;
        }
        try {
            selectBg(new JSONArray(cached));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the BgData array of a home card answer. A null array (request failed or no data)
     * keeps the background in use and only refreshes the bottom bar background.
     */
    public void dealHomePageBgData(JSONArray bgData) {
        if (bgData != null) {
            // The raw array is cached, not the chosen entry, so time ranges are checked again
            // against the clock of each later start.
            cacheHelper.saveObject(CACHE_HOMEPAGE_BG, bgData.toString());
            selectBg(bgData);
        }
        // Captured now, so the posted task uses the background chosen here even if currentBg
        // changes before the task runs.
        final HomePageBg bg = currentBg;
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bg != null && bg.bottomBarShowMode == HomePageBg.BOTTOM_BAR_HUODONG) {
                    BottomBarLogic.getInstance().loadBottomBar(bg.barBeanList, bg.bottomBgUrl);
                } else {
                    // Without an activity bar, the default bar is drawn with the bottom background
                    // of the current choice, or "" when there is none.
                    BottomBarLogic.getInstance().loadBottomBar(null, getBottombarBgUrl());
                }
            }
        });
    }

    /**
     * Of the backgrounds valid now (always valid, or inside their time range), the one with the
     * highest priority wins; on equal priority the first one sent.
     */
    private void selectBg(JSONArray bgData) {
        HomePageBg selected = null;
        String selectedIconBg = "";
        // Read once, so every entry is judged against the same instant.
        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        for (int i = 0; i < bgData.length(); i++) {
            JSONObject bgObject = bgData.optJSONObject(i);
            if (bgObject == null) {
                continue;
            }
            HomePageBg bg = gson.fromJson(bgObject.toString(), HomePageBg.class);
            // Both ends of the range are inclusive.
            if (bg.timeRangeMode == HomePageBg.TIME_RANGE_MODE_RANGE
                    && (now < bg.beginTimestamp || now > bg.endTimestamp)) {
                continue;
            }
            if (selected != null && bg.prior <= selected.prior) {
                continue;
            }
            // Bottom bars are parsed only for an entry that currently wins.
            bg.barBeanList = parseBottomBars(bgObject.optJSONArray("BottomBarIcons"));
            selected = bg;
            selectedIconBg = bgObject.optString("GameIconBgUrl");
        }
        // When no entry is valid now, currentBg becomes null and the getters fall back to
        // default_bg and "".
        currentBg = selected;
        gameIconBgUrl = selectedIconBg;
    }

    private List<BottomBarBean> parseBottomBars(JSONArray bars) {
        List<BottomBarBean> barBeans = new ArrayList<>();
        if (bars == null) {
            return barBeans;
        }
        for (int i = 0; i < bars.length(); i++) {
            JSONObject bar = bars.optJSONObject(i);
            if (bar == null) {
                continue;
            }
            BottomBarBean barBean = new BottomBarBean();
            barBean.functionStr = bar.optString("FunctionStr");
            barBean.functionLink = bar.optString("FunctionLink");
            barBean.functionName = bar.optString("FunctionName");
            barBean.iconUrl = bar.optString("IconUrl");
            barBean.selectIconUrl = bar.optString("SelectIconUrl");
            barBeans.add(barBean);
        }
        return barBeans;
    }

    public Uri getHomePageUri() {
        if (currentBg != null && !TextUtils.isEmpty(currentBg.bgUrl)) {
            return Uri.parse(currentBg.bgUrl);
        }
        return Uri.parse("res:///" + R.drawable.default_bg);
    }

    public String getBottombarBgUrl() {
        // Never returns null.
        if (currentBg == null || currentBg.bottomBgUrl == null) {
            return "";
        }
        return currentBg.bottomBgUrl;
    }

    /**
     * The background behind game icons that bring none of their own; empty when none is set.
     */
    public String getGameIconBgUrl() {
        return gameIconBgUrl;
    }

    public void loadHomePageImage(CtSimpleDraweView bgView) {
        if (bgView == null) {
            return;
        }
        HallImageLoader.getInstance().loadImage(bgView, getHomePageUri(), true, null);
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    private static class HomePageBgManagerHolder {
        public static HomePageBgManager instance = new HomePageBgManager();
    }
}
