/*
 * Models one home page row, or card. Gson fills it from server JSON, and as a BaseBean it is
 * written to and read from a database through ContentValues. getContentValues stores the three
 * scalar fields in their own columns and flattens the item list into one string column, cardData.
 * parseContentValues reverses this, so both methods must keep using the same four keys.
 */
package com.cymevo.m.hallhomemodule.bean;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.uc108.gamecenter.commonutils.utils.StringUtils;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.databasemanager.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HomePageRow extends BaseBean implements Serializable {
    //一张大海报
    public static final int CARD_TYPE_TYPE_ONE = 1;
    //顶部为大海报  底部为多个小图
    public static final int CARD_TYPE_TYPE_TWO = 2;
    //主题活动样式——即三张海报
    public static final int CARD_TYPE_TYPE_THREE = 3;
    //分类游戏样式
    public static final int CARD_TYPE_TYPE_CLASSIFICATION = 4;
    //显示为一一条线的形式
    public static final int CARD_TYPE_TYPE_DIVIDER = 5;
    //我的游戏
    public static final int CARD_TYPE_TYPE_MYGAME = 6;
    //棋牌时讯
    public static final int CARD_TYPE_TYPE_NEWSLETTER = 7;

    /**
     * 不需要显示
     */
    public static final int SHOW_TYPE_TYPE_NO = 0;
    /**
     * 显示在左侧
     */
    public static final int SHOW_TYPE_TYPE_RIGHT_LEFT = 200;
    /**
     * 显示为只有一个图标的
     */
    public static final int SHOW_TYPE_TYPE_ONE_PICTURE = 100;
    /**
     * 左大右小样式
     */
    public static final int SHOW_TYPE_TYPE_LEFT_LARGE = 201;
    /**
     * 左小右大样式
     */
    public static final int SHOW_TYPE_TYPE_RIGHT_LARGE = 202;
    /**
     * 左大右两个的小的
     */
    public static final int SHOW_TYPE_TYPE_THREE_DIVISION = 30;

    /**
     * 游戏聚合
     */
    public static final int SHOW_TYPE_TYPE_GAMEAGGREGATION = 601;

    private static final long serialVersionUID = -8914242378526731481L;
    /**
     * 模块的ID
     */
    @SerializedName("CardEditId")
    public String cardId;
    /**
     * 是否需要显示
     *
     */
    @SerializedName("ShowType")
    public int showType;
    /**
     * 模块的显示类型
     */
    @SerializedName("SizeType")
    public int cardType;
    /**
     * 模块的内容列表
     */
    @SerializedName("Items")
    public List<HomePageCardItem> cardContentList;

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("cardType", cardType);
        cv.put("showType", showType);
        cv.put("cardId", cardId);
        // A list is not a ContentValues column type, so StringUtils.object2String turns it into
        // one string, and parseContentValues reads it back with string2Object.
        cv.put("cardData", StringUtils.object2String(cardContentList));
        return cv;
    }

    @Override
    public void parseContentValues(ContentValues contentValues) {

        // getAsInteger returns an Integer that is unboxed into an int, so a missing or null
        // cardType or showType column throws NullPointerException here.
        cardType = contentValues.getAsInteger("cardType");
        cardId = contentValues.getAsString("cardId");
        showType = contentValues.getAsInteger("showType");
        // The cast is unchecked, so a wrong element type shows up only later, when an item is read
        // as a HomePageCardItem.
        cardContentList = (List<HomePageCardItem>) StringUtils.string2Object(contentValues
                .getAsString("cardData"));
    }

}
