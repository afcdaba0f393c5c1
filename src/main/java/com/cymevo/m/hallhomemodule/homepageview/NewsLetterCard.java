/*
 * Shows a home page news card with an icon and a vertically switching set of news lines, using one
 * of two layouts depending on whether game aggregation is open. setData passes the item's
 * newsLetter to dealnewsLetter. That method sets the click target, loads the icon and builds one
 * row per news string, then after a one-second delay hands the rows to the VerticalSwitchView and
 * shows the card. Missing or empty news goes through hidePage, which also cancels any show that is
 * still pending. The aggregation flag is read separately at inflation, at row building, for
 * placeholders and on click.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.util.CardEventUtils;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.NewsLetter;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.VerticalSwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息卡片视图
 */

public class NewsLetterCard extends BaseCard {

    private Context mContext;
    private RelativeLayout messagePlayRL;
    private VerticalSwitchView verticalSwitchView;
    private CtSimpleDraweView messageImageView;
    private HomePageCardItem mHomepageCarditem;

    public NewsLetterCard(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public NewsLetterCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public NewsLetterCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    /**
     * Both layouts must provide message_play_rl, vertical_switch_view and iv_news_img, since the
     * same lookups follow either inflation.
     */
    private void initView(Context context) {
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            LayoutInflater.from(context).inflate(R.layout.layout_newslettercard_aggregation, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_newslettercard, this, true);
        }

        messagePlayRL = (RelativeLayout) findViewById(R.id.message_play_rl);
        verticalSwitchView = (VerticalSwitchView) findViewById(R.id.vertical_switch_view);
        messageImageView = (CtSimpleDraweView) findViewById(R.id.iv_news_img);
    }

    public void setData(HomePageCardItem homePageCarditem) {
        if (homePageCarditem == null) {
            return;
        }
        // This is a reference check: binding the same item instance again returns early and does
        // not restart the rotation, while a new instance with equal content is processed in full.
        if (mHomepageCarditem == homePageCarditem) {
            return;
        }
        mHomepageCarditem = homePageCarditem;
        NewsLetter newsLetter = mHomepageCarditem.extraContent.newsLetter;
        dealnewsLetter(newsLetter);
    }

    /**
     * A null letter or an empty content list hides the card; any exception is printed and leaves
     * the card as far as it had been set up.
     */
    private void dealnewsLetter(final NewsLetter newsLetter) {
        try {
            if (newsLetter == null) {
                hidePage();
                return;
            }

            List<String> newsContetnList = newsLetter.newsContetnList;
            if (CollectionUtils.isNotEmpty(newsContetnList)) {
                // A click opens newsUrl in the web activity, using an empty title when there is
                // none; without a URL the click does nothing, and the logged event depends on the
                // aggregation flag.
                messagePlayRL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(newsLetter.newsUrl)) {
                            String title = newsLetter.newsTitle == null ? "" : newsLetter.newsTitle;
                            ApiManager.getHallApi().showEventWebActivity(mContext, newsLetter.newsUrl, title);
                            if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                                EventUtil.onEvent("notice_click");
                            } else {
                                CardEventUtils.onCardClickEvent(cardId);
                            }
                        }
                    }
                });
                if (!TextUtils.isEmpty(newsLetter.newsIconUrl)) {
                    messageImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_bg_gray);
                    // The suffix check is case-sensitive, so only URLs ending in lower-case ".gif"
                    // load as animations.
                    if (newsLetter.newsIconUrl.endsWith(".gif")) {
                        HallFrescoImageLoader.loadGifAuto(messageImageView, newsLetter.newsIconUrl);
                    } else {
                        HallFrescoImageLoader.loadImage(messageImageView, newsLetter.newsIconUrl);
                    }

                } else {
                    if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                        // Without an icon URL the view is loaded with an empty URL and given the
                        // default placeholder for the current mode.
                        HallFrescoImageLoader.loadImage(messageImageView, "");
                        messageImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_news_default_aggregation);

                    } else {
                        HallFrescoImageLoader.loadImage(messageImageView, "");
                        messageImageView.getHierarchy().setPlaceholderImage(R.drawable.ic_home_news_default);
                    }
                }

                //新消息播放
                final List<View> viewList = new ArrayList<>();
                // Null strings are skipped, so there can be fewer rows than list entries; each
                // string is parsed as HTML.
                for (String newsContent : newsContetnList) {
                    if (newsContent == null) {
                        continue;
                    }
                    //加载单行布局
                    RelativeLayout messageLayout = null;
                    if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
                        messageLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_home_message_content_aggregation, null);
                    } else {
                        messageLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_home_message_content, null);
                    }
                    TextView textView = messageLayout.findViewById(R.id.tv_home_news);
                    textView.setText(Html.fromHtml(newsContent));
                    viewList.add(messageLayout);
                }
                //优先移除轮播
                verticalSwitchView.removeCallbacks(newsletterRunnable);
                verticalSwitchView.removeCallbacks(showRunnable);
                verticalSwitchView.stopRoll();
                //延迟一秒后再设定数据并显示
                showRunnable = new Runnable() {
                    @Override
                    public void run() {
                        messagePlayRL.setVisibility(VISIBLE);
                        verticalSwitchView.setViews(viewList);
                    }
                };
                // The card becomes visible and receives its rows only when this task runs, 1000 ms
                // later.
                verticalSwitchView.postDelayed(showRunnable, 1000);
            } else {
                hidePage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the latest delayed show task so that the next setData or hidePage can cancel it.
     */
    private Runnable showRunnable;

    private Runnable newsletterRunnable = new Runnable() {
        @Override
        public void run() {
            verticalSwitchView.startRoll();
        }
    };

    /**
     * The pending show is cancelled before clearing, so a delayed task cannot make the card
     * visible again after it has been hidden.
     */
    private void hidePage() {
        verticalSwitchView.removeCallbacks(showRunnable);
        verticalSwitchView.stopRoll();
        verticalSwitchView.removeAllViews();
        messagePlayRL.setVisibility(GONE);
    }

}
