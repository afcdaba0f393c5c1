/*
 * Routes taps on home-page cards to the matching screen. dealWithomePageClick reads contentType
 * or, for a "more" tap, moreContentType, and each handler reads its fields from the card itself or
 * from its moreContent in the same way. Advert cards are narrowed down to a single Advertisement,
 * which doAdvertisement then dispatches by bannerType. Most handlers cast the Context to Activity,
 * so callers must pass an Activity.
 */
package com.uc108.mobile.gamecenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.Advertisement;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamecenter.ui.UIHelper;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

public class HallHomePageClickManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HallHomePageClickManager instance;
    private HallHomePageClickManager(){}

    public static HallHomePageClickManager getInstance() {
        if(instance == null){
            instance = new HallHomePageClickManager();
        }
        return instance;
    }

    public void dealWithomePageClick(HomePageCardItem homePageCardItem, boolean isMoreItem, Context context){
        // The initial 0 is always overwritten by one of the two branches below.
        int itemType = 0;
        if(!isMoreItem){
            itemType = homePageCardItem.contentType;
        }else{
            itemType = homePageCardItem.moreContentType;
        }

        // Types outside 1–7, such as 0, fall through without any action.
        switch (itemType) {
            case 1:
                //app
                dealWithApplication(homePageCardItem,isMoreItem,context);
                break;
            case 2:
                //活动
                dealWithActivity(homePageCardItem,isMoreItem,context);
                break;
            case 3:
                //专题
                dealWithSubject(homePageCardItem,isMoreItem,context);
                break;
            case 4:
                //功能
                dealWithModule(homePageCardItem,isMoreItem,context);
                break;
            case 5:
                //广告
                dealWithAdverment(homePageCardItem,isMoreItem,context);
                break;
            case 6:
                dealWithRecom(homePageCardItem,isMoreItem);
                break;
            case 7:
                //分类
                dealWithClassiFication(homePageCardItem,isMoreItem,context);
                break;
        }
    }

    private void dealWithClassiFication(HomePageCardItem homePageCardItem, boolean isMoreItem, Context context) {
        if(!isMoreItem){
            // categoryId is held as a string; Integer.parseInt throws NumberFormatException if it
            // is null or not numeric.
            ApiManager.getHallApi().showNewFindGameFragmentToTag((Activity) context, Integer.parseInt(homePageCardItem.categoryId));
        }else{
            ApiManager.getHallApi().showNewFindGameFragmentToTag((Activity) context, Integer.parseInt(homePageCardItem.moreContent.categoryId));
        }
    }


    private void dealWithModule(HomePageCardItem homePageCardItem, boolean isMoreItem,Context context) {
        if(!isMoreItem){
            // The module code is handed to HallFunctionCodeManager, which decides what action to
            // open.
            HallFunctionCodeManager.getInstance().dealWithFunctionCode((Activity)context,homePageCardItem.moduleCode);
        }else {
            HallFunctionCodeManager.getInstance().dealWithFunctionCode((Activity)context, homePageCardItem.moreContent.moduleCode);
        }
    }

    private void dealWithAdverment(HomePageCardItem homePageCardItem, boolean isMoreItem, Context context) {
        if(!isMoreItem){
            // The guard needs the whole chain, from advertList to its advertList to the first
            // entry's advertList, to be non-null and non-empty; otherwise the tap is ignored
            // silently.
            if(homePageCardItem == null || homePageCardItem.advertList == null
                    || CollectionUtils.isEmpty(homePageCardItem.advertList.advertList)
                    || CollectionUtils.isEmpty(homePageCardItem.advertList.advertList.get(0).advertList)
                    || context == null){
                return;
            }
        }else{
            // Same chain check as above, starting from moreContent.
            if(homePageCardItem == null || homePageCardItem.moreContent == null
                    || homePageCardItem.moreContent.advertList == null
                    || CollectionUtils.isEmpty(homePageCardItem.moreContent.advertList.advertList)
                    || CollectionUtils.isEmpty(homePageCardItem.moreContent.advertList.advertList.get(0).advertList)){
                return;
            }
        }

        if(!isMoreItem){
            // Only the first advert of the first nested list is used. An empty inner list
            // returns early above.
            doAdvertisement(homePageCardItem.advertList.advertList.get(0).advertList.get(0), (Activity) context);
        }else {
            doAdvertisement(homePageCardItem.moreContent.advertList.advertList.get(0).advertList.get(0), (Activity) context);
        }
    }

    /**
     * Each bannerType is tested by its own if, so exactly one branch acts for 1, 2, 3, 6, 7 or 8,
     * and any other value, for example 4, does nothing. Types 2 and 3 share one behaviour.
     */
    public void doAdvertisement(Advertisement advertisement,Activity context){
        int bannerType = advertisement.bannerType;
        if(1 == bannerType){//游戏
            // The game is looked up in the local cache by package name, not by app code.
            AppBean appBean = GameCacheManager.getInstance().getAppCache(advertisement.packageName);
            ApiManager.getHallApi().showGameDetailActivity(context,appBean,false,"");
        }
        if((3 == bannerType) || (2 == bannerType)){ //活动
            // Event adverts with an empty URL are ignored.
            if(!TextUtils.isEmpty(advertisement.url)) {
                ApiManager.getHallApi().showEventWebActivity(context, advertisement.url, advertisement.title);
            }

        }
        if(8 == bannerType){ //功能
            dealFunctionAdvertisement(context,advertisement);
        }
        if(7 == bannerType){ //专题
            dealSubjectAdvertisement(context,advertisement);
        }
        if(6 == bannerType){ //新闻
            ApiManager.getHallApi().showNewsDetail(context, advertisement.newsID, advertisement.title, advertisement.tag);
        }
    }

    public void dealFunctionAdvertisement(Activity mActivity, Advertisement advertisement) {
        if(advertisement == null || mActivity == null){
            return;
        }
        // Only null is rejected; an empty businessCode is still passed on to dealWithFunctionCode.
        if(advertisement.businessCode == null){
            return;
        }
        ApiManager.getHallApi().dealWithFunctionCode(mActivity, advertisement.businessCode);
    }

    private void dealSubjectAdvertisement(Activity mActivity, Advertisement advertisement) {
        if(advertisement == null || mActivity == null){
            return;
        }
        // With no advert title, the page name falls back to the R.string.special resource.
        String specalName = advertisement.title;
        if(TextUtils.isEmpty(specalName)){
            specalName = mActivity.getResources().getString(R.string.special);
        }
        // With no URL, the native special screen opens by specialID, converted to text and tagged
        // with source "hall_home_dialog"; with a URL, the web version opens instead.
        if(TextUtils.isEmpty(advertisement.url)) {
            ApiManager.getHallApi().showSpecialActivity(mActivity, String.valueOf(advertisement.specialID), "hall_home_dialog",specalName);
        }else {
            ApiManager.getHallApi().showSpecialWebActivity(mActivity, advertisement.url,specalName);
        }
    }

    private void dealWithSubject(HomePageCardItem homePageCardItem, boolean isMoreItem, Context context)
    {
        if(!isMoreItem){
            // The last two arguments are passed as empty strings.
            UIHelper.showSpecialActivity((Activity) context,homePageCardItem.subjectId,"","");
        }else {
            UIHelper.showSpecialActivity((Activity) context,homePageCardItem.moreContent.subjectId,"","");
        }
    }

    private void dealWithActivity(HomePageCardItem homePageCardItem, boolean isMoreItem, Context context)
    {
        if(!isMoreItem){
            // EventWebActivity gets the page URL under the extra key "3" and the display text
            // under "foundname".
            Intent intent = new Intent(context, EventWebActivity.class);
            intent.putExtra("3", homePageCardItem.acctUrl);
            intent.putExtra("foundname", homePageCardItem.cardDisplayInfo);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, EventWebActivity.class);
            intent.putExtra("3", homePageCardItem.moreContent.acctUrl);
            intent.putExtra("foundname", homePageCardItem.moreContent.cardDisplayInfo);
            context.startActivity(intent);

        }
    }

    private void dealWithApplication(HomePageCardItem homePageCardItem, boolean isMoreItem, Context context){
        if(!isMoreItem){
            if(homePageCardItem == null || CollectionUtils.isEmpty(homePageCardItem.appList)){
                return;
            }
        }else{
            if(homePageCardItem == null || homePageCardItem.moreContent == null
                    || CollectionUtils.isEmpty(homePageCardItem.moreContent.appList)){
            }
        }
    }

    private void dealWithRecom(HomePageCardItem homePageCardItem, boolean isMoreItem)
    {

    }

    public void dealWithGameIconClick(AppBean bean, Context context){

    }


}
