/*
 * Displays a list of FoundModule settings entries through the MultiSectionAdapter section
 * machinery. setData stores the list and rebuilds one Section over it, and that section's single
 * delegate inflates every row as a MyViewHolder. The holder fills in the title, divider and icon,
 * and its click handler passes the entry to the SettingsClickListener given at construction and
 * records an analytics event. The holder also reads the adapter's foundModuleList to decide
 * divider visibility, so the section, the holder and getItemCount all work from the same list
 * object.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.adapter.MultiSectionAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.listener.SettingsClickListener;
import com.uc108.mobile.gamecenter.profilemodule.ui.SettingsActivity;

import java.util.List;

/**
 * 游戏馆adapter
 */
public class SettingsAdapter extends MultiSectionAdapter {
    private Context     context;
    private CustomRecyclerView     		mRecyclerView;
    private List<FoundModule>           foundModuleList;
    private Section<FoundModule>        section;
    private View                        footView;
    /**
     * Receives every row click; it is the activity passed to the constructor, so that activity has
     * to implement SettingsClickListener.
     */
    private SettingsClickListener mSettingsClickListener;

    /**
     * Only stores its arguments. getItemCount reads the list directly, so setData has to run
     * before the adapter is asked for its count.
     */
    public SettingsAdapter(Context context, SettingsActivity mSettingsClickListener, CustomRecyclerView recyclerView) {
        this.context = context;
        this.mSettingsClickListener = mSettingsClickListener;
        mRecyclerView = recyclerView;
    }

    public void setData(List<FoundModule> foundModuleList) {
        this.foundModuleList = foundModuleList;
        initDelegate();
        notifyDataSetChanged();
    }

    private void initDelegate() {
        // Clearing first keeps repeated setData calls from stacking one section per call, so the
        // adapter always ends up with exactly one section.
        getSectionManager().clearSectionList();
        // 第一层 table类
        section = new Section<FoundModule>(foundModuleList);
        // 第二层 类型区分
        section.getItemViewDelegateManager().addDelegate(new ItemViewDelegate() {
            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_settings_recyclerview, parent, false);
                return new MyViewHolder(itemView);
            }

            // Matches every entity and view type, so all rows in the section use this one
            // delegate.
            @Override
            public boolean isViewTypeMatch(Object entityObj, int viewType) {
                return true;
            }
        });
        getSectionManager().addSection(section);
    }


    /**
     * Counts straight from the stored list rather than from the section manager; both see the same
     * list object.
     */
    @Override
    public int getItemCount() {
        return foundModuleList.size();
    }

    public class MyViewHolder extends BaseViewHolder<FoundModule> {
        TextView titleTv;
        CtSimpleDraweView ctSimpleDraweView;
        RelativeLayout parent;
        ImageView divider;

        public MyViewHolder(View itemView) {
            super(itemView);
            ctSimpleDraweView = (CtSimpleDraweView) itemView.findViewById(R.id.igv_tag);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            parent = (RelativeLayout) itemView.findViewById(R.id.ll_frame);
            divider = (ImageView) itemView.findViewById(R.id.divider);
        }

        @Override
        public void onBindViewHolder(final FoundModule foundModule) {
            //设置内容
            titleTv.setText(foundModule.menuName);
            //设置点击事件
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSettingsClickListener.onclick(foundModule);
                    // The holder's position is read when the click happens and shifted to
                    // one-based, so the first row produces gamecollection_setting_position1_click
                    // and the third produces gamecollection_setting_position3_click.
                    String event = "gamecollection_setting_positionID_click".replace("ID", String.valueOf(MyViewHolder.this.position + 1));
                    Log.e("SettingsAdapter", event);
                    EventUtil.onEvent(event);
                }
            });

            // Even positions get the left-hand divider shape and odd positions the right-hand one.
            if (position % 2 == 0) {
                divider.setImageResource(R.drawable.shape_setting_divider_left);
            } else {
                divider.setImageResource(R.drawable.shape_setting_divider_right);
            }
            // Rows in the last pair hide their divider. With 4 entries, positions 2 and 3 give
            // 4-2=2 and 4-3=1, both at most 2, so both are hidden. With 5 entries, only position 4
            // gives 5-4=1 and is hidden, while position 3 gives 2 and stays visible. Both branches
            // set visibility explicitly because a recycled holder may carry the previous row's
            // setting, and INVISIBLE keeps the divider's space in the layout.
            if (foundModuleList.size() % 2 == 0) {
                if (foundModuleList.size() - position <= 2) {
                    divider.setVisibility(View.INVISIBLE);
                }else{
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                if (foundModuleList.size() - position <= 1) {
                    divider.setVisibility(View.INVISIBLE);
                }else{
                    divider.setVisibility(View.VISIBLE);
                }
            }
            // Only URLs ending in .gif take the animated path; a null URL or any other URL goes to
            // the plain loader on every bind.
            if (foundModule.iconUrl != null && foundModule.iconUrl.endsWith(".gif")) {//需要播放GIF
                // Skips the reload when the icon URL already contains the view's lastSetPicture,
                // so rebinding the same GIF does not restart its load.
                if (ctSimpleDraweView.lastSetPicture == null || !foundModule.iconUrl.contains(ctSimpleDraweView.lastSetPicture)) {
                    HallImageLoader.getInstance().loadImage(ctSimpleDraweView,
                            Uri.parse(foundModule.iconUrl), true, new CtControllerListener() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {

                                }

                                @Override
                                public void onFinalImageSet(String id,
                                                            CtImageSize imageInfo, Animatable anim) {

                                }

                                @Override
                                public void onIntermediateImageSet(String id,
                                                                   CtImageSize imageInfo) {
                                }

                                @Override
                                public void onIntermediateImageFailed(String id,
                                                                      Throwable t) {
                                }

                                // Clearing lastSetPicture on failure makes the check above stop
                                // matching, so the next bind of this view tries the load again.
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    ctSimpleDraweView.lastSetPicture = null;
                                }

                                @Override
                                public void onRelease(String id) {

                                }

                            });
                }
            } else {
                HallFrescoImageLoader.loadImage(ctSimpleDraweView, foundModule.iconUrl);
            }
        }
    }
}
