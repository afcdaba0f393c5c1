/*
 * Shows a home-page card's display text as the title of an inflated classification layout. Each
 * constructor inflates the layout and finds the title view, so setData works on an instance built
 * by any of them.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;

public class ClassificationCard extends LinearLayout {
    private TextView titleTv;
    private HomePageCardItem mHomePageCardItem;

    public ClassificationCard(Context context) {
        super(context);
        initView(context);
    }

    public ClassificationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassificationCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as parent and attaches the result, so the layout's children
        // become children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_classification_view, this, true);

        titleTv = (TextView) findViewById(R.id.tv_title);
    }

    public void setData(HomePageCardItem homePageCardItem, Context context) {
        // A null item is ignored, and whatever title was shown before stays.
        if (homePageCardItem == null) {
            return;
        }

        mHomePageCardItem = homePageCardItem;
        titleTv.setText(mHomePageCardItem.cardDisplayInfo);
    }
}
