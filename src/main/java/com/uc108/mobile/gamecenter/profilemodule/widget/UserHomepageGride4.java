/*
 * Shows up to four portrait-and-label cells, filled either from gift records or from visitor
 * records. Construction inflates the layout and binds four Item holders. setGiftDatas or
 * setVisitorDatas pass at most the first four list entries to the matching setData overload, which
 * fills each non-null slot through setItemData and hides each null slot. Tapping a filled portrait
 * opens that user's info screen through UIHelper, using the Activity that the latest setData call
 * stored in mActivity.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class UserHomepageGride4 extends LinearLayout {
    
    /**
     * Holders for cells 1 to 4, bound once in initItems; each setData overload fills them in this
     * order from its four arguments.
     */
    private Item item1;
    private Item item2;
    private Item item3;
    private Item item4;
    
    public UserHomepageGride4(Context context){
        super(context);
        init();
    }
    
    public UserHomepageGride4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init(){
        // The layout is inflated with this view as its parent, so the findViewById lookups in
        // initItems only succeed if inflation happens first.
        LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_homepage_gride4, this);
        initItems();
    }
    
    private void initItems(){
        item1 = new Item();
        // If an id is absent, findViewById returns null; Item.setVisiable skips null views, but
        // setItemData uses both views directly.
        item1.mImageView = (PortraitAndFrameView) findViewById(R.id.imageview_icon1);
        item1.mTextview = (TextView) findViewById(R.id.textview_item1);
        item2 = new Item();
        item2.mImageView = (PortraitAndFrameView) findViewById(R.id.imageview_icon2);
        item2.mTextview = (TextView) findViewById(R.id.textview_item2);
        item3 = new Item();
        item3.mImageView = (PortraitAndFrameView) findViewById(R.id.imageview_icon3);
        item3.mTextview = (TextView) findViewById(R.id.textview_item3);
        item4 = new Item();
        item4.mImageView = (PortraitAndFrameView) findViewById(R.id.imageview_icon4);
        item4.mTextview = (TextView) findViewById(R.id.textview_item4);
    }
    
    /**
     * 只显示前4项
     */
    private Activity mActivity;
    /**
     * Each non-null bean fills its slot and makes it visible, and each null hides its slot; for
     * example (a, null, c, null) shows only slots 1 and 3.
     */
    public void setData(GiftBean bean1, GiftBean bean2, GiftBean bean3, GiftBean bean4,Activity activity){
        mActivity = activity;
        if(bean1!=null){
            setItemData(bean1, item1);
            item1.setVisiable(true);
        }else{
            item1.setVisiable(false);
        }
        if(bean2!=null){
            setItemData(bean2, item2);
            item2.setVisiable(true);
        }else{
            item2.setVisiable(false);
        }
        if(bean3!=null){
            setItemData(bean3, item3);
            item3.setVisiable(true);
        }else{
            item3.setVisiable(false);
        }
        if(bean4!=null){
            setItemData(bean4, item4);
            item4.setVisiable(true);
        }else{
            item4.setVisiable(false);
        }
        
    }
    
    /**
     * The list must not be null because size() is called directly; an empty list changes nothing,
     * so the previous cells stay as they were. For a size of four or more, the default branch
     * takes indices 0 to 3; for a list of 6, entries 4 and 5 are ignored.
     */
    public void setGiftDatas(List<GiftBean> giftlist, Activity activity){
        int listsize = giftlist.size();
        if(listsize!=0){
            switch(listsize){
            case 1:
                setData(giftlist.get(0),null,null,null,activity);
                break;
            case 2:
                setData(giftlist.get(0),giftlist.get(1),null,null,activity);
                break;
            case 3:
                setData(giftlist.get(0),giftlist.get(1),giftlist.get(2),null,activity);
                break;
            default:
                setData(giftlist.get(0),giftlist.get(1),giftlist.get(2),giftlist.get(3),activity);
            }
        }
    }
    
    /**
     * 设置数据
     */
    
    public void setItemData(final GiftBean giftBean,Item item){
        item.mTextview.setText(giftBean.getGiveNumber());
        // The current user's id is turned into a String by concatenation and then compared with
        // the sender id. When the sender is the current user, the portrait and frame come from
        // UserDataCenter instead of the gift record.
        if((ProfileManager.getInstance().getUserProfile().getUserId()+"").equals(giftBean.getUserID())){
            PortraitData userPortraitData = UserDataCenter.getInstance().getPortraitData();
            item.mImageView.loadPortrait(userPortraitData.portraiturl, userPortraitData.headframeUrl);
        }else{
            item.mImageView.loadPortrait(giftBean.getPortraitUrl(), giftBean.headFrameUrl);
        }
        LogUtil.d("giftTest "+giftBean.getPortraitUrl());
        item.mImageView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Taps arriving in quick succession are dropped, so the user screen is not opened
                // twice.
                if(CommonUtils.isFastDouleClick()){
                    return;
                }
                EventUtil.onEvent("homepage_from_homepage");
                // Passes the current user's id, the sender's id and a source label, using the
                // Activity stored by the latest setData call.
                UIHelper.showUserinfoActivity(mActivity,""+ProfileManager.getInstance().getUserProfile().getUserId(), giftBean.getUserID(), "他人主页");
            }
        });
    }
    
    /**
     * Uses the same slot rules as the gift overload: a non-null bean fills and shows its slot, and
     * a null bean hides it.
     */
    public void setData(VisitInfoBean bean1, VisitInfoBean bean2, VisitInfoBean bean3, VisitInfoBean bean4,Activity activity){
        mActivity = activity;
        if(bean1!=null){
            setItemData(bean1, item1);
            item1.setVisiable(true);
        }else{
            item1.setVisiable(false);
        }
        if(bean2!=null){
            setItemData(bean2, item2);
            item2.setVisiable(true);
        }else{
            item2.setVisiable(false);
        }
        if(bean3!=null){
            setItemData(bean3, item3);
            item3.setVisiable(true);
        }else{
            item3.setVisiable(false);
        }
        if(bean4!=null){
            setItemData(bean4, item4);
            item4.setVisiable(true);
        }else{
            item4.setVisiable(false);
        }
        
    }
    
    /**
     * Behaves like setGiftDatas: an empty list leaves the cells untouched, and only the first four
     * entries are used.
     */
    public void setVisitorDatas(List<VisitInfoBean> datas, Activity activity){
        int listsize = datas.size();
        if(listsize!=0){
            switch(listsize){
            case 1:
                setData(datas.get(0),null,null,null,activity);
                break;
            case 2:
                setData(datas.get(0),datas.get(1),null,null,activity);
                break;
            case 3:
                setData(datas.get(0),datas.get(1),datas.get(2),null,activity);
                break;
            default:
                setData(datas.get(0),datas.get(1),datas.get(2),datas.get(3),activity);
            }
        }
    }
    
    /**
     * 设置数据
     */
    public void setItemData(final VisitInfoBean bean,Item item){
        String name= bean.getUsername();
        
        // Names longer than 70 characters are cut to 60; names of 61 to 70 characters are kept
        // whole. For example, a 75-character name shows its first 60 characters, and a
        // 65-character name is unchanged.
        if (name.length() > 70) {
            name = name.substring(0, 60);
        }
        item.mTextview.setText(name);
        // The sex field is parsed as an int. If it is not numeric, parseInt throws and the catch
        // skips the portrait load, but the name text and the click listener are still set.
        try {
            DefaultPortraitUtils.loadPortrait(item.mImageView, bean.getPortraitUrl(), bean.headFrameUrl, Integer.parseInt(bean.getSex()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        item.mImageView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(CommonUtils.isFastDouleClick()){
                    return;
                }
                EventUtil.onEvent("homepage_from_homepage");
                // Sends an extra analytics event only when the last entry in BaseActivity's
                // activity list is a NewUserInfoActivity.
                if(BaseActivity.mActivities.get(BaseActivity.mActivities.size()-1) instanceof NewUserInfoActivity){
                    EventUtil.onEvent("user_homepage_visitor_icon_click");
                    LogUtil.d("HMT EVENT_CLICK_USERHP_VISITOR_ICON");
                }
                // The target user comes from getVisitId, whereas the gift path uses the record's
                // user id.
                UIHelper.showUserinfoActivity(mActivity,""+ProfileManager.getInstance().getUserProfile().getUserId(), bean.getVisitId(), "他人主页");
            }
        });
    }
    
    
    /**
     * Holds the portrait and label for one slot. setVisiable switches both views between VISIBLE
     * and GONE, so a hidden slot takes up no space in the row.
     */
    class Item{
        private  PortraitAndFrameView mImageView;
        private  TextView mTextview;
        public void setVisiable(boolean visiable){
            if(mImageView!=null){
                mImageView.setVisibility(visiable?VISIBLE:GONE);
            }
            if(mTextview!=null){
                mTextview.setVisibility(visiable?VISIBLE:GONE);
            }
        }
    }
}
