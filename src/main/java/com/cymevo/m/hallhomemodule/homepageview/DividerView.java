/*
 * Section divider that inflates its layout once in the constructor and shows a home-page item's
 * display text as its title.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;

public class DividerView extends RelativeLayout {
    private HomePageCardItem mHomePageCardItem;
    private TextView titleTv;

    public DividerView(Context context) {
        super(context);
        initView(context);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_dividerview, this, true);
        // The title view is looked up once here so setData can update it without searching again.
        titleTv = (TextView) this.findViewById(R.id.tv_title);
    }

    /**
     * Null data returns early, leaving the previous title and stored item unchanged.
     */
    public void setData(HomePageCardItem data, Context context) {
        if (data == null) {
            return;
        }
        mHomePageCardItem = data;
        titleTv.setText(mHomePageCardItem.cardDisplayInfo);
    }
}
