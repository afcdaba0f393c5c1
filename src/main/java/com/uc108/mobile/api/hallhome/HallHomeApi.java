/*
 * Contract for hall home screen services: background bitmaps, splash and game-loading
 * advertisements, menu data, the home broadcast dialog and building request parameters. Menu data
 * is not returned but reported through MenuDataListener once getMenuData is called, while
 * parseFoundModule turns a raw menu JSONArray into FoundModule items directly. Advertisements have
 * one fetch call, requestCommonAdvertisement, and two clear calls: one for all ads and one for a
 * single position string.
 */
package com.uc108.mobile.api.hallhome;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.hallhome.bean.Advertisement;
import com.uc108.mobile.api.profile.bean.FoundModule;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface HallHomeApi {

    /**
     * @return 动态获取大厅背景的启动图，这个需要hall页面从磁盘读出来
     */
    public Uri getHomePageBg();

    /**
     * 模糊背景
     */
    public Bitmap getBlurBgBitmap();

    /**
     * 默认背景
     */
    public Bitmap getDefalutBitmap();

    /**
     * @param inSplashNeed
     * @return 组装 活动页面，资讯模块 请求参数
     */
    public JSONObject getHomepageDataNeedJsonobject(boolean inSplashNeed, boolean isGetAds, String str);

    /**
     * Callback for getMenuData: onGetMenus hands over both the parsed FoundModule list and the
     * JSONArray it came from, plus the isResultFromRequest flag; onError is the failure path.
     */
    public interface MenuDataListener {
        void onGetMenus(List<FoundModule> modules, JSONArray jsonArray, boolean isResultFromRequest);

        void onError();
    }

    public void getMenuData(MenuDataListener menuDataListener, int type);

    public boolean getIsInitSdkFinish();

    /**
     * 对应大厅home的 配置
     */
    public void requestCommonAdvertisement();

    /**
     * clear advertise
     */
    public void clearAdvertise();

    /**
     * clear advertise
     */
    public void clearAdvertise(String position);

    /**
     * 清除gamecard的操作标记
     */
    public void clearGamecardOperateMode();

    /**
     * 开启httpdns的调试模式
     */
    void openHttpdnsDebug();

    /**
     * 展示开屏广告
     */
    public void showSplashAdvertisement(CtSimpleDraweView contentView ,OnImageLoadResult splashListener);

    /**
     * 展示大厅广播内容弹窗，在触发的时机时调用
     */
    public void showHallHomeDialog(Context context);

    Advertisement getGameloadingAdvertisement(long time);

    boolean isSplashActivity(Activity activity);

    /**
     * 将菜单数据解析为 foundModule 列表
     */
    List<FoundModule> parseFoundModule(JSONArray menuArray);
}
