/*
 * Shows a row of top-menu icons from a list of FoundModule entries and routes taps on them.
 * setData copies the entries into the adapter's own list, builds a new Section whose two view
 * delegates pick a layout by topposition, and swaps that section into the section manager before
 * refreshing. Both delegates load the icon the same way and send clicks to dealItemClick.
 * dealItemClick opens a function, a gift page or an event web page according to businessType, then
 * reports a custom event built from the item's position and menu code.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.widgets.recyclerview.adapter.MultiSectionAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.EventUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTopMenuAdapter extends MultiSectionAdapter {

    /**
     * The adapter owns this list. setData clears and refills it, so the caller's list is not kept,
     * and getData returns this live list.
     */
    private List<FoundModule> mFoundModuleList = new ArrayList<>();
    private Context mContext;
    private Section section;

    public HomeTopMenuAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Call this on every data change. initSection builds a fresh Section over mFoundModuleList and
     * replaces the previous one, so sections do not pile up.
     */
    public void setData(List<FoundModule> foundModules) {
        mFoundModuleList.clear();
        mFoundModuleList.addAll(foundModules);
        initSection();
        notifyDataSetChanged();
    }

    public List<FoundModule> getData() {
        return mFoundModuleList;
    }

    private void initSection() {
        section = new Section<>(mFoundModuleList);
        section.getItemViewDelegateManager().addDelegate(new ItemViewDelegate<FoundModule>() {
            @Override
            public boolean isViewTypeMatch(FoundModule item, int position) {
                // Items with topposition 1 use the first layout. Items with topposition 2 use the
                // second delegate, which also shows a red-point badge.
                return item.topposition == 1;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_hall_home_top_menu_one, null);
                return new BaseViewHolder<FoundModule>(view) {
                    @Override
                    public void onBindViewHolder(FoundModule foundModule) {
                        CtSimpleDraweView menuIcon = (CtSimpleDraweView) getConvertView().findViewById(R.id.igv_menu);
                        // GIF URLs go through HallImageLoader with the flag set to true. Any other
                        // URL, including null, is handed to HallFrescoImageLoader.
                        if (foundModule.iconUrl != null && foundModule.iconUrl.endsWith(".gif")) {
                            // A load is skipped when the URL already contains the view's
                            // lastSetPicture, so rebinding the same GIF does not restart it. A
                            // null lastSetPicture always loads.
                            if (menuIcon.lastSetPicture == null || !foundModule.iconUrl.contains(menuIcon.lastSetPicture)) {
                                HallImageLoader.getInstance().loadImage(menuIcon, Uri.parse(foundModule.iconUrl), true, new CtControllerListenerAdapter() {
                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        // Clearing lastSetPicture after a failed load lets the
                                        // check above pass on the next bind, so the GIF is tried
                                        // again.
                                        menuIcon.lastSetPicture = null;
                                    }
                                });
                            }
                        } else {
                            HallFrescoImageLoader.loadImage(menuIcon, foundModule.iconUrl);
                        }
                        // The listener is set again on every bind because holders are reused. It
                        // captures the item just bound, so a click acts on the current entry.
                        menuIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dealItemClick(foundModule);
                            }
                        });
                    }
                };
            }
        });

        section.getItemViewDelegateManager().addDelegate(new ItemViewDelegate<FoundModule>() {
            @Override
            public boolean isViewTypeMatch(FoundModule item, int position) {
                return item.topposition == 2;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_hall_home_top_menu_two, null);
                return new BaseViewHolder<FoundModule>(view) {
                    @Override
                    public void onBindViewHolder(FoundModule foundModule) {
                        CtSimpleDraweView menuIcon = (CtSimpleDraweView) getConvertView().findViewById(R.id.igv_menu);
                        if (foundModule.iconUrl != null && foundModule.iconUrl.endsWith(".gif")) {
                            if (menuIcon.lastSetPicture == null || !foundModule.iconUrl.contains(menuIcon.lastSetPicture)) {
                                HallImageLoader.getInstance().loadImage(menuIcon, Uri.parse(foundModule.iconUrl), true, new CtControllerListenerAdapter() {
                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        menuIcon.lastSetPicture = null;
                                    }
                                });
                            }
                        } else {
                            HallFrescoImageLoader.loadImage(menuIcon, foundModule.iconUrl);
                        }
                        // The badge visibility is set in both branches because a reused holder may
                        // still show the previous item's state.
                        if (foundModule.showRedPoint) {
                            getConvertView().findViewById(R.id.img_red_point).setVisibility(View.VISIBLE);
                        } else {
                            getConvertView().findViewById(R.id.img_red_point).setVisibility(View.GONE);
                        }
                        menuIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dealItemClick(foundModule);
                            }
                        });
                    }
                };
            }
        });
        // Clearing first leaves exactly one section, so calling setData repeatedly never shows the
        // list twice.
        getSectionManager().clearSectionList();
        getSectionManager().addSection(section);
    }

    /**
     * Runs the item's action, then logs a click event whose name joins the position, the menu code
     * and the aggregation type. For example, position 2, code X and type 1 give
     * gamecollection_topmenu_position2_functionX_click_type1.
     */
    private void dealItemClick(FoundModule foundModule) {
        // indexOf relies on FoundModule equality and returns the first match. That index becomes
        // the position in the event name.
        int locationId = mFoundModuleList.indexOf(foundModule);
        Map infoMap = new HashMap();
        int businessType = foundModule.businessType;
        if (businessType == FoundModule.TYPE_FUNCTION) {
            // The function path and the gift path cast mContext to Activity, so these paths need
            // the adapter to be built with an Activity. The event web path takes the Context as it
            // is.
            ApiManager.getHallApi().dealWithFunctionCode((Activity) mContext, foundModule.menuCode);
        } else if (businessType == FoundModule.TYPE_H5) {
            // Only the H5 path calls equals on menuCode here, and only this path adds the url to
            // infoMap. Other business types send the event with an empty map.
            if (foundModule.menuCode.equals("Hwdlb")) {
                ApiManager.getHallApi().showGiftWebActivity((Activity) mContext, foundModule.h5Url, foundModule.menuName, null);
            } else {
                ApiManager.getHallApi().showEventWebActivity(mContext, foundModule.h5Url, foundModule.menuName, foundModule.menuCode);
            }
            infoMap.put("url", foundModule.h5Url);
        }
        //添加自定义事件
        EventUtil.onEventCustom("gamecollection_topmenu_position" + locationId
                + "_function" + foundModule.menuCode + "_click_type"
                + String.valueOf(ApiManager.getGameAggregationApi().getAggregationType().type), infoMap);
    }
}
