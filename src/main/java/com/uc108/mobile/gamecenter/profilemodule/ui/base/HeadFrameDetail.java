/*
 * Builds one row that shows a head frame with its name, time and status icons. The constructor
 * inflates the row and looks up its views once. getLayout hands the row to the caller, and
 * loadData fills it from a HeadFrameBean. The two boolean setters change only the selection
 * background or the wearing icon, so those can be updated without reloading the whole row.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.gamecenter.commonutils.utils.AndroidViewUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameBean;

public class HeadFrameDetail {
    private View view;
    private TextView headFrameTime;
    private TextView headFrameName;
    private PortraitAndFrameView headFrame;
    private RelativeLayout relativeLayout;
    private ImageView dressImageView;
    private ImageView lockImageView;
    /**
     * Estimates how many 14dp characters fit in a third of the screen width, using integer
     * division, and is computed once per class load. For example, a 1080 px width and 14dp at 42
     * px give 360 / 42 = 8.
     */
    private static int TEXT_LENGTH = AndroidViewUtils.getPhoneWidth() / 3/ PxUtils.dip2px(14f);

    public HeadFrameDetail(Context cxt){
        // The row is inflated with no parent, so the caller must attach the view returned by
        // getLayout.
        view = LayoutInflater.from(cxt).inflate(R.layout.layout_headframe_detail_row, null);
        headFrameTime = (TextView)view.findViewById(R.id.headFrameTime);
        headFrameName = (TextView)view.findViewById(R.id.headFrameName);
        headFrame =  (PortraitAndFrameView)view.findViewById(R.id.headFrame);
        relativeLayout = (RelativeLayout)view.findViewById(R.id.headframeRelativeLayout);
        dressImageView = (ImageView)view.findViewById(R.id.dressImageView);
        lockImageView = (ImageView)view.findViewById(R.id.lockImageView);

        // Passes a null listener, so the frame view gets no click handler of its own.
        headFrame.setOnCilckedListener(null);
        //头像不用
        headFrame.setIsShowPortrait(false);
    }

    public View getLayout() {
        return view;
    }
    public void loadData(HeadFrameBean bean){

        // INVISIBLE rather than GONE keeps the row's space when the frame is not shown.
        if (bean.isShow) {
            headFrame.setVisibility(View.VISIBLE);
            headFrameName.setVisibility(View.VISIBLE);
            headFrameTime.setVisibility(View.VISIBLE);
        } else {
            headFrame.setVisibility(View.INVISIBLE);
            headFrameName.setVisibility(View.INVISIBLE);
            headFrameTime.setVisibility(View.INVISIBLE);
        }


        // Only the frame URL is passed; the portrait slot gets null because portraits are hidden.
        headFrame.loadPortrait(null, bean.headFrameUrl);

        // An empty or null name returns early, so the view keeps whatever text it already had.
        autoSplitText(headFrameName, bean.headFrameName);

        if (bean.isSelected) {
            relativeLayout.setBackgroundResource(R.drawable.shape_dottedline);
        } else {
            relativeLayout.setBackgroundResource(R.color.payitem_click_money);
        }

        if (bean.isWearing) {
            dressImageView.setVisibility(View.VISIBLE);
        } else {
            dressImageView.setVisibility(View.GONE);
        }
        // not yet obtained: hide the time and show the lock
        if(null != bean.headFrameTime && "\u672a\u83b7\u5f97".equals(bean.headFrameTime)){
            // This overrides the VISIBLE set above, so the time stays hidden even when isShow is
            // true.
            headFrameTime.setVisibility(View.INVISIBLE);
            lockImageView.setVisibility(View.VISIBLE);
        }else {
            // The text is set here, but the time's visibility is still whatever isShow chose.
            headFrameTime.setText(bean.headFrameTime);
            lockImageView.setVisibility(View.GONE);
        }
    }

    public void isSelectCurrentViewHolder(boolean isSelect){
        if (isSelect) {
            relativeLayout.setBackgroundResource(R.drawable.shape_dottedline);
        } else {
            relativeLayout.setBackgroundResource(R.color.payitem_click_money);
        }
    }

    public void isWearingCurrentViewHolder(boolean isWearing){
        if (isWearing) {
            dressImageView.setVisibility(View.VISIBLE);
        } else {
            dressImageView.setVisibility(View.GONE);
        }
    }

    private void autoSplitText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Taking TEXT_LENGTH 8 as an example, a 10-character name becomes its first 6 characters
        // plus "...", while names of 8 or fewer characters are shown whole.
        if (text.length() > TEXT_LENGTH) {
            textView.setText(text.substring(0, TEXT_LENGTH - 2) + "...");
        } else {
            textView.setText(text);
        }


    }
}
