/*
 * Drives a row of menu entries built from FoundModule items, capped at 100. Each entry is a
 * function, an H5 page or a tag. The first two launch something through the hall API and report
 * onFuncOrH5Click, while a tag becomes the selected entry. Selection is kept as an index plus the
 * TextView last styled as selected, so a tap restyles just the old and new views. setChoosedItem
 * instead rebinds every row. The list starts empty, so nothing shows until setDatas runs.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.EventUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFunctionAdapter extends RecyclerView.Adapter<HomeFunctionAdapter.HomeFunctionViewHolder> {

    public final static int FOUNDMODULE_MAXSIZE = 100;
    private List<FoundModule> foundModuleList = new ArrayList<>();
    private Activity mContext;
    /**
     * Names longer than this are cut in renderDatas to four characters plus "...".
     */
    private final int FOUND_NAME_MAX_SIZE = 5;
    /**
     * Window in milliseconds passed to CommonUtils.isFastDouleClick; taps it judges too fast are
     * ignored.
     */
    private final int DOUBLE_CLICK_TIME = 150;
    private OnTagClickListener onTagClickListener;
    private int choosedPosion = 0;

    /**
     * Lets a tag tap undo the old selected style without rebinding; it is set again whenever the
     * selected row is bound.
     */
    private TextView mCurChoosedTag = null;

    public HomeFunctionAdapter(Activity context, OnTagClickListener onTagClickListener) {
        this.mContext = context;
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    public HomeFunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_function, parent, false);
        return new HomeFunctionViewHolder(view);
    }

    /**
     * Merges new names into existing entries matched by id, rebinding only rows whose name
     * differs. Names are shortened on the input objects inside the inner loop, so nothing is
     * shortened when the current list is empty. For example, "ABCDEFG" becomes "ABCD...", and
     * shortening that again gives the same text.
     */
    public void renderDatas(List<FoundModule> curList) {
        for (FoundModule curData : curList) {
            if (curData == null) {
                continue;
            }
            for (int i = 0; i < foundModuleList.size(); i++) {
                FoundModule data = foundModuleList.get(i);
                if (data == null) {
                    continue;
                }
                if (curData.menuName != null && curData.menuName.length() > FOUND_NAME_MAX_SIZE) {
                    curData.menuName = curData.menuName.substring(0, FOUND_NAME_MAX_SIZE - 1) + "...";
                }
                // The != compares String references, so an equal name held in a different String
                // object still counts as changed and rebinds the row.
                if (curData.id == data.id && curData.menuName != data.menuName) {
                    data.menuName = curData.menuName;
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Selection resets to 0, then moves to the last entry whose id equals menuId and whose tagId
     * equals param. If entries 3 and 6 both match it ends at 6; with no match it stays at 0.
     */
    public void setDatas(List<FoundModule> datas, int param, int menuId) {
        if (datas != null && datas.size() > FOUNDMODULE_MAXSIZE)
            datas = datas.subList(0, FOUNDMODULE_MAXSIZE);
        this.choosedPosion = 0;
        this.foundModuleList = datas;
        for (int i = 0; i < datas.size(); i++) {
            FoundModule data = datas.get(i);
            if (data == null) {
                continue;
            }
            if (data.id == menuId && data.tagId == param) {
                this.choosedPosion = i;
            }
        }

        notifyDataSetChanged();
    }

    public void setDatas(List<FoundModule> datas, int choosedPos) {
        if (datas != null && datas.size() > FOUNDMODULE_MAXSIZE) {
            this.foundModuleList = datas.subList(0, FOUNDMODULE_MAXSIZE);
        } else {
            this.foundModuleList = datas;
        }
        // A negative choosedPos, such as -1, leaves the previous selection unchanged.
        if (choosedPos >= 0) {
            this.choosedPosion = choosedPos;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HomeFunctionViewHolder holder, final int position) {
        final FoundModule foundModule = foundModuleList.get(position);
        if (foundModule == null) {
            return;
        }

        if (position == choosedPosion) {
            holder.nameTV.setBackgroundResource(R.drawable.bg_tag_selected);
            mCurChoosedTag = holder.nameTV;
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.find_game_tag_color_choosed));
        } else {
            // 如果没有选中 置空
            holder.nameTV.setBackgroundResource(R.drawable.bg_tag_normal);
            holder.nameTV.setTextColor(mContext.getResources().getColor(R.color.find_game_tag_color));
        }
        // Setting a background resource can apply the drawable's padding, so padding is cleared
        // afterwards.
        holder.nameTV.setPadding(0, 0, 0, 0);

        String name = foundModule.menuName;
        holder.nameTV.setText(name);

        // The listener captures this bind's position and entry. The analytics event names both:
        // position 2 and id 7 give "gamecenter_class_position2_menu7_click".
        holder.parentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDouleClick(DOUBLE_CLICK_TIME)) {
                    return;
                }

                if (foundModule == null) {
                    return;
                }

                String strEvent = "gamecenter_class_positionID_menuID_click";
                strEvent = strEvent.replace("positionID", "position" + position);
                strEvent = strEvent.replace("menuID", "menu" + foundModule.id);
                EventUtil.onEvent(strEvent);

                dealItemClick(foundModule, holder.nameTV, position);
            }
        });
    }

    /**
     * Only tag entries change the selection; function and H5 entries leave it untouched. A tag tap
     * restyles the previous and the tapped TextView directly instead of rebinding, then reports
     * onTagClick with the entry's tagId and id.
     */
    private void dealItemClick(FoundModule foundModule, TextView curChoosedTag, int choosedPos) {
        switch (foundModule.businessType) {
            case FoundModule.TYPE_FUNCTION: // 功能按钮
                String funcCode = foundModule.menuCode;
                ApiManager.getHallApi().dealWithFunctionCode(mContext, funcCode); //客户端本地功能
                if (onTagClickListener != null) {
                    onTagClickListener.onFuncOrH5Click();
                }
                break;
            case FoundModule.TYPE_H5: // H5 页面
                // This one menu code opens the gift page with no extra argument; any other code
                // opens the event page and passes the menu code along.
                if (foundModule.menuCode.equals("Hwdlb")) {
                    ApiManager.getHallApi().showGiftWebActivity(mContext, foundModule.h5Url, foundModule.menuName, null);
                } else {
                    ApiManager.getHallApi().showEventWebActivity(mContext, foundModule.h5Url, foundModule.menuName, foundModule.menuCode);
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onFuncOrH5Click();
                }
                break;
            case FoundModule.TYPE_TAG:
                choosedPosion = choosedPos;
                if (mCurChoosedTag != null) {
                    mCurChoosedTag.setBackgroundResource(R.drawable.bg_tag_normal);
                    mCurChoosedTag.setTextColor(mContext.getResources().getColor(R.color.find_game_tag_color));
                }
                mCurChoosedTag = curChoosedTag;
                if (mCurChoosedTag != null) {
                    mCurChoosedTag.setBackgroundResource(R.drawable.bg_tag_selected);
                    mCurChoosedTag.setTextColor(mContext.getResources().getColor(R.color.find_game_tag_color_choosed));
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(foundModule.tagId, foundModule.id);
                }
                break;
        }
    }

    /**
     * Maps a pager page to the entry for the n-th tag, counting only tag entries, while page 0
     * always selects index 0. For [function, tag, H5, tag, tag], page 2 selects index 4. A page
     * past the last tag changes nothing.
     */
    public void onPagerScrolledFinished(int position) {
        if (position == 0) {
            setChoosedItem(0);
            return;
        }

        int tabPosition = 0;
        for (int i = 0; i < foundModuleList.size(); i++) {
            FoundModule foundModule = foundModuleList.get(i);
            if (foundModule == null) {
                continue;
            }
            if (foundModule.businessType == FoundModule.TYPE_TAG) {
                if (tabPosition == position) {
                    setChoosedItem(i);
                    return;
                }
                ++tabPosition;
            }
        }
    }

    /**
     * Unlike a tap, this reports onTagChoosed and rebinds all rows. Choosing the current index
     * does nothing, and an index outside the list throws when a listener is set.
     */
    public void setChoosedItem(int position) {
        if (position == choosedPosion) {
            return;
        }
        choosedPosion = position;

        if (onTagClickListener != null) {
            FoundModule foundModule = foundModuleList.get(position);
            if (foundModule != null) {
                onTagClickListener.onTagChoosed(foundModule.tagId, foundModule.id);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return foundModuleList.size();
    }

    /**
     * type receives the entry's tagId and id receives its id. onTagClick fires on a user tap;
     * onTagChoosed fires on selection from code or paging.
     */
    public interface OnTagClickListener {
        public void onTagClick(int type, int id);

        public void onTagChoosed(int type, int id);

        public void onFuncOrH5Click();
    }

    public class HomeFunctionViewHolder extends RecyclerView.ViewHolder {
        FrameLayout parentRl;
        TextView nameTV;

        public HomeFunctionViewHolder(View itemView) {
            super(itemView);
            parentRl = (FrameLayout) itemView.findViewById(R.id.rl_parent);
            nameTV = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
