/*
 * Lists area names for a province, city or district picker as a simple ListView adapter. It holds
 * one list of Serializable items, which setAppBeans can replace and refresh. getView recycles rows
 * through a ViewHolder tag and picks the label from whichever of the three area types the item is.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserChooseAreaAdapter extends BaseAdapter {
    private Activity mContext;
    private List<? extends Serializable> cityList = new ArrayList<>();
    /**
     * Chosen at construction and fixed for the adapter's life. Every inflated row therefore uses
     * the same layout, which keeps recycled views compatible.
     */
    private boolean isOldView = false;

    public UserChooseAreaAdapter(Activity context, List<? extends Serializable> list) {
        this(context, list, false);
    }

    public UserChooseAreaAdapter(Activity context, List<? extends Serializable> list, boolean isOld) {
        this.mContext = context;
        this.cityList = list;
        isOldView = isOld;
    }

    public void setAppBeans(List<? extends Serializable> list) {
        this.cityList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int i) {
        return cityList.get(i);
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
            int cellResId = isOldView ? R.layout.item_user_area_old : R.layout.item_user_area;
            view = LayoutInflater.from(mContext).inflate(cellResId, null);
            viewHolder.areaTV = (TextView) view.findViewById(R.id.tv_area);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Items that are not a province, city or district leave the label unchanged. A recycled
        // row would then keep its previous text.
        Object object = getItem(position);
        if (object instanceof UserProvince) {
            viewHolder.areaTV.setText(((UserProvince) object).getProvinceName());
        } else if (object instanceof UserCity) {
            viewHolder.areaTV.setText(((UserCity) object).getCityName());
        } else if (object instanceof UserDistrict) {
            viewHolder.areaTV.setText(((UserDistrict) object).getDistrictName());
        }
        return view;
    }

    class ViewHolder {
        TextView areaTV;
    }
}
