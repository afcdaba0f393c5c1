/*
 * Lists the user's wealth entries, each with an icon, a formatted amount and a name, and sends
 * taps to a screen that depends on the entry. setData replaces the list and refreshes only when
 * the new list differs in size or in code, name, number or type at some position. renderNum
 * updates the amount for one code in place. onBindViewHolder reads the shared list to fill each
 * row, hiding the more-arrow for "Fxhsj" and the bottom line on the last row.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserWealth;
import com.uc108.mobile.gamecenter.profilemodule.ui.UIHelper;

import java.text.NumberFormat;
import java.util.List;

public class WealthItemAdapter extends RecyclerView.Adapter<WealthItemAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Activity mContext;
    private List<UserWealth> mDatas;

    public WealthItemAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);

    }

    /**
     * Updates every entry whose code matches, not just the first. The change is made on the
     * existing UserWealth objects, and the list is then redrawn.
     */
    public void renderNum(String code, double num) {
        if (TextUtils.isEmpty(code) || CollectionUtils.isEmpty(mDatas)) {
            return;
        }
        for (UserWealth wealth : mDatas) {
            if (code.equals(wealth.code)) {
                wealth.number = num;
            }
        }
        notifyDataSetChanged();
    }

    public void setData(List<UserWealth> mDatas) {
        // A null list is ignored and keeps the current data on screen.
        if(mDatas == null) {
            return;
        }
        boolean changed = false;
        // No current data or a change in size counts as changed without comparing entries.
        if (CollectionUtils.isEmpty(this.mDatas) || this.mDatas.size() != mDatas.size()) {
            changed = true;
        } else {
            UserWealth pre, cur;
            for (int i = 0; i < this.mDatas.size(); i++) {
                pre = this.mDatas.get(i);
                cur = mDatas.get(i);
                if (pre == null || cur == null) {
                    changed = true;
                    break;
                }
                if (!pre.code.equals(cur.code) || !pre.name.equals(cur.name) || pre.number != cur.number) {
                    changed = true;
                    break;
                }
                // A type difference marks the list as changed but does not stop the loop. The
                // result is the same either way.
                if (pre.type != cur.type) {
                    changed = true;
                }
            }
        }
        // Skips the refresh when nothing differs, so repeated identical updates do not redraw the
        // list.
        if (!changed) {
            return;
        }
        LogUtil.d("thmchanged");
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (position >= getItemCount()) {
            return;
        }
        final UserWealth item = mDatas.get(position);
        // "Fxhsj" rows hide the more-arrow, and onItemClick ignores them.
        if ("Fxhsj".equals(item.code)) {
            holder.mIvMore.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvMore.setVisibility(View.VISIBLE);
        }
        HallFrescoImageLoader.loadImage(holder.mIvIcon, item.iconUrl);
        holder.mTvNum.setText(getShowText(item.number));
        holder.mTvName.setText(item.name);
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
        // Hides the separator under the last row only.
        if (position == getItemCount() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the default-locale NumberFormat with grouping turned off, so 1234567.5 shows as
     * "1234567.5" and not as "1,234,567.5". Its default limit of three fraction digits rounds
     * 2.34567 to "2.346". A trailing ".0" is removed, so whole amounts appear without decimals.
     */
    private String getShowText(double number) {
        NumberFormat numberFormat=NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        String numStr= numberFormat.format(number);
        if(numStr.endsWith(".0")){
            numStr=numStr.substring(0,numStr.length()-2);
        }
        return numStr;
    }

    private void onItemClick(UserWealth item) {
        if ("Fxhsj".equals(item.code)) {
            return;
        }
        // Type 3 entries open a web page: "Hwdlb" uses the gift page, and other codes use the hall
        // event page, which also receives the code. Type 2 entries with "Ftbcz" open the payment
        // screen. Other combinations do nothing.
        if (item.type == 3) {
            if (item.code.equals("Hwdlb")) {
                UIHelper.showGiftWebActivity(mContext, item.url, item.name);
            } else {
                ApiManager.getHallApi().showEventWebActivity(mContext,item.url, item.name,item.code);
            }
        } else if (item.type == 2) {
            if ("Ftbcz".equals(item.code)) {
                UIHelper.showTongbaoPayActivity(mContext);
            } else if ("Fhlb".equals(item.code)) {

            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wealth, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        ImageView mIvMore;
        TextView mTvNum;
        CtSimpleDraweView mIvIcon;
        View mLine;
        RelativeLayout mParent;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvMore = (ImageView) itemView.findViewById(R.id.iv_more);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            mIvIcon = (CtSimpleDraweView) itemView.findViewById(R.id.iv_icon);
            mLine = itemView.findViewById(R.id.line);
            mParent = (RelativeLayout) itemView.findViewById(R.id.parent);
        }
    }

}
