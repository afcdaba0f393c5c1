/*
 * Advertisement record filled by Gson through the SerializedName keys, by the JSON constructor, or
 * from a database row through parseContentValues, and written back with getContentValues.
 * compareTo orders ads by parsing startTime as a number, while the row path also fills the numeric
 * startTimeLong and endTimeLong that toString prints. The dialog close and overdue durations start
 * from constants and round-trip through their own columns.
 */
package com.uc108.mobile.api.hallhome.bean;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

public class Advertisement extends BaseBean implements Serializable , Comparable<Advertisement>{

    /**
     * 5 * 1000 = 5,000 and 24 * 60 * 60 * 1000 = 86,400,000, one day in milliseconds; both are
     * only starting values for the per-instance fields below.
     */
    private static final long HALLHOME_ADVERTISEMENT_DIALOG_CLOSE_TIME = 5 * 1000;
    private static final long HALLHOME_ADVERTISEMENT_DIALOG_OVERDUE_TIME = 24 * 60 * 60 * 1000;

    @SerializedName("ID")
    public int id;
    @SerializedName("AdvertPositionType")
    public String advertPositionType;
    @SerializedName("StartTime")
    public String startTime;
    @SerializedName("EndTime")
    public String endTime;
    @SerializedName("ImgUrl")
    public String imgUrl;
    @SerializedName("URL")
    public String url;
    @SerializedName("SpecialID")
    public int specialID;
    @SerializedName("NewsID")
    public int newsID;
    @SerializedName("AppCode")
    public String appCode;
    @SerializedName("PackageName")
    public String packageName;
    @SerializedName("AppointMark")
    public int appointMark;
    @SerializedName("APPType")
    public int appType;
    @SerializedName("Title")
    public String title ;
    @SerializedName("SubTitle")
    public String subTitle;
    @SerializedName("Tag")
    public String tag;
    @SerializedName("PositionId")
    public int positionId;
    @SerializedName("BannerType")
    public int bannerType;
    @SerializedName("APPInfoId")
    public int appInfoId;
    @SerializedName("BusinessCode")
    public String businessCode ;

    /**
     * These have no SerializedName, but they are stored in the DialogCloseTime and OverdueTime
     * columns, so a reloaded ad keeps any changed value.
     */
    public long dialogCloseTime = HALLHOME_ADVERTISEMENT_DIALOG_CLOSE_TIME;
    public long overdueTime = HALLHOME_ADVERTISEMENT_DIALOG_OVERDUE_TIME;
    /**
     * Stay 0 unless parseContentValues fills them; the JSON constructor doesn't set them and no
     * SerializedName maps them.
     */
    public long startTimeLong = 0;
    public long endTimeLong = 0;

    public Advertisement() {

    }
    
    /**
     * Copies only the two times and the two URLs, and every other field keeps its default; a null
     * json returns at once, leaving an empty ad.
     */
    public Advertisement(JSONObject json) {
    	if (json == null) {
			return;
		}
    	startTime = json.optString("StartTime");
    	endTime = json.optString("EndTime");
    	imgUrl = json.optString("ImgUrl");
    	url = json.optString("URL");
    }
    
    /**
     * Prints the numeric startTimeLong and endTimeLong, so an ad built by Gson or the JSON
     * constructor shows 0 for both even when its time strings are set.
     */
    public String toString() {
        return " startTime"  + " = " + startTimeLong + " endTime"  + " = " + endTimeLong + " imgUrl" + " = " + imgUrl + " " + "id" + " = " + id;
    }

    @Override
    public ContentValues getContentValues() {
        // Writes the raw time strings, not startTimeLong or endTimeLong; parseContentValues
        // derives those Long fields from these same columns.
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("StartTime", startTime);
        values.put("EndTime", endTime);
        values.put("AdvertPositionType", advertPositionType);
        values.put("Title", title);
        values.put("Tag", tag);
        values.put("URL", url);
        values.put("PackageName", packageName);
        values.put("ImgUrl", imgUrl);
        values.put("SpecialID", specialID);
        values.put("NewsID", newsID);
        values.put("AppCode", appCode);
        values.put("AppointMark", appointMark);
        values.put("APPType", appType);
        values.put("PositionId", positionId);
        values.put("BannerType", bannerType);
        values.put("SubTitle", subTitle);
        values.put("APPInfoId", appInfoId);
        values.put("BusinessCode", businessCode);

        // These two columns have no Gson key; parseContentValues reads them inside a try, so rows
        // without them still load.
        values.put("DialogCloseTime", dialogCloseTime);
        values.put("OverdueTime", overdueTime);
        return values;
    }

    @Override
    public void parseContentValues(ContentValues values) {
        // getAsInteger returns a boxed Integer that is unboxed into the int fields, so each of
        // these integer columns must be present in the row.
        id = values.getAsInteger("ID");
        advertPositionType = values.getAsString("AdvertPositionType");
        positionId = values.getAsInteger("PositionId");
        bannerType = values.getAsInteger("BannerType");
        title = values.getAsString("Title");
        subTitle = values.getAsString("SubTitle");
        tag = values.getAsString("Tag");
        url = values.getAsString("URL");
        appInfoId = values.getAsInteger("APPInfoId");
        appType = values.getAsInteger("APPType");
        appointMark = values.getAsInteger("AppointMark");
        appCode = values.getAsString("AppCode");
        packageName = values.getAsString("PackageName");
        businessCode = values.getAsString("BusinessCode");
        newsID = values.getAsInteger("NewsID");
        specialID = values.getAsInteger("SpecialID");
        imgUrl = values.getAsString("ImgUrl");
        // The StartTime and EndTime columns are read back into the Long fields. startTime is also
        // restored so that compareTo can order reloaded ads, while endTime stays unset on this path.
        startTime = values.getAsString("StartTime");
        startTimeLong = values.getAsLong("StartTime");
        endTimeLong = values.getAsLong("EndTime");
        // If a column is absent, getAsLong gives null and unboxing throws, which the catch
        // absorbs. With DialogCloseTime missing, both defaults stay (5,000 and 86,400,000); with
        // only OverdueTime missing, dialogCloseTime comes from the row and overdueTime keeps its
        // default.
        try {
            dialogCloseTime = values.getAsLong("DialogCloseTime");
            overdueTime = values.getAsLong("OverdueTime");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(Advertisement o) {
        // Orders by startTime read as a decimal long: "100" sorts before "250" because
        // Long.compare returns -1. If either string is null or not a number, the pair counts as
        // equal (0), so a stable sort such as Collections.sort leaves such ads in their existing
        // relative order.
        try {
            long firstTime = Long.parseLong(startTime);
            long secondTime = Long.parseLong(o.startTime);
            return Long.compare(firstTime, secondTime);
        } catch (Exception e) {
            return 0;
        }
    }
}
