/*
 * Shows a titled ranking of up to five games from a home-page item. setData turns the item's app
 * codes into cached AppBeans, skipping codes with no cache entry. It then hides all five slots and
 * fills and shows the first ones in order. appBeanList is shared with updateDownload, the
 * DownLoadCallback hook, which rebinds only the slot whose package matches; until setData has
 * filled the list it does nothing.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.homepageview.listener.DownLoadCallback;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadTopCard extends BaseCard implements DownLoadCallback {
    private TextView titleTv;
    private TextView moreTv;


    private DownloadTopItem oneDownloadTopItem;
    private DownloadTopItem twoDownloadTopItem;
    private DownloadTopItem threeDownloadTopItem;
    private DownloadTopItem fourDownloadTopItem;
    private DownloadTopItem fiveDownloadTopItem;
    /**
     * Index i in this list is always the app shown in slot i, which updateDownload relies on.
     */
    List<AppBean> appBeanList = new ArrayList<>();

    public DownloadTopCard(Context context) {
        super(context);
        initView();
    }

    public DownloadTopCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadTopCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_downloadtopcard, this, true);
        titleTv = (TextView) findViewById(R.id.tv_title);
        moreTv = (TextView) findViewById(R.id.tv_more);
        oneDownloadTopItem = (DownloadTopItem) findViewById(R.id.downloadtopitem_one);
        twoDownloadTopItem = (DownloadTopItem) findViewById(R.id.downloadtopitem_two);
        threeDownloadTopItem = (DownloadTopItem) findViewById(R.id.downloadtopitem_three);
        fourDownloadTopItem = (DownloadTopItem) findViewById(R.id.downloadtopitem_four);
        fiveDownloadTopItem = (DownloadTopItem) findViewById(R.id.downloadtopitem_five);
    }

    public void setData(HomePageCardItem data) {
        if (data == null) {
            return;
        }
        mHomePageCardItem = data;
        if (mHomePageCardItem.hasMore) {
            moreTv.setVisibility(VISIBLE);
        } else {
            moreTv.setVisibility(GONE);
        }
        // The listener reads mHomePageCardItem at click time, so it acts on the latest bound item.
        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiManager.getHallApi().dealWithHomePageClick(mHomePageCardItem, true, mContext);
            }
        });
        titleTv.setText(mHomePageCardItem.cardDisplayInfo);
        // Cleared so a rebinding replaces the previous apps rather than appending to them.
        appBeanList.clear();
        for (String abbr : mHomePageCardItem.appCodeList) {
            AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(abbr, false, false, false);
            // Skipped codes leave no gaps: for codes A, B, C with B uncached, A fills slot 0 and C
            // fills slot 1.
            if (appBean != null && appBeanList.size() < 5) {
                appBeanList.add(appBean);
            }
        }

        // Hiding every slot first keeps slots beyond the new count from showing apps from an
        // earlier binding.
        hideItem();
        // The list holds at most five cached apps, matching the five-slot array in getOneDownloadTopItem.
        for (int i = 0; i < appBeanList.size(); i++) {
            // Passing i lets the item show rank i + 1.
            getOneDownloadTopItem(i).setData(appBeanList.get(i), mHomePageCardItem.backPictureUrl, i);
            getOneDownloadTopItem(i).setVisibility(VISIBLE);
        }
    }

    private void hideItem() {
        oneDownloadTopItem.setVisibility(GONE);
        twoDownloadTopItem.setVisibility(GONE);
        threeDownloadTopItem.setVisibility(GONE);
        fourDownloadTopItem.setVisibility(GONE);
        fiveDownloadTopItem.setVisibility(GONE);
    }

    private DownloadTopItem getOneDownloadTopItem(int i) {
        // Maps index 0 to 4 onto the five slots; any other index throws
        // ArrayIndexOutOfBoundsException.
        DownloadTopItem[] itemList = new DownloadTopItem[]{oneDownloadTopItem, twoDownloadTopItem, threeDownloadTopItem, fourDownloadTopItem, fiveDownloadTopItem};
        return itemList[i];
    }

    @Override
    public void updateDownload(String packageName, boolean needRefresh) {
        for (int i = 0; i < appBeanList.size(); i++) {
            AppBean appBean = appBeanList.get(i);
            // Stops at the first app with this package name.
            if (appBean.gamePackageName.equals(packageName)) {
                // Rebinding with the same index keeps the rank number and background, while the
                // button reflects the new download state.
                getOneDownloadTopItem(i).setData(appBean, mHomePageCardItem.backPictureUrl, i);
                break;
            }
        }
    }
}
