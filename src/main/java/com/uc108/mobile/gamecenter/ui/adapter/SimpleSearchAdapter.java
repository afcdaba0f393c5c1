/*
 * Backs a search suggestion list where each row shows one result string, with the first occurrence
 * of the current key painted in a fixed foreground color. Callers pass a new list and key through
 * setSearchResult, which triggers a redraw. getView then reads the row text through getItem and
 * reuses inflated rows through a holder stored in the view's tag.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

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

import com.uc108.mobile.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面-高亮显示查询字符的适配器
 */
public class SimpleSearchAdapter extends BaseAdapter {
    private Activity mContext;
    private List<String> mResultList = new ArrayList<>();
    /**
     * Key to highlight. It is assigned only in setSearchResult, never by the constructor.
     */
    private String mKey;

    public SimpleSearchAdapter(Activity context, List<String> searchResult) {
        this.mContext = context;
        this.mResultList = searchResult;
    }

    /**
     * Swaps in the list reference and the key together, then asks the list to rebind, so every
     * visible row is redrawn against the new key.
     */
    public void setSearchResult(List<String> searchResult, String key) {
        this.mResultList = searchResult;
        this.mKey = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public String getItem(int position) {
        // Out-of-range positions or a missing list yield an empty string rather than throwing, so
        // getView always works on a non-null string.
        if (position < 0 || mResultList == null || position >= mResultList.size()) {
            return "";
        }
        return mResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            String data = getItem(position);
            // Inflates only when no recycled row is offered and keeps the TextView in the tag, so
            // later binds just fetch the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_simple_search, parent, false);
                holder.searchTV = (TextView) convertView.findViewById(R.id.tv_search);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (data.contains(mKey)) {
                SpannableString spannableString = new SpannableString(data);
                // Only the first match is colored, from indexOf(key) to that index plus the key
                // length, capped at the string length; for data "abcde" and key "cd" the span runs
                // from index 2 to 4, covering "cd".
                spannableString.setSpan(new ForegroundColorSpan(
                                Color.parseColor("#ff7316")), data.indexOf(mKey),
                        data.indexOf(mKey) + mKey.length() <= data.length() ? data.indexOf(mKey) + mKey.length() : data.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.searchTV.setText(spannableString);
            } else {
                holder.searchTV.setText(data);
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
