/*
 * Renders a visitor history as a timeline list and opens a visitor's profile when their row is
 * tapped. setVisitors replaces the list and refreshes. getView inflates or recycles a row through
 * the ViewHolder tag and hands it to setView. setView fills in the text and portrait, then uses
 * the bean's isTop, isFirst, isLastFirst, isLast, isLastDay and isEnd flags to decide which
 * timeline markers, date header and separator lines are visible. The adapter also acts as the
 * list's item-click listener, so it has to be registered with the ListView for taps to work.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.VisitInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class VisitorListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity mContext;
    private List<VisitInfoBean> mVisitors = new ArrayList<>();

    public VisitorListAdapter(Activity context) {
        this.mContext = context;
    }

    public void setVisitors(List<VisitInfoBean> connects) {
        this.mVisitors = connects;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVisitors.size();
    }

    @Override
    public VisitInfoBean getItem(int i) {
        return mVisitors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_list, null);
            // Markers and the date start out hidden in a newly inflated row. setView then turns on
            // what each visitor needs.
            viewHolder.leftEndIV = (ImageView) view.findViewById(R.id.iv_left_end);
            viewHolder.leftEndIV.setVisibility(View.GONE);
            viewHolder.leftTopIv = (ImageView) view.findViewById(R.id.iv_left_top);
            viewHolder.leftFirstIv = (ImageView) view.findViewById(R.id.iv_left_first);
            viewHolder.leftTopIv.setVisibility(View.GONE);
            viewHolder.leftFirstIv.setVisibility(View.GONE);
            viewHolder.leftMidIV = (ImageView) view.findViewById(R.id.iv_left_mid);
            viewHolder.dateTV = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.dateTV.setVisibility(View.GONE);
            viewHolder.visitorPortraitAndFrameView = (PortraitAndFrameView) view.findViewById(R.id.visitorPortraitAndFrameView);
            viewHolder.nameTV = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.timeTV = (TextView) view.findViewById(R.id.tv_visit_time);
            viewHolder.ageTV = (TextView) view.findViewById(R.id.tv_age);
            viewHolder.topRL = (RelativeLayout) view.findViewById(R.id.rl_top);
            viewHolder.cutoffLine = view.findViewById(R.id.cut_off_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        setView(position, viewHolder);
        return view;
    }

    private void setView(int position, ViewHolder viewHolder) {
        final VisitInfoBean visitor = getItem(position);
        // Sex "0" selects the male age badge, and any other value, including null, selects the
        // female one.
        int resId = R.drawable.male_with_age;
        if ("0".equals(visitor.getSex())) {
            resId = R.drawable.male_with_age;
        } else {
            resId = R.drawable.female_with_age;
        }
        viewHolder.ageTV.setBackgroundResource(resId);
        viewHolder.dateTV.setText(visitor.getDayDate());
        viewHolder.nameTV.setText(visitor.getUsername());
        String ageStr = "";
        // An empty age or "0" shows no number. Otherwise a space is placed before the age, so "25"
        // is shown as " 25".
        if (!TextUtils.isEmpty(visitor.getAge()) && !"0".equals(visitor.getAge())) {
            ageStr = " " + visitor.getAge();
        }
        viewHolder.ageTV.setText(ageStr);
        // Cuts the hour string at its last colon, so "14:05:33" becomes "14:05" before the visit
        // suffix is added.
        viewHolder.timeTV.setText(visitor.getHourDate().substring(0, visitor.getHourDate().lastIndexOf(':')) + "来访");
        // Writes the default frame URI into the bean itself, so later binds of the same visitor
        // see it already filled.
        if (TextUtils.isEmpty(visitor.headFrameUrl)) {
            visitor.headFrameUrl = "res:///" + R.drawable.headframe_default;
        }
        // Integer.parseInt on the sex string throws for non-numeric values. The catch logs the
        // error and skips the portrait load instead of failing the bind.
        try {
            DefaultPortraitUtils.loadPortrait(viewHolder.visitorPortraitAndFrameView,visitor.getPortraitUrl(),visitor.getHourDate(), Integer.parseInt(visitor.getSex()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Top and first-of-day rows show the date header. The top row gets the top marker, and a
        // first-of-day row gets the end marker if isLastFirst is set and the first marker
        // otherwise. Other rows hide the header. Recycled rows keep their previous visibility, so
        // each branch sets the views it depends on.
        if (visitor.isTop()) {
            viewHolder.dateTV.setVisibility(View.VISIBLE);
            viewHolder.topRL.setVisibility(View.VISIBLE);
            viewHolder.leftTopIv.setVisibility(View.VISIBLE);
            viewHolder.leftFirstIv.setVisibility(View.GONE);
        } else if (visitor.isFirst()) {
            if(visitor.isLastFirst()){
                viewHolder.leftEndIV.setVisibility(View.VISIBLE);
                viewHolder.leftFirstIv.setVisibility(View.GONE);
            }else{
                viewHolder.leftEndIV.setVisibility(View.GONE);
                viewHolder.leftFirstIv.setVisibility(View.VISIBLE);
            }
            viewHolder.dateTV.setVisibility(View.VISIBLE);
            viewHolder.topRL.setVisibility(View.VISIBLE);
            viewHolder.leftTopIv.setVisibility(View.GONE);
        } else {
            viewHolder.dateTV.setVisibility(View.GONE);
            viewHolder.leftFirstIv.setVisibility(View.GONE);
            viewHolder.leftTopIv.setVisibility(View.GONE);
            viewHolder.topRL.setVisibility(View.GONE);
        }

        // The last row drops the mid line and the separator. A last-of-day row drops only the mid
        // line. On a row that is also top, these branches clear the top and first markers set
        // above. Other rows show the mid line, hide the end marker, and show the separator unless
        // isEnd is set.
        if (visitor.isLast()){
            viewHolder.leftMidIV.setVisibility(View.GONE);
            viewHolder.cutoffLine.setVisibility(View.GONE);
            if (visitor.isTop()){
                viewHolder.leftTopIv.setVisibility(View.GONE);
                viewHolder.leftFirstIv.setVisibility(View.GONE);
            }
        }else if (visitor.isLastDay()){
            viewHolder.leftMidIV.setVisibility(View.GONE);
            if (visitor.isTop()){
                viewHolder.leftTopIv.setVisibility(View.GONE);
                viewHolder.leftFirstIv.setVisibility(View.GONE);
            }
        }else {
            viewHolder.leftMidIV.setVisibility(View.VISIBLE);
            viewHolder.leftEndIV.setVisibility(View.GONE);
            viewHolder.cutoffLine.setVisibility(visitor.isEnd() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores fast repeated taps and positions past the data, such as header or footer rows
        // that a ListView may count.
        if (!CommonUtils.isFastDouleClick() && position < getCount()) {
            String visitorId = getItem(position).getVisitId();
            // Opens the visitor's profile page, passing the signed-in user's id as a string next
            // to the visitor's id.
            String userId = ProfileManager.getInstance().getUserProfile().getUserId() + "";
            UIHelper.showUserinfoActivity(mContext, userId, visitorId, "他人主页");
        }
    }

    class ViewHolder {
        ImageView leftTopIv;
        ImageView leftFirstIv;
        ImageView leftEndIV;
        ImageView leftMidIV;
        TextView dateTV;
        PortraitAndFrameView visitorPortraitAndFrameView;
        TextView nameTV;
        TextView timeTV;
        TextView ageTV;
        RelativeLayout topRL;
        View cutoffLine;
    }
}
