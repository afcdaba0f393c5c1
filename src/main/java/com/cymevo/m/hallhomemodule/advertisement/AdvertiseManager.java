/*
 * Fetches advertisements by position type, caches them, and shows them as the hall-home popup
 * dialog or the splash image. requestCommonAdvertisement sends one batch request, and each
 * callback passes its JSON to saveAdvertisement. That method expands every ad into one
 * Advertisement per time interval, prefetches its image, sorts the list and stores it in
 * cacheHelper under the position type. The show methods later read that cache, keep only entries
 * whose interval contains the current time, and pick one at random. For the popup, the image-load
 * callback and the dialog's afterShow hook both use the shared width/height fields to size the
 * window, and a click on the image routes by bannerType to a game, web, function, subject or news
 * page.
 */
package com.cymevo.m.hallhomemodule.advertisement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.request.HallModuleRequestManager;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerCallBack;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.OnImageLoadResult;
import com.uc108.mobile.api.hallhome.bean.Advertisement;
import com.uc108.mobile.basecontent.dialog.HallDialog;
import com.uc108.mobile.basecontent.utils.ActivityUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance, so the request guard, the cache and the dialog size
 * fields are shared by every caller.
 */
public class AdvertiseManager {

    // 大厅首页弹窗广告位类型
    public static final String HALL_HOME_ADVERT_POSITION_TYPE = ApiManager.getGameAggregationApi().isOpenGameAggregation()?"10203":"10007";

    // 大厅弹窗广告
    public static final String AGGREGATION_HOME_ADVERT_TYPE = "10202";

    // 大厅弹窗广告
    public static final String TCY_HOME_ADVERT_TYPE = "10012";

    // 游戏加载小图广告
    public static final String GAME_LOADING_ADERT_POSITION_TYPE = "10006";

    // 开机广告
    public static final String SPLASH_ADVERT_POSITION_TYPE = ApiManager.getGameAggregationApi().isOpenGameAggregation()?"10201":"10013";

    // 看图猜词底部常显广告
    public static final String FIGURE_HALL_ADERT_POSITION_TYPE = "10204";

    /**
     * Lower bound used to reject a decoded image whose reported width or height is not positive
     * before any scaling math.
     */
    private static final float ZERO_SIZE = 0f;
    private static final int IMG_LOADING_SUCCESS = 0;

    /**
     * Dialog size in dp: the image callback in showHallHomeAdvertisementDialog writes it, and the
     * afterShow hook in showHallHomeDialog reads it again, so both resize the window from the same
     * values.
     */
    private float width, height;
    /**
     * Set on the first call to requestCommonAdvertisement and never cleared, so the batch request
     * runs at most once for the singleton, even when it fails.
     */
    private boolean isRequested = false;
    /**
     * Width and height bounds, applied to the raw image pixel size before the aspect-ratio fit and
     * the final halving.
     */
    private static final int HALL_DIALOG_MAX_WIDTH = 720;
    private static final int HALL_DIALOG_MAX_HEIGHT = 1040;
    private static final int HALL_DIALOG_MIN_WIDTH = 640;
    private static final int HALL_DIALOG_MIN_HEGIHT = 960;

    /**
     * App code sent with the batch advertisement request.
     */
    private String sdkAppCode = "2";

    /** 新用户首弹弹窗保护期 7天 */
    public static final long NEW_USER_ADVERTISEMENT_PROTECT_TIME = 1000 * 3600 * 24 * 7;

    /**
     * Maps a position-type string to the sorted list that saveAdvertisement last stored for it;
     * every read path goes through getNotexpiredAdvertisementList.
     */
    private CacheHelper<List<Advertisement>> cacheHelper = new CacheHelper<>();

    /**
     * The JVM initialises Holder only on the first getInstance call, which gives lazy creation of
     * exactly one instance without explicit locking.
     */
    private static class Holder {
        public static final AdvertiseManager INSTANCE = new AdvertiseManager();
    }

    public static AdvertiseManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Shows the hall-home popup only when the account is older than the protection period, a
     * currently valid ad exists, and enough time has passed since the last popup.
     */
    public void showHallHomeDialog(Context context) {
        final long currentTime = System.currentTimeMillis();
        // Example: for a user registered 3 days ago the difference is 259,200,000 ms, below the
        // 604,800,000 ms period, so nothing is shown.
        if ((currentTime - ProfileManager.getInstance().getUserProfile().getRegisteTime()) > NEW_USER_ADVERTISEMENT_PROTECT_TIME) {
            final Advertisement hallhomeAdvertisement;
            // An empty valid-ad list makes getRandomNotexpiredAdvertisement throw, and the method
            // then returns without showing anything.
            try {
                hallhomeAdvertisement = getRandomNotexpiredAdvertisement(HALL_HOME_ADVERT_POSITION_TYPE, currentTime);
            } catch (Exception e) {
                return;
            }

            // The ad's overdueTime works as the minimum gap in ms since the last popup, whose time
            // showHallHomeAdvertisementDialog records.
            if (currentTime - ApiManager.getHallApi().getHallHomeAdvertisementLastShowTime() > hallhomeAdvertisement.overdueTime) {
                if (hallhomeAdvertisement.imgUrl != null) {
                    // createDialog defers building the dialog until the dialog manager asks for
                    // it, so the view is inflated only when the popup is actually shown.
                    final DialogBean dialogBean = new DialogBean(DialogBean.DialogType.HALL_HOME_ADVERTISEMENT, 6, context) {
                        @Override
                        public Dialog createDialog() {
                            return showHallHomeAdvertisementDialog(hallhomeAdvertisement);
                        }
                    };
                    // Resizes the shown window from the shared width/height fields, which the
                    // image callback sets once the image has been measured.
                    dialogBean.setAfterDialogShowInterface(new DialogBean.AfterDialogShowInterface() {
                        @Override
                        public void afterShow() {
                            Window window = dialogBean.getDialog().getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.width = PxUtils.dip2px(width) ;
                            params.height = PxUtils.dip2px(height) ;
                            window.setAttributes(params);
                        }
                    });
                    // The dialog manager decides whether this bean may be shown now.
                    if (DialogUtil.needShowDialog(dialogBean)) {
                        dialogBean.showDialog();
                    }
                } else {
                    LogUtil.d("testwidth null");
                }
            }
        }
    }

    /**
     * 显示开机广告
     * @param imageView 用来展示广告的控件
     * @param loadResult 用来回调加载的状态，加载成功还是加载失败
     */
    public void showSplashAdvertisement(CtSimpleDraweView imageView, OnImageLoadResult loadResult) {

        // onFinish(true) tells the caller that no splash ad is shown; onFinish(false) is sent only
        // after the final image is set.
        final Advertisement advertisement;
        long currentTime = System.currentTimeMillis();
        try {
            advertisement = getRandomNotexpiredAdvertisement(SPLASH_ADVERT_POSITION_TYPE, currentTime);
        } catch (Exception e) {
            e.printStackTrace();
            loadResult.onFinish(true);
            return;
        }

        if (advertisement.imgUrl != null) {
            // The image is loaded only if it is already in the disk cache, which the prefetch in
            // transformJsonToAdvertisement fills, so the splash screen never waits on a network
            // download.
            if (HallFrescoImageLoader.isCacheInDisk(advertisement.imgUrl)) {

                HallFrescoImageLoader.loadImage(imageView, advertisement.imgUrl, new CtControllerListener() {

                    @Override
                    public void onIntermediateImageSet(String id, CtImageSize imageInfo) {
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }

                    @Override
                    public void onFinalImageSet(String id, CtImageSize imageInfo, Animatable anim) {
                        loadResult.onFinish(false);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        loadResult.onFinish(true);
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                });
            } else {
                loadResult.onFinish(true);
            }
        } else {
           loadResult.onFinish(true);
        }
    }

    /**
     * 根据广告位类型和当前时间获取随机的不过期的广告
     *
     * @param advertPositionType
     * @param currentTime
     */
    public Advertisement getRandomNotexpiredAdvertisement(String advertPositionType, long currentTime) throws Exception {
        // Picks uniformly at random from the currently valid ads and throws when none are valid;
        // callers treat the exception as "no ad".
        List<Advertisement> advertisementList = getNotexpiredAdvertisementList(advertPositionType, currentTime);
        int size = advertisementList.size();
        if (size > 0) {
            Random random = new Random();
            int index = random.nextInt(size);
            return advertisementList.get(index);
        } else {
            throw new Exception("Advertisement is null");
        }
    }

    /**
     * 获取所有有效的广告
     *
     * @param advertPositionType
     * @param currentTime
     */
    private List<Advertisement> getNotexpiredAdvertisementList(String advertPositionType, long currentTime) {
        // The stored list is already expanded per time interval, so one ad can appear several
        // times here, once for each of its intervals.
        List<Advertisement> advertisementList = cacheHelper.openObjectSync(advertPositionType);
        List<Advertisement> canUseAdvertisementList = new ArrayList<>();
        for (Advertisement advertisement : advertisementList) {
            try {
                // Start and end are epoch-millisecond strings. A missing value arrives as "" from
                // optString, makes parseLong throw, and drops only that entry.
                long startTime = Long.parseLong(advertisement.startTime);
                long endTime = Long.parseLong(advertisement.endTime);
                // Both bounds are strict: an entry whose start or end equals currentTime is
                // excluded.
                if (startTime < currentTime && endTime > currentTime) {
                    canUseAdvertisementList.add(advertisement);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canUseAdvertisementList;
    }

    /**
     * 请求通用广告
     */
    public void requestCommonAdvertisement() {

        // Guards against repeated batch requests.
        if (isRequested) return;

        isRequested = true;

        // Position types requested together in one batch call.
        List<String> advertPositionTypeList = new ArrayList<>();
        advertPositionTypeList.add(GAME_LOADING_ADERT_POSITION_TYPE);
        advertPositionTypeList.add(SPLASH_ADVERT_POSITION_TYPE);
        advertPositionTypeList.add(HALL_HOME_ADVERT_POSITION_TYPE);
        advertPositionTypeList.add(FIGURE_HALL_ADERT_POSITION_TYPE);
        // 批量请求广告,获取到广告后，存储起来，按照不同的广告位类型
        HallModuleRequestManager.getAdvertisement(advertPositionTypeList, sdkAppCode,
                new HallModuleRequestManager.BaseCommonAdvertisementListener() {
                    @Override
                    public void onGameLoadingAdvertisement(JSONArray jsonArray) {
                        saveAdvertisement(jsonArray, GAME_LOADING_ADERT_POSITION_TYPE);
                    }

                    @Override
                    public void onSplashAdvertisement(JSONArray jsonArray) {
                        saveAdvertisement(jsonArray, SPLASH_ADVERT_POSITION_TYPE);
                    }

                    @Override
                    public void onHallHomeAdvertisement(JSONArray jsonArray) {
                        saveAdvertisement(jsonArray, HALL_HOME_ADVERT_POSITION_TYPE);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * 将json转化为Advertisement数据格式
     *
     * @param advertisementObj
     * @throws JSONException
     */
    private List<Advertisement> transformJsonToAdvertisement(JSONObject advertisementObj) throws JSONException {
        // Builds one Advertisement per entry of TimeIntervalList, each copying the shared fields.
        // Example: an ad with 3 intervals yields 3 entries that differ only in startTime/endTime.
        List<Advertisement> advertisements = new ArrayList<>();

        JSONArray timeIntervals = advertisementObj.getJSONArray("TimeIntervalList");
        if (timeIntervals == null || timeIntervals.length() == 0) {
            // Null here means "no entries", and saveAdvertisement skips it.
            return null;
        }
        for (int i = 0; i < timeIntervals.length(); i++) {
            JSONObject timeInterval = timeIntervals.getJSONObject(i);
            Advertisement advertisement = new Advertisement();
            advertisement.id = advertisementObj.getInt("ID");
            advertisement.bannerType = advertisementObj.getInt("BannerType");
            advertisement.tag = advertisementObj.getString("Tag");
            advertisement.imgUrl = advertisementObj.getString("ImgUrl");
            // These two fields are optional; when a key is absent, the field keeps the default the
            // Advertisement class gives it.
            if (advertisementObj.has("DialogCloseTime")) {
                advertisement.dialogCloseTime = advertisementObj.getLong("DialogCloseTime");
            }
            if (advertisementObj.has("OverdueTime")) {
                advertisement.overdueTime = advertisementObj.getLong("OverdueTime");
            }
            // getString/getInt throw JSONException for a missing key, and saveAdvertisement then
            // drops this whole ad.
            advertisement.packageName = advertisementObj.getString("PackageName");
            advertisement.url = advertisementObj.getString("URL");
            advertisement.title = advertisementObj.getString("Title");
            advertisement.advertPositionType = advertisementObj.getString("AdvertPositionType");
            advertisement.newsID = advertisementObj.getInt("NewsID");
            advertisement.businessCode = advertisementObj.getString("BusinessCode");
            advertisement.specialID = advertisementObj.getInt("SpecialID");

            advertisement.startTime = timeInterval.optString("StartTime");
            advertisement.endTime = timeInterval.optString("EndTime");
            // Entries without an image URL are dropped; the others get their image prefetched to
            // disk so the splash check can find it later.
            if (!TextUtils.isEmpty(advertisement.imgUrl)) {
                HallImageLoader.getInstance().prefetchImageToDiskCache(advertisement.imgUrl);
                advertisements.add(advertisement);
            }
        }
        return advertisements;
    }

    /**
     * 解析广告，排序后按广告位类型缓存
     *
     * @param advertisementArray
     * @param advertPositionType
     */
    private void saveAdvertisement(JSONArray advertisementArray, String advertPositionType) {
        // Parses the response and replaces the cached list for the type. A null element or a
        // missing AdvertList makes it return before saving, so the earlier cache stays.
        if (advertisementArray == null) return;
        List<Advertisement> advertisements = new ArrayList<>();

        for (int i = 0, count = advertisementArray.length(); i < count; i++) {
            JSONObject json = advertisementArray.optJSONObject(i);
            if (json == null) return;
            JSONArray jsonArray = json.optJSONArray("AdvertList");
            if (jsonArray == null) return;
            for (int j = 0, len = jsonArray.length(); j < len; j++) {
                List<Advertisement> advert = null;
                try {
                    // A JSONException drops only the current ad; the remaining ads are still
                    // parsed.
                    advert = transformJsonToAdvertisement(jsonArray.optJSONObject(j));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (advert != null) {
                    advertisements.addAll(advert);
                }
            }
        }

        // Uses Advertisement's natural ordering.
        Collections.sort(advertisements);

        cacheHelper.saveObject(advertPositionType, advertisements);
    }

    /**
     * Builds the popup on the currently showing activity rather than on the context passed to
     * showHallHomeDialog, wires click and close handlers, records the show time and schedules
     * auto-dismiss.
     */
    private Dialog showHallHomeAdvertisementDialog(final Advertisement advertisement) {

        Activity activity = ActivityUtils.getShowingActivity();
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_hallhome_advertisement, null);

        CtSimpleDraweView imageView = (CtSimpleDraweView) relativeLayout.findViewById(R.id.advertisement_imgview);

        LogUtil.d("testwidth1 = " + width + " height = " + height);

        final HallDialog hallHomeAdvertisementDialog = new HallDialog(activity, R.style.NoBackGroundDialog);
        final Window window = hallHomeAdvertisementDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(relativeLayout);
        final ImageView closeButton = (ImageView) relativeLayout.findViewById(R.id.advertisement_hallhome_close_button);
        imageView.setOnClickListener(new AdvertisementOnClick(advertisement, hallHomeAdvertisementDialog));
        // Once the image is decoded, the callback computes the window size from the image's pixel
        // size.
        HallImageLoader.getInstance().loadImage(imageView, Uri.parse(advertisement.imgUrl), true, false, new CtControllerCallBack() {
            @Override
            public void onFinalImageSet(String id, CtImageSize imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);

                width = imageInfo.width;
                height = imageInfo.height;
                LogUtil.d("testwidth1 = " + width + " height = " + height);

                if (width <= ZERO_SIZE || height <= ZERO_SIZE) return;

                // Aspect ratio (height over width), kept so the clamped box can be shrunk back to
                // the image's proportions.
                float whScale = height * 1.0f / width;

                // Clamps width into [640, 720] and height into [960, 1040]; a value equal to a
                // lower bound falls to the else branch and stays at that bound.
                if (width > HALL_DIALOG_MAX_WIDTH) {
                    width = HALL_DIALOG_MAX_WIDTH;
                } else if (width > HALL_DIALOG_MIN_WIDTH) {
                    width = imageInfo.width;
                } else {
                    width = HALL_DIALOG_MIN_WIDTH;
                }
                if (height > HALL_DIALOG_MAX_HEIGHT) {
                    height = HALL_DIALOG_MAX_HEIGHT;
                } else if (height > HALL_DIALOG_MIN_HEGIHT) {
                    height = imageInfo.height;
                } else {
                    height = HALL_DIALOG_MIN_HEGIHT;
                }

                LogUtil.d("testwidth2 = " + width + " height = " + height);

                // Shrinks one side so the box matches the original ratio. Example: a 1080x1920
                // image has ratio 1.778 and clamps to 720x1040; since 1.778 > 1.444, width becomes
                // 1040/1.778 = 585.
                if (whScale > height * 1.0f / width) {
                    width = height / whScale;
                } else {
                    height = width * whScale;
                }

                LogUtil.d("testwidth3 = " + width + " height = " + height);

                // Halving before the dp-to-px conversion; the 1080x1920 example ends at 292.5 x
                // 520 dp.
                width = width / 2;
                height = height / 2;

                WindowManager.LayoutParams params = window.getAttributes();
                params.width = PxUtils.dip2px(width) ;
                params.height = PxUtils.dip2px(height) ;
                window.setAttributes(params);

                // 窗口尺寸调整后再延迟显示关闭按钮
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hallHomeAdvertisementDialog.dismiss();
            }
        });
        // Recorded when the dialog is built, which is the time showHallHomeDialog compares against
        // overdueTime.
        ApiManager.getHallApi().setHallHomeAdvertisementLastShowTime(System.currentTimeMillis());
        // Auto-dismisses after dialogCloseTime ms if the dialog is still showing; Handler() binds
        // to the looper of the thread that builds the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hallHomeAdvertisementDialog != null && hallHomeAdvertisementDialog.isShowing()) {
                    hallHomeAdvertisementDialog.dismiss();
                }
            }
        }, advertisement.dialogCloseTime);

        return hallHomeAdvertisementDialog;
    }

    /**
     * Hands the ad's business code to the hall API; it does nothing when the activity, the ad or
     * the code is null.
     */
    public void dealFunctionAdvertisement(Activity activity, Advertisement advertisement) {
        if (advertisement == null || activity == null) return;
        if (advertisement.businessCode == null) return;
        ApiManager.getHallApi().dealWithFunctionCode(activity,advertisement.businessCode);
    }

    /**
     * Opens the subject by specialID when the ad has no URL, otherwise opens the URL in a web
     * page; an empty title falls back to a string resource.
     */
    private void dealSubjectAdvertisement(Activity activity, Advertisement advertisement) {
        if (advertisement == null || activity == null) return;
        String title = advertisement.title;
        if(TextUtils.isEmpty(title))
            title = activity.getResources().getString(R.string.special);
        if (TextUtils.isEmpty(advertisement.url)) {
            ApiManager.getHallApi().showSpecialActivity(activity,String.valueOf(advertisement.specialID),
                            "hall_home_dialog",title);
        } else {
            ApiManager.getHallApi().showSpecialWebActivity(activity,advertisement.url,title);
        }
    }

    /**
     * Captures the showing activity when the listener is created, so navigation targets the
     * activity that hosted the dialog.
     */
    private class AdvertisementOnClick implements View.OnClickListener {
        private Advertisement advertisement;
        private HallDialog hallHomeAdvertisementDialog;
        private Activity activity;

        public AdvertisementOnClick(Advertisement advertisement, HallDialog hallHomeAdvertisementDialog) {
            this.advertisement = advertisement;
            this.hallHomeAdvertisementDialog = hallHomeAdvertisementDialog;
            activity = ActivityUtils.getShowingActivity();
        }

        @Override
        public void onClick(View view) {
            // Event name with the ad id inserted, e.g. id 42 gives "floating_banner42_click".
            EventUtil.onEvent("floating_bannerID_click".replace("bannerID", "banner" + advertisement.id));
            // Types 2 and 3 share the web route and close the dialog only when a URL exists; a
            // type not listed here does nothing and leaves the dialog open.
            switch (advertisement.bannerType) {
                case 1:
                    // Resolves the game from the local game cache by package name.
                    AppBean appBean = GameCacheManager.getInstance().getAppCache(advertisement.packageName);
                    ApiManager.getHallApi().showGameDetailActivity(activity, appBean,false,"");
                    hallHomeAdvertisementDialog.dismiss();
                    break;
                case 2:
                case 3:
                    if (!TextUtils.isEmpty(advertisement.url)) {
                        ApiManager.getHallApi().showEventWebActivity(activity, advertisement.url, advertisement.title);
                        hallHomeAdvertisementDialog.dismiss();
                    }
                    break;
                case 8:
                    dealFunctionAdvertisement(activity, advertisement);
                    hallHomeAdvertisementDialog.dismiss();
                    break;
                case 7:
                    dealSubjectAdvertisement(activity, advertisement);
                    hallHomeAdvertisementDialog.dismiss();
                    break;
                case 6:
                    ApiManager.getHallApi().showNewsDetail(activity,advertisement.newsID,advertisement.title,advertisement.tag);
                    hallHomeAdvertisementDialog.dismiss();
                    break;
            }
        }
    }
}
