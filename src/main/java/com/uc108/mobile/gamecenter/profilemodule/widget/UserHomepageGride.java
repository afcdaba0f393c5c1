/*
 * Horizontal strip of five slots, each a portrait-with-frame view and a caption, filled from
 * either gift records or visitor records. The two list setters pick the first five entries by list
 * size and pass them to a matching setData overload. That overload fills a slot for each non-null
 * entry and hides the slot when its entry is null. Each filled slot gets a click listener that
 * opens the user info page for that entry's user. The listener uses the Activity that the last
 * setData call stored in mContext.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.VisitInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.ui.NewUserInfoActivity;
import com.uc108.mobile.gamecenter.profilemodule.ui.UIHelper;

import java.util.List;

public class UserHomepageGride extends LinearLayout {
    /**
     * Slots are filled in list order: item1 takes entry 0 and item5 takes entry 4.
     */
    private Item item1;
    private Item item2;
    private Item item3;
    private Item item4;
    private Item item5;
    /**
     * Written on each setData call and read later inside click listeners, so a click uses
     * whichever Activity was passed most recently.
     */
    private Activity mContext;
    public UserHomepageGride(Context context) {
        super(context);
        init();
    }

    public UserHomepageGride(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as the parent attaches the layout's children here, which lets
        // initItems find them with findViewById; the order of these two calls matters.
        LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_homepage_gride, this);
        initItems();
    }

    private void initItems() {
        item1 = new Item();
        item1.portraitAndFrameView = (PortraitAndFrameView) findViewById(R.id.imageview_icon1);
        item1.mTextview = (TextView) findViewById(R.id.textview_item1);

        item2 = new Item();
        item2.portraitAndFrameView = (PortraitAndFrameView) findViewById(R.id.imageview_icon2);
        item2.mTextview = (TextView) findViewById(R.id.textview_item2);

        item3 = new Item();
        item3.portraitAndFrameView = (PortraitAndFrameView) findViewById(R.id.imageview_icon3);
        item3.mTextview = (TextView) findViewById(R.id.textview_item3);

        item4 = new Item();
        item4.portraitAndFrameView = (PortraitAndFrameView) findViewById(R.id.imageview_icon4);
        item4.mTextview = (TextView) findViewById(R.id.textview_item4);

        item5 = new Item();
        item5.portraitAndFrameView = (PortraitAndFrameView) findViewById(R.id.imageview_icon5);
        item5.mTextview = (TextView) findViewById(R.id.textview_item5);
    }

    /**
     * Works slot by slot and is independent per slot, so a null in the middle hides only that
     * slot. For example, (a, null, b, null, null) shows slots 1 and 3.
     */
    public void setData(GiftBean rhc1, GiftBean fs1, GiftBean fs2, GiftBean fs3, GiftBean tsm,Activity context) {
        mContext=context;
        if (rhc1 != null) {
            setItemData(rhc1, item1);
            item1.setVisiable(true);
        } else {
            item1.setVisiable(false);
        }

        if (fs1 != null) {
            setItemData(fs1, item2);
            item2.setVisiable(true);
        } else {
            item2.setVisiable(false);
        }

        if (fs2 != null) {
            setItemData(fs2, item3);
            item3.setVisiable(true);
        } else {
            item3.setVisiable(false);
        }

        if (fs3 != null) {
            setItemData(fs3, item4);
            item4.setVisiable(true);
        } else {
            item4.setVisiable(false);
        }

        if (tsm != null) {
            setItemData(tsm, item5);
            item5.setVisiable(true);
        } else {
            item5.setVisiable(false);
        }
    }

    /**
     * The list must be non-null. With size 0 nothing is called, so the slots and mContext keep
     * their previous state. With more than five entries, only the first five are shown. With three
     * entries, slots 1 to 3 are filled and slots 4 and 5 are hidden.
     */
    public void setGiftDatas(List<GiftBean> list,Activity context) {
        int i = list.size();
        switch (i) {
            case 0:
                break;
            case 1:
                setData(list.get(0), null, null, null, null,context);
                break;
            case 2:
                setData(list.get(0), list.get(1), null, null, null,context);
                break;
            case 3:
                setData(list.get(0), list.get(1), list.get(2), null, null,context);
                break;
            case 4:
                setData(list.get(0), list.get(1), list.get(2), list.get(3), null,context);
                break;
            default:
                setData(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4),context);
        }

    }

    /**
     * The ids are compared as strings. When the gift came from the current user, the portrait
     * comes from the cached PortraitData with -1 as the last argument, and if that cache is null
     * the portrait is left as it was. Any other giver uses the bean's own portrait and frame URLs
     * with 0.
     */
    public void setItemData(GiftBean bean, Item item) {
        item.mTextview.setText(bean.getGiveNumber());
        if (String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()).equals(bean.getUserID())) {
            PortraitData data = UserDataCenter.getInstance().getPortraitData();
            if (data != null) {
                DefaultPortraitUtils.loadPortrait(item.portraitAndFrameView, data.portraiturl, data.headframeUrl, -1);
             }
        } else {
            DefaultPortraitUtils.loadPortrait(item.portraitAndFrameView, bean.getPortraitUrl(), bean.headFrameUrl, 0);
        }

        LogUtil.d("giftTest " + bean.getPortraitUrl());

        // Replaces any earlier listener on the slot. Rapid repeat clicks are dropped. Otherwise an
        // event is logged and the info page opens with the current user id as viewer and the
        // gift's user id as target.
        item.portraitAndFrameView.setOnCilckedListener(new PortraitAndFrameView.OnClickedListener() {
            @Override
            public void onClicked() {
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                EventUtil.onEvent("homepage_from_homepage");
                UIHelper.showUserinfoActivity(mContext, "" + ProfileManager.getInstance().getUserProfile().getUserId(),
                        bean.getUserID(), "他人主页");
            }
        });
    }

    /**
     * Holds one slot's two views. setVisiable toggles both between VISIBLE and GONE and skips a
     * view whose lookup returned null.
     */
    class Item {
        private PortraitAndFrameView portraitAndFrameView;
        private TextView mTextview;

        public void setVisiable(boolean visible) {
            if (portraitAndFrameView != null) {
                portraitAndFrameView.setVisibility(visible ? VISIBLE : GONE);
            }
            if (mTextview != null) {
                mTextview.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Same per-slot fill-or-hide rule as the gift overload, but with visitor records.
     */
    public void setData(VisitInfoBean rhc1, VisitInfoBean fs1, VisitInfoBean fs2, VisitInfoBean fs3, VisitInfoBean tsm,Activity context) {
        mContext = context;
        if (rhc1 != null) {
            setItemData(rhc1, item1);
            item1.setVisiable(true);
        } else {
            item1.setVisiable(false);
        }
        if (fs1 != null) {
            setItemData(fs1, item2);
            item2.setVisiable(true);
        } else {
            item2.setVisiable(false);
        }
        if (fs2 != null) {
            setItemData(fs2, item3);
            item3.setVisiable(true);
        } else {
            item3.setVisiable(false);
        }
        if (fs3 != null) {
            setItemData(fs3, item4);
            item4.setVisiable(true);
        } else {
            item4.setVisiable(false);
        }
        if (tsm != null) {
            setItemData(tsm, item5);
            item5.setVisiable(true);
        } else {
            item5.setVisiable(false);
        }
    }

    /**
     * Same size mapping as setGiftDatas: an empty list changes nothing, and entries past the fifth
     * are ignored.
     */
    public void setVisitorDatas(List<VisitInfoBean> list,Activity context) {
        int i = list.size();
        switch (i) {
            case 0:
                break;
            case 1:
                setData(list.get(0), null, null, null, null,context);
                break;
            case 2:
                setData(list.get(0), list.get(1), null, null, null,context);
                break;
            case 3:
                setData(list.get(0), list.get(1), list.get(2), null, null,context);
                break;
            case 4:
                setData(list.get(0), list.get(1), list.get(2), list.get(3), null,context);
                break;
            default:
                setData(list.get(0), list.get(1), list.get(2), list.get(3), list.get(4),context);
        }

    }

    public void setItemData(VisitInfoBean bean, Item item) {
        String name = bean.getUsername();
        // Names over 70 characters are cut to their first 60. A 75-character name shows 60
        // characters, while a 65-character name stays whole. A null name would throw here.
        if (name.length() > 70) {
            name = name.substring(0, 60);
        }
        item.mTextview.setText(name);

        // A sex value that is null or not numeric makes parseInt throw. The exception is caught
        // and printed, so the portrait is not loaded, but the caption and click listener are still
        // set.
        try {
            DefaultPortraitUtils.loadPortrait(item.portraitAndFrameView, bean.getPortraitUrl(),
                    bean.headFrameUrl, Integer.parseInt(bean.getSex()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        item.portraitAndFrameView.setOnCilckedListener(new PortraitAndFrameView.OnClickedListener() {
            @Override
            public void onClicked() {
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                EventUtil.onEvent("homepage_from_homepage");
                // Reads the most recently added entry of mActivities. The extra visitor-icon event
                // is logged only when that entry is a NewUserInfoActivity. The page opened targets
                // the visit id, not a user id field.
                if (BaseActivity.mActivities.get(BaseActivity.mActivities.size() - 1) instanceof NewUserInfoActivity) {
                    EventUtil.onEvent("user_homepage_visitor_icon_click");
                    LogUtil.d("HMT EVENT_CLICK_USERHP_VISITOR_ICON");
                }
                UIHelper.showUserinfoActivity(mContext, "" + ProfileManager.getInstance().getUserProfile().getUserId(),
                        bean.getVisitId(), "他人主页");
            }
        });
    }
}
