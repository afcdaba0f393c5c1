/*
 * Shows news-letter entries as rows with a title, a plain-text excerpt with emoticons, and a
 * formatted date. Tapping a row's content area opens the entry's URL in the event page when one is
 * set; otherwise it opens a detail screen with the entry passed as an intent extra. The list
 * reference is swapped by the constructor or setAppBeans, and getCount treats a null list as
 * empty.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.tools.CtEmotionUtil;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.NewNewsLetterDetailActivity;
import com.uc108.mobile.gamecenter.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewNewsLetterAdapter extends BaseAdapter {

    private Activity mContext;
    private List<NewNewsLetter> newNewsLetters = new ArrayList<>();

    public NewNewsLetterAdapter(Activity mContext, List<NewNewsLetter> newNewsLetters) {
        this.mContext = mContext;
        this.newNewsLetters = newNewsLetters;
    }

    public void setAppBeans(List<NewNewsLetter> appBeans) {
        this.newNewsLetters = appBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never calls getItem on it.
        return newNewsLetters == null ? 0 : newNewsLetters.size();
    }

    @Override
    public NewNewsLetter getItem(int position) {
        return newNewsLetters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewNewsLetter newNewsLetter = getItem(position);
        View view = null;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_newnewsletter_list, parent, false);
            holder.timeTv = (TextView) view.findViewById(R.id.timeTv);
            holder.titleTv = (TextView) view.findViewById(R.id.titleTv);
            holder.descTv = (TextView) view.findViewById(R.id.descTv);
            holder.contentLl = (LinearLayout) view.findViewById(R.id.contentLl);
            holder.showDetailRl = (RelativeLayout) view.findViewById(R.id.showDetailRl);
            holder.dateTv = (TextView) view.findViewById(R.id.dateTv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.titleTv.setText(newNewsLetter.newsTitle);
        // The content has tags removed by deleteImageText, then goes through Html.fromHtml, which
        // decodes what remains such as entities, then emotion conversion on the plain string.
        holder.descTv.setText(CtEmotionUtil.getEmotionString(mContext, Html.fromHtml(deleteImageText(newNewsLetter.newsContetnList)).toString()));
        // time must be a numeric string; Long.valueOf throws NumberFormatException otherwise.
        holder.dateTv.setText(CommonUtils.getShowDate(Long.valueOf(newNewsLetter.time)));
        holder.showDetailRl.setVisibility(View.VISIBLE);
        // The listener is set again on each bind so a recycled row opens its current entry.
        holder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(newNewsLetter.newsUrl)) {
                    UIHelper.startEventActivity(mContext, newNewsLetter.newsUrl, newNewsLetter.newsTitle);
                } else {
                    Intent intent = new Intent(mContext, NewNewsLetterDetailActivity.class);
                    // The whole NewNewsLetter travels in the intent, which requires it to be
                    // Serializable or Parcelable.
                    intent.putExtra("newNewsLetter", newNewsLetter);
                    mContext.startActivity(intent);

                }
            }
        });
        return view;
    }

    /**
     * Removes every run from '<' to the nearest following '>' (non-greedy, with DOTALL so tags may
     * span lines). For example, "<p>Hi<img src=x></p>" becomes "Hi".
     */
    private String deleteImageText(String content) {
        Pattern p_html;
        Matcher m_html;
        String regEx_html = "<.+?>";
        p_html = Pattern.compile(regEx_html, Pattern.DOTALL);
        m_html = p_html.matcher(content);
        content = m_html.replaceAll("");
        return content;
    }

    class ViewHolder {
        public TextView timeTv;
        public TextView titleTv;
        public TextView descTv;
        public LinearLayout contentLl;
        public TextView dateTv;
        public RelativeLayout showDetailRl;
    }
}
