/*
 * Shows a list of games as the single section of a multi-section adapter. setData refills the list
 * in place, rebuilds the section with a ClassicGameDelegate and refreshes every row. updateItem
 * refreshes one row found by package name.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cymevo.m.widgets.recyclerview.adapter.MultiSectionAdapter;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.gamelibrary.ui.ClassicGameDelegate;

import java.util.List;

public class DownloadTopAdapter extends MultiSectionAdapter implements AdapterView.OnItemClickListener {

    private List<AppBean> appBeanList;
    private Context mContext;
    private static final String KEY_UPDATE_ITEM = "UPDATE_ITEM";

    private String fromStr = "";
    Section<AppBean> jiandianSection;

    public DownloadTopAdapter(Context context, List<AppBean> appBeanList) {
        super();
        this.mContext = context;
        this.appBeanList = appBeanList;
    }

    /**
     * The list passed to the constructor is cleared and refilled, so whoever supplied it sees the
     * new contents.
     */
    public void setData(List<AppBean> appBeanList, String tag) {
        this.appBeanList.clear();
        this.appBeanList.addAll(appBeanList);
        initData(tag);
        this.notifyDataSetChanged();
    }

    private void initData(String tag) {

        jiandianSection = new Section<>(appBeanList);

        // The constructor's context is cast to Activity, so it must be one or this throws
        // ClassCastException; fromStr is always empty here.
        ClassicGameDelegate recommendDelegate = new ClassicGameDelegate((Activity) mContext, fromStr, 1, tag);
        jiandianSection.getItemViewDelegateManager().addDelegate(recommendDelegate);

        // Clearing first keeps a single section, so repeated setData calls do not stack sections.
        getSectionManager().clearSectionList();

        getSectionManager().addSection(jiandianSection);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void updateItem(String packageName) {
        try {
            // 未找到时保持为列表长度，下面直接返回
            int position = appBeanList.size();
            for (int index = 0; index < appBeanList.size(); index++) {

                final AppBean item = appBeanList.get(index);
                // A null gamePackageName throws here; the catch below then skips the update.
                if (item.gamePackageName.equals(packageName)) {
                    position = index;
                    break;
                }
            }

            if (position >= appBeanList.size()) {
                return;
            }

            notifyItemChanged(position, KEY_UPDATE_ITEM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
