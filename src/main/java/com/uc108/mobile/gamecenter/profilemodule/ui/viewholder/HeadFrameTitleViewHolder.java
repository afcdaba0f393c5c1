/*
 * Shows a head-frame category name, sets the width of a leading spacer view by list position, and
 * marks the selected category with a visible indicator and the theme text color.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameListBean;

public class HeadFrameTitleViewHolder extends BaseViewHolder<HeadFrameListBean> {

    /**
     * Both colors are resolved once, when the class is first loaded, through
     * CtGlobalDataCenter.applicationContext, so that context must already be set before this
     * holder class is first used.
     */
    private static final int SELECTCOLOR=CtGlobalDataCenter.applicationContext.getResources().getColor(R.color.theme_color);
    private static final int UN_SELECTCOLOR=CtGlobalDataCenter.applicationContext.getResources().getColor(R.color.text_edit);

    private TextView textView;
    private View marinLeftView;
    private View selectView;

    public HeadFrameTitleViewHolder(View itemView) {
        super(itemView);
        textView =itemView.findViewById(R.id.headFrameTitleTextView);
        marinLeftView=itemView.findViewById(R.id.marinLeftView);
        selectView=itemView.findViewById(R.id.selectView);
    }

    @Override
    public void onBindViewHolder(HeadFrameListBean data) {
        textView.setText(data.headFrameTypeName);
        // The spacer is 21dp wide for position 0 and 20dp for every other position; without
        // existing layout params, new params of that width and 1dp height are created, otherwise
        // only the width of the existing params is changed.
        ViewGroup.LayoutParams layoutParams=marinLeftView.getLayoutParams();

        if (layoutParams==null&&position==0){
            ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(PxUtils.dip2px(21),PxUtils.dip2px(1));
            marinLeftView.setLayoutParams(layoutParams1);
        }else if (layoutParams!=null&&position==0){
            layoutParams.width= PxUtils.dip2px(21);
        }else if(layoutParams==null&&position!=0){
            ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(PxUtils.dip2px(20),PxUtils.dip2px(1));
            marinLeftView.setLayoutParams(layoutParams1);
        }else if(layoutParams!=null&&position!=0){
            layoutParams.width= PxUtils.dip2px(20);
        }

        // INVISIBLE rather than GONE keeps the indicator's space, so the title does not shift when
        // selection toggles.
        if (data.isSelect){
            selectView.setVisibility(View.VISIBLE);
            textView.setTextColor(SELECTCOLOR);
        }else {
            selectView.setVisibility(View.INVISIBLE);
            textView.setTextColor(UN_SELECTCOLOR);
        }
    }


}
