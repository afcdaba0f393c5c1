/*
 * Adapter for a ListView of city or district search results, where the first occurrence of the
 * search key in each row is shown in orange. setSearchResult swaps in a new result list and key
 * together and then refreshes. getView builds the row text from a UserCity or a UserDistrict; any
 * other item type shows empty text. Rows reuse their TextView through a ViewHolder stored in the
 * view's tag.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.gamecenter.profilemodule.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAdapter<T> extends BaseAdapter {

    private Activity mContext;
    private List<T> mResultList = new ArrayList<>();
    private String mSearchKeyStr;

    public SearchCityAdapter(Activity context, List<T> list) {
        mContext = context;
        mResultList = list;
    }

    public void setSearchResult(List<T> searchResultList, String input) {
        mResultList = searchResultList;
        mSearchKeyStr = input;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public T getItem(int i) {
        return mResultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Any exception while building the row is printed, and the view as it stands at that point
        // is returned.
        try {

            T info = getItem(position);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_city_search, viewGroup, false);
                holder.searchTV = view.findViewById(R.id.tv_search);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Item types other than UserCity or UserDistrict keep this empty text.
            String showName = "";
            if (info instanceof UserCity) {
                showName = ((UserCity) info).getCityName();
            } else if (info instanceof UserDistrict) {
                // District rows read "district，city", so a key can match in either part.
                showName = ((UserDistrict) info).getDistrictName() + "，" + ((UserDistrict) info).getCityName();
            }
            //1.得到要添加格式的文字的下标起始位置
            int start = showName.indexOf(mSearchKeyStr);

            //2.得到带有格式的文本
            SpannableString spannableString = new SpannableString(showName);
            // Only the first occurrence is coloured, because start comes from indexOf: for text
            // "abcd" and key "bc", start is 1 and end is 3, so characters 1 and 2 are highlighted.
            if (showName.contains(mSearchKeyStr)) {
                //3.给格式文本对象设置格式
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getApplicationContext().getResources().getColor(R.color.text_city_match_orange));
                int end = start + mSearchKeyStr.length();
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.searchTV.setText(spannableString);
            } else {
                // Text without a match is shown plain, with no span.
                holder.searchTV.setText(showName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    class ViewHolder {
        TextView searchTV;
    }
}
