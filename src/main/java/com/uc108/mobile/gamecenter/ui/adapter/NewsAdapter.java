/*
 * Shows a news feed whose rows carry an image, a category icon, a title, a read count and a
 * creation time. setNews replaces the list, while addNews appends a page to the list currently
 * held. Item clicks subtract one from the list position before lookup, then open a URL in the
 * event page or fall back to the built-in news detail screen.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.hall.bean.News;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Activity mContext;
	private List<News> newsList = new ArrayList<News>();

	public NewsAdapter(Activity mContext, List<News> newsList) {
		this.mContext = mContext;
		this.newsList = newsList;
	}

	public void setNews(List<News> newsList) {
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list object, which may be the caller's list from the constructor or
	 * setNews. An empty or null page triggers no refresh.
	 */
	public void addNews(List<News> newsList) {
		if (CollectionUtils.isNotEmpty(newsList)) {
			for (News news : newsList) {
				this.newsList.add(news);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public News getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	// CHECKSTYLE IGNORE 1 LINES
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Any exception while binding is printed, and whatever view exists so far is returned.
		try {
			News news = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.item_news,
						parent, false);
				holder.newsIV = (CtSimpleDraweView) view
						.findViewById(R.id.news_iv);
				holder.newsTypeIV = (ImageView) view
						.findViewById(R.id.news_type_iv);
				holder.titleTV = (TextView) view
						.findViewById(R.id.news_title_tv);
				holder.readCountTV = (TextView) view
						.findViewById(R.id.news_read_count_tv);
				holder.timeTV = (TextView) view.findViewById(R.id.news_time_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (news != null) {
				holder.titleTV.setText(news.getTitle());
				// Concatenating with "" turns the count into text, so it is displayed as a string.
				holder.readCountTV.setText(news.getReadTimes() + "");
				holder.timeTV.setText(news.getCreateTime());
				HallFrescoImageLoader.loadImage(holder.newsIV,news.getPictureUrl());
				
				// Maps classId to a category icon: 1 news, 2 play test, 3 strategy, 4 video, 6
				// data. Any other id leaves the image the view already had.
				switch (news.getClassId()) {
				case 1:
					holder.newsTypeIV.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.ic_type_news));
					break;
				case 3:
					holder.newsTypeIV.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.ic_type_strategy));
					break;
				case 2:
					holder.newsTypeIV.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.ic_type_play_test));
					break;
				case 4:
					holder.newsTypeIV.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.ic_type_vedio));
					break;
				case 6:
					holder.newsTypeIV.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.ic_type_data));
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List row N maps to newsList index N-1; row 0 has no entry of its own here.
		News news = getItem(position - 1);
		// Without a URL the news is shown in the built-in detail screen; with one, the event page
		// opens it using the class name as its title.
		if (TextUtils.isEmpty(news.getUrl())) {
			UIHelper.showNewsDetail(mContext, news);
		} else {
			UIHelper.startEventActivity(mContext, news.getUrl(),
					news.getClassName());
		}
	}

	class ViewHolder {
		CtSimpleDraweView newsIV;
		ImageView newsTypeIV;
		TextView titleTV;
		TextView readCountTV;
		TextView timeTV;
	}
}
