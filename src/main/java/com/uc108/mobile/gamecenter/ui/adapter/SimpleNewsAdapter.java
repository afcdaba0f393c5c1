/*
 * Lists news items with a title and a category. Tapping a row opens either the in-app news detail
 * or, when the item carries a URL, an event page for that URL. One delegate matches every item, so
 * all rows share one layout.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.mobile.api.hall.bean.News;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class SimpleNewsAdapter extends MultiItemTypeAdapter<News> {
    private Activity mContext;
    /**
     * Kept in step with the base adapter's list by the constructor and setNews; onItemClick gets
     * its item from the bound row, not from this list.
     */
    private List<News> newsList = new ArrayList<News>();


    public SimpleNewsAdapter(Activity context, List<News> newsList) {
        // The base adapter holds the list given here; setNews hands it the new list.
        super(newsList);
        this.mContext = context;
        this.newsList = newsList;

        initAdapter();
    }

    private void initAdapter() {
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate() {
            @Override
            public boolean isViewTypeMatch(Object item, int position) {
                return true;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                // Inflated against the parent without attaching it, so the row gets the
                // RecyclerView's layout params.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_simple_news, parent, false);
                return new ViewHolder(itemView);
            }
        });
    }

    /**
     * The base adapter binds from its own list, so the new list is handed to it as well.
     */
    public void setNews(List<News> newsList) {
        this.newsList = newsList;
        setDataList(newsList);
    }

    class ViewHolder extends BaseViewHolder<News> {
        TextView titleTV;
        TextView typeTV;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.news_title_tv);
            typeTV = (TextView) itemView.findViewById(R.id.news_type_tv);
        }

        @Override
        public void onBindViewHolder(final News news) {
            titleTV.setText(news.getTitle());
            typeTV.setText(news.getClassName());

            // The listener is replaced on each bind, so a recycled row always opens the news item
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleNewsAdapter.this.onItemClick(news);
                }
            });
        }
    }

    /**
     * A null or empty URL sends the item to the news detail screen. Any other URL goes to the
     * event activity together with the item's category name.
     */
    public void onItemClick(News moreNews) {
        if (TextUtils.isEmpty(moreNews.getUrl())) {
            UIHelper.showNewsDetail(mContext, moreNews);
        } else {
            UIHelper.startEventActivity(mContext, moreNews.getUrl(), moreNews.getClassName());
        }
    }
}
