/*
 * Shows a list of search result strings and colours the first occurrence of the search key in each
 * row. setSearchResult replaces the list and the key together, then refreshes. getView reuses a
 * ViewHolder tag and builds a span only when the row text contains the key.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 简单搜索结果列表
 */

public class SimpleSearchAggrationAdapter extends BaseAdapter {

    private Activity mContext;
    private List<String> mResultList = new ArrayList<>();
    private String mKey;

    public SimpleSearchAggrationAdapter(Activity context, List<String> results) {
        mContext = context;
        mResultList = results;
    }

    public void setSearchResult(List<String> results, String key) {
        mResultList = results;
        mKey = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public String getItem(int position) {
        // A position out of range or a null list returns an empty string, so getView never
        // receives null row text from here.
        if (position < 0 || mResultList == null || position >= mResultList.size()) {
            return "";
        }
        return mResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            String dataStr = getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_simple_search, parent, false);
                holder.searchTV = (TextView) convertView.findViewById(R.id.tv_search);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // mKey is null until setSearchResult is called; rows then show plain text. On any
            // other exception the catch returns the view, which may be unbound or null.
            if (mKey != null && dataStr.contains(mKey)) {//设置高亮显示,与搜索比配上的字段
                SpannableString spannableStr = new SpannableString(dataStr);
                // The span starts at the key's first index and runs for the key's length, with the
                // end capped at the text length. For example, row abcabc with key bc colours
                // characters 1 to 2.
                spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7316")),
                        dataStr.indexOf(mKey), (dataStr.indexOf(mKey) + mKey.length()) <= dataStr.length() ? (dataStr.indexOf(mKey) + mKey.length()) : dataStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.searchTV.setText(spannableStr);
            } else {
                holder.searchTV.setText(dataStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView searchTV;
    }

}
