/*
 * Gson model for one home page card and the nested objects it carries: apps, recommended apps,
 * module shortcuts, advertisements and extra collection data. contentType is matched against the
 * CONTENT_TYPE constants, and interaction, read from the DisplayMode key, against the
 * INTERACTION_TYPE constants. MoreContent repeats a subset of the card's own keys one level down.
 * Every class here implements Serializable, including the Advertisement objects nested in
 * advertList.
 */
package com.uc108.mobile.api.hallhome.bean;

import com.google.gson.annotations.SerializedName;
import com.uc108.mobile.api.hall.bean.NewsLetter;

import java.io.Serializable;
import java.util.List;

public class HomePageCardItem implements Serializable {
    private static final long serialVersionUID = -241378472925028688L;

    /**
     * The same shape serves both the CollectionRecommend and CollectionFolderList lists in
     * ExtraContent; the RecommendApps key binds to folderApps.
     */
    public static class CollectionRecommend implements Serializable {
        @SerializedName("FolderName")
        public String folderName;
        @SerializedName("Sort")
        public int sort;
        @SerializedName("RecommendApps")
        public List<App> folderApps;
    }

    public static class ExtraContent implements Serializable {
        /**
         * The alternate lets Gson fill collectApps from either the CollectApps or the
         * AppCollection key; if both appear, the one later in the JSON wins.
         */
        @SerializedName(value = "CollectApps", alternate = "AppCollection")
        public List<App> collectApps;
        @SerializedName("ShowMoreGames")
        public int showMoreGames;
        @SerializedName("NewsLetter")
        public NewsLetter newsLetter;
        @SerializedName("CollectionRecommend")
        public List<CollectionRecommend> collectionRecommend;
        @SerializedName("CollectionFolderList")
        public List<CollectionRecommend> collectionFolderList;
        /**
         * MyGamesDisplayMode arrives as an int under the name showMyGames; ShowMoreGames above is
         * likewise an int, not a boolean.
         */
        @SerializedName("MyGamesDisplayMode")
        public int showMyGames;
    }

    /**
     * Values for contentType, read from the ContentType key; they run from 1 to 10 with no gaps.
     */
    public static final int CONTENT_TYPE_APPLICATION = 1;   //应用
    public static final int CONTENT_TYPE_ACTIVITY = 2;      //游戏活动
    public static final int CONTENT_TYPE_SUBJECT = 3;       //游戏专题
    public static final int CONTENT_TYPE_MODULE = 4;        //快捷入口
    public static final int CONTENT_TYPE_ADVERTMENT = 5;    //广告
    public static final int CONTENT_TYPE_RECOMEND = 6;      //推荐
    public static final int CONTENT_TYPE_CLASSIFICATION = 7; //分类
    public static final int CONTENT_TYPE_CLASSIFICATION_FOUR = 8; //分类(四个图标)
    public static final int CONTENT_TYPE_DOWNLOAD_TOP = 9; //下载榜单
    public static final int CONTENT_TYPE_WEBVIEW_ACTIVITY = 10; //WEBVIEW活动

    /**
     * Values for interaction, which Gson reads from the DisplayMode key.
     */
    public static final int INTERACTION_TYPE_CLICK = 1;
    public static final int INTERACTION_TYPE_SLIDE = 2;

    /**
     * Display constants with values 1, 3 and 4; no constant for 2 is defined here.
     */
    public static final int SHOW_TYPE_TYPE_PICTURE = 1;
    public static final int SHOW_TYPE_TYPE_THREE_ICON = 3;
    public static final int SHOW_TYPE_TYPE_FOUR_ICON = 4;

    @SerializedName("ModuleCode")
    public String moduleCode;
    /**
     * Several keys bind to differently named fields: Title to cardDisplayInfo, BgUrl to
     * backPictureUrl, ActUrl to acctUrl and AdvertInfo to advertList, so trace data by the JSON
     * key rather than by the field name.
     */
    @SerializedName("Title")
    public String cardDisplayInfo;
    @SerializedName("CanFindGame")
    public boolean canFindGame;

    @SerializedName("DisplayMode")
    public int interaction;
    @SerializedName("ContentType")
    public int contentType;

    @SerializedName("Width")
    public int width;
    @SerializedName("Height")
    public int height;
    @SerializedName("Link")
    public String link;

    @SerializedName("SubjectId")
    public String subjectId;

    @SerializedName("ModularInfos")
    public List<ModularInfo> modularInfos;

    @SerializedName("AdvertId")
    public int advertId;

    @SerializedName("BgUrl")
    public String backPictureUrl;
    @SerializedName("ActUrl")
    public String acctUrl;

    /**
     * Ads sit three levels deep: this HomePageAdvertisement holds a list of
     * HomePageItemAdvertisement, and each of those holds its own list of Advertisement.
     */
    @SerializedName("AdvertInfo")
    public HomePageAdvertisement advertList;

    @SerializedName("MoreContent")
    public MoreContent moreContent;

    @SerializedName("IconCount")
    public int iconCount;

    /**
     * Apps and AppList are separate keys with different element types: RecomendApp has only code,
     * type, id and package, while App adds content, icons and the isInstalled flag.
     */
    @SerializedName("Apps")
    public List<RecomendApp> recomendAppList;
    @SerializedName("AppList")
    public List<App> appList;

    @SerializedName("CategoryId")
    public String categoryId;

    @SerializedName("AppCodeList")
    public List<String> appCodeList;

    /**
     * The field name starts with a capital letter, so code refers to it as CategoryIdList.
     */
    @SerializedName("CategoryIdList")
    public List<String> CategoryIdList;

    @SerializedName("MoreContentType")
    public int moreContentType;

    @SerializedName("HasMore")
    public boolean hasMore;

    @SerializedName("IsUseAppIcon")
    public boolean isUseAppIcon;

    @SerializedName("TitleBgColor")
    public String titleBgColor;

    @SerializedName("ExtraContent")
    public ExtraContent extraContent;

    /**
     * Repeats ten of the card's keys (ActUrl, AdvertId, BgUrl, AppList, AdvertInfo, Apps, Title,
     * CategoryId, SubjectId, ModuleCode) with the same field names and types as the card itself.
     */
    public static class MoreContent implements Serializable {
        private static final long serialVersionUID = -1997486995858770954L;
        @SerializedName("ActUrl")
        public String acctUrl;

        @SerializedName("AdvertId")
        public int advertId;

        @SerializedName("BgUrl")
        public String backPictureUrl;

        @SerializedName("AppList")
        public List<App> appList;

        @SerializedName("AdvertInfo")
        public HomePageAdvertisement advertList;

        @SerializedName("Apps")
        public List<RecomendApp> recomendAppList;

        @SerializedName("Title")
        public String cardDisplayInfo;
        @SerializedName("CategoryId")
        public String categoryId;

        @SerializedName("SubjectId")
        public String subjectId;

        @SerializedName("ModuleCode")
        public String moduleCode;
    }

    public static class ModularInfo implements Serializable {
        private static final long serialVersionUID = 811544057452875656L;
        @SerializedName("BusinessType")
        public int businessType;
        @SerializedName("Icon")
        public String icon;
        @SerializedName("BusinessName")
        public String businessName;
        /**
         * Here CategoryId is an int, whereas the card and MoreContent bind the same key to a
         * String.
         */
        @SerializedName("CategoryId")
        public int categoryId;
        @SerializedName("MenuId")
        public int menuId;
    }

    public static class RecomendApp implements Serializable {
        private static final long serialVersionUID = 5596092186203109489L;
        @SerializedName("AppCode")
        public String appCode;
        @SerializedName("AppType")
        public int appType;
        @SerializedName("ID")
        public String id;
        @SerializedName("PackageName")
        public String packageName;
    }

    /**
     * No serialVersionUID is declared here, nor in CollectionRecommend, ExtraContent or Content,
     * so the JVM computes one from the class shape and any field change alters it.
     */
    public static class App implements Serializable {
        @SerializedName("ContentType")
        public int contentType;
        /**
         * Gson accepts AppId or ID, AppType or APPType, and AppCode or APPCode for these fields,
         * so either spelling lands in the same field.
         */
        @SerializedName(value = "AppId", alternate = "ID")
        public String id;
        @SerializedName("Content")
        public Content content;
        @SerializedName("IconUrl")
        public String iconUrl;
        @SerializedName(value = "AppType", alternate = "APPType")
        public int appType;
        @SerializedName("PackageName")
        public String packageName;
        @SerializedName(value = "AppCode", alternate = "APPCode")
        public String appCode;
        @SerializedName("GameIconBgUrl")
        public String gameIconBgUrl;
        /**
         * Has no SerializedName, so Gson leaves it false unless the JSON has an isInstalled key;
         * otherwise code must set it after parsing.
         */
        public boolean isInstalled;
    }

    /**
     * Like its sibling classes, this class is Serializable, so an App whose content is non-null
     * can be Java-serialized.
     */
    public static class Content implements Serializable {
        @SerializedName("Name")
        public String name;
        @SerializedName("BgUrl")
        public String bgUrl;
        @SerializedName("IconUrl")
        public String iconUrl;
        @SerializedName("Value")
        public String value;
    }

    public static class HomePageAdvertisement implements Serializable {
        private static final long serialVersionUID = 3032032818631481885L;
        @SerializedName("AdvertPositionType")
        public String advertPositionType;
        @SerializedName("AdvertList")
        public List<HomePageItemAdvertisement> advertList;
    }

    public static class HomePageItemAdvertisement implements Serializable {
        private static final long serialVersionUID = 8047350062970981117L;
        /**
         * The position id is a String here, while Advertisement carries its PositionId as an int.
         */
        @SerializedName("AdvertPositionId")
        public String advertPositionId;
        @SerializedName("AdvertList")
        public List<Advertisement> advertList;
    }

}
