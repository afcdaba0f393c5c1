/*
 * Process-wide holder of the last gifts, visitors, charm value and visit count fetched for the my
 * page, so they can be shown again on return. setData replaces all four values at once, cleanData
 * resets them, and isDataEmpty looks only at the two lists.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.gamecenter.profilemodule.bean.VisitInfoBean;

import java.util.List;

/**
 * 数据管理对象，只用于我的页面
 * 用于缓存礼物，访客和魅力值的数据，回归我的页面仍然显示上一次拉取的数据
 */
public class MyUserinfoDataManager {

    private List<GiftBean> mListGifts = null;
    private List<VisitInfoBean> mListVisitors = null;
    private int mCharmValue;
    private int mVisitCount = 0;


    public static MyUserinfoDataManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The instance is created when Holder is first loaded by getInstance, and the JVM's class
     * initialization makes that creation thread-safe without locks.
     */
    private static class Holder {

        public static final MyUserinfoDataManager INSTANCE = new MyUserinfoDataManager();
    }

    private MyUserinfoDataManager() {

    }

    /**
     * The lists are stored by reference, so later changes by the caller show up here;
     * portraitInfoData is accepted but not stored.
     */
    public void setData(List<GiftBean> listGifts, List<VisitInfoBean> listVisitors, int charmvalue, int visitCount, PortraitInfo portraitInfoData) {
        this.mListGifts = listGifts;
        this.mListVisitors = listVisitors;
        this.mCharmValue = charmvalue;
        this.mVisitCount = visitCount;
    }

    public List<GiftBean> getListGifts() {
        return mListGifts;
    }

    public List<VisitInfoBean> getVisitors() {
        return mListVisitors;
    }

    public int getCharmValue() {
        return mCharmValue;
    }

    public int getVisitCount() {
        return mVisitCount;
    }

    public void cleanData() {
        mListGifts = null;
        mListVisitors = null;
        mCharmValue = 0;
        mVisitCount = 0;
    }

    /**
     * Only the lists are checked: null lists count as empty even if charm value or visit count is
     * nonzero, while empty non-null lists count as data.
     */
    public boolean isDataEmpty() {
        return (mListGifts == null && mListVisitors == null);
    }
}
