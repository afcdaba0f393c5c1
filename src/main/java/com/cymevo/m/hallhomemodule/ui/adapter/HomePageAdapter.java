/*
 * Drives the home page list by turning each HomePageRow into one of many row layouts. Each
 * delegate registered in initDelegate pairs a match test with a layout and a bind step. The test
 * reads the row's cardType and showType and, for most rows, its first content item. Binding looks
 * up custom card views in the inflated row and hands them their content items along with fromStr
 * and mContext. Bound cards are also collected in downloadSet, baseCards and
 * myGameModeChangeListener. That lets updateDownloadStatus, startGif/stopGif, changeMyGameMode and
 * hideGameTips reach cards already on screen without walking the view tree.
 */
package com.cymevo.m.hallhomemodule.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.bean.HomePageRow;
import com.cymevo.m.hallhomemodule.homepageview.ClassificationCard;
import com.cymevo.m.hallhomemodule.homepageview.CompleteCard;
import com.cymevo.m.hallhomemodule.homepageview.DividerView;
import com.cymevo.m.hallhomemodule.homepageview.DownloadTopCard;
import com.cymevo.m.hallhomemodule.homepageview.FourGameCard;
import com.cymevo.m.hallhomemodule.homepageview.HalfCard;
import com.cymevo.m.hallhomemodule.homepageview.MyGameCard;
import com.cymevo.m.hallhomemodule.homepageview.MygameHorizontalCard;
import com.cymevo.m.hallhomemodule.homepageview.NewsLetterCard;
import com.cymevo.m.hallhomemodule.homepageview.OneThirdCard;
import com.cymevo.m.hallhomemodule.homepageview.SwitcherCard;
import com.cymevo.m.hallhomemodule.homepageview.ThreeGameCard;
import com.cymevo.m.hallhomemodule.homepageview.TwoThirdsCard;
import com.cymevo.m.hallhomemodule.homepageview.WebviewCard;
import com.cymevo.m.hallhomemodule.homepageview.listener.DownLoadCallback;
import com.cymevo.m.hallhomemodule.homepageview.listener.MyGameModeChangeListener;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The row delegates are registered once from the constructor; after that only the data list
 * changes, through setData.
 */
public class HomePageAdapter extends MultiItemTypeAdapter<HomePageRow> implements AdapterView
        .OnItemClickListener{

    /**
     * Minimum number of content items a three-in-a-row row needs before any slot is bound; with 0
     * to 2 items the row's views are left unbound.
     */
    private static final int ONETHIRDSCARD_SIZE = 3;
    /**
     * Minimum number of content items for the three two-slot layouts (equal halves, left large,
     * right large); with fewer, nothing in the row is bound.
     */
    private static final int HALFCARD_SIZE = 2;
    /**
     * Passed to every card that takes it during binding, so it is read at bind time, not at
     * construction.
     */
    private String fromStr;
    private SwipeRefreshRecyclerView recyclerView;
    /**
     * Cards that take download status updates: my-game cards of both layouts, download-top,
     * four-game, half and one-third cards. Being a set, re-adding a card object that is already
     * present adds no second entry. Nothing in this class removes entries, so cards bound earlier
     * stay in it.
     */
    private Set<DownLoadCallback> downloadSet = new HashSet<>();
    /**
     * Animatables of bound cards; a card whose mAnimatable is null adds null here, which startGif
     * and stopGif skip.
     */
    private Set<Animatable> baseCards = new HashSet<>();
    /**
     * Holds the most recently bound my-game card of either layout, replaced on each such bind;
     * null until one is bound.
     */
    private MyGameModeChangeListener myGameModeChangeListener;
    /**
     * Handed to the cards' setData calls and to the divider and classification views.
     */
    private Context mContext;

    /**
     * initDelegate must run here, before the list asks for view types, since every type and layout
     * comes from the registered delegates.
     */
    public HomePageAdapter(List<HomePageRow> data, Context context) {
        super(data);
        mContext = context;
        initDelegate();
    }

    /**
     * Only rows bound after this call see the new value; cards already bound keep the value they
     * were given until they are bound again.
     */
    public void setFromStr(String str){
        fromStr = str;
    }

    /**
     * Swaps the whole list and triggers a full rebind; downloadSet, baseCards and the my-game
     * listener are not cleared, so cards from earlier binds stay registered.
     */
    public void setData(List<HomePageRow> data){
        setDataList(data);
        notifyDataSetChanged();
    }

    /**
     * The header holder's bind step is empty, so the view appears exactly as passed in and the
     * caller must fill it beforehand.
     */
    public void addHeader(View view){
        addHeaderViewHolder(new BaseViewHolder(view) {
            @Override
            public void onBindViewHolder(Object o) {

            }
        });
    }

    /**
     * Match tests that read cardContentList.get(0) first check that the list is not empty, so an
     * empty row yields false rather than an IndexOutOfBoundsException. The newsletter, two-card
     * and three-card tests do not read the list at all.
     */
    private void initDelegate(){
        //mygamecard delegate
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                // Interaction 0 or 1 picks the vertical my-game layout and 2 picks the horizontal
                // one below; a my-game row with any other interaction value matches neither.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_MYGAME && CollectionUtils
                        .isNotEmpty(item.cardContentList) && (item.cardContentList.get(0).interaction == 1 ||
                        item.cardContentList.get(0).interaction == 0);
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_onecard_mygame,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        // The same card object is registered for download updates and becomes the
                        // target of changeMyGameMode and hideGameTips.
                        MyGameCard myGame = (MyGameCard)(getConvertView().findViewById(R.id.myGameCard));
                        myGame.setConvertView(getConvertView());
                        myGame.setData(item.cardContentList.get(0),mContext);
                        downloadSet.add(myGame);
                        // A later bind of any my-game row overwrites this, so only the last bound
                        // my-game card receives mode changes.
                        myGameModeChangeListener = myGame;
                    }
                };
            }
        });

        //mygamecard delegate，横向滑动
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                // Only interaction 2 reaches the horizontally scrolling my-game layout.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_MYGAME && CollectionUtils
                        .isNotEmpty(item.cardContentList) && (item.cardContentList.get(0).interaction == 2);
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_onecard_mygame_horizontal,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        LogUtil.d("tkw homepageadapter  mygamecard start");
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        MygameHorizontalCard myGame = (MygameHorizontalCard)(getConvertView().findViewById(R.id.myGameCard));
                        myGame.setConvertView(getConvertView());
                        myGame.setData(item.cardContentList.get(0),mContext);
                        // Registered the same way as the vertical my-game card, so download
                        // updates and mode changes reach whichever layout was bound.
                        downloadSet.add(myGame);
                        myGameModeChangeListener = myGame;
                        LogUtil.d("tkw homepageadapter  mygame end");

                    }
                };
            }
        });

        //newsletter
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                // The match ignores the content list, so an empty newsletter row still gets this
                // layout; the bind step's emptiness check then leaves it unbound.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_NEWSLETTER;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_newslettercard,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if(CollectionUtils.isEmpty(item.cardContentList)){
                            return;
                        }
                        NewsLetterCard newsletter = (NewsLetterCard)(getConvertView().findViewById(R.id.newslettercard));
                        newsletter.setData(item.cardContentList.get(0));
                    }
                };
            }
        });

        //2个一行
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                // Two equal half cards side by side, chosen by showType among the two-card rows.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_TWO
                        &&  item.showType == HomePageRow.SHOW_TYPE_TYPE_RIGHT_LEFT;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_twocard_similar,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        // Binds slot 0 and then slot 1 from the first two items; extra items are
                        // ignored. If slot 0's setData returns false, slot 1 is not bound at all.
                        if(item.cardContentList.size() >= HALFCARD_SIZE){
                            if(!onBindOneGameCard(getConvertView(),R.id.onegamecard_one,0,item)){
                                return ;
                            }
                            if(!onBindOneGameCard(getConvertView(),R.id.onegamecard_two,1,item)){
                                return ;
                            }
                        }
                    }
                };
            }
        });

        //包含一个大的卡片
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                // Same two-card type but with the large card on the left: a TwoThirdsCard in slot
                // 0 and a OneThirdCard in slot 1.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_TWO
                        && item.showType == HomePageRow.SHOW_TYPE_TYPE_LEFT_LARGE;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_towcard_left_large,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        // The TwoThirdsCard takes item 0 and the OneThirdCard item 1, with
                        // isOneCard false because it shares the row.
                        if(item.cardContentList.size() >= HALFCARD_SIZE){
                            if(!onBindTwoGameCard(getConvertView(),R.id.twogamecard_one,0,item)){
                                return ;
                            }
                            if(!onBindPictureCard(getConvertView(),R.id.picturecard_two,1,item,false)){
                                return ;
                            }
                        }

                    }
                };
            }
        });

        //包含一个大的卡片
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                // Mirror of the left-large layout: the OneThirdCard takes item 0 on the left and
                // the TwoThirdsCard takes item 1 on the right.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_TWO
                        && item.showType == HomePageRow.SHOW_TYPE_TYPE_RIGHT_LARGE;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_twocard_right_large,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if(item.cardContentList.size() >= HALFCARD_SIZE){
                            if(!onBindPictureCard(getConvertView(),R.id.picturecard_one,0,item,false)){
                                return ;
                            }
                            if(!onBindTwoGameCard(getConvertView(),R.id.twogamecard_two,1,item)){
                                return ;
                            }
                        }

                    }
                };
            }
        });


        //三个一行
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                // Any three-card row matches, whatever its showType.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_THREE;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_threecard,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        // Slots 0, 1 and 2 take items 0, 1 and 2 in order, and the first failed
                        // setData stops the rest. For example, if slot 1 fails, slot 2 is not
                        // bound and is not registered in downloadSet or baseCards.
                        if(item.cardContentList.size() >= ONETHIRDSCARD_SIZE){
                            if(!onBindPictureCard(getConvertView(),R.id.picturecard_one,0,item,false)){
                                return ;
                            }
                            if(!onBindPictureCard(getConvertView(),R.id.picturecard_two,1,item,false)){
                                return;
                            }
                            if(!onBindPictureCard(getConvertView(),R.id.picturecard_three,2,item,false)){
                                return;
                            }
                        }

                    }
                };
            }
        });

        //下载顶部卡片
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                if(item.cardContentList.size() == 0){
                    return false;
                }
                // Chosen only by the first item's contentType, so showType and iconCount do not
                // affect this match.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_ONE
                        && item.cardContentList.get(0).contentType == HomePageCardItem.CONTENT_TYPE_DOWNLOAD_TOP;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_downloadtop,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        DownloadTopCard downloadhead = (DownloadTopCard)(getConvertView().findViewById(R.id.downloadtopcard));
                        // fromStr and the convert view are handed over before setData, so both are
                        // already in place while the card binds its data.
                        downloadhead.setFromStr(fromStr);
                        downloadhead.setConvertView(getConvertView());
                        downloadhead.setData(item.cardContentList.get(0));
                        downloadSet.add(downloadhead);
                    }
                };
            }
        });

        //webview
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                if(item.cardContentList.size() == 0){
                    return false;
                }
                // As with download-top, only the first item's contentType decides; no showType or
                // iconCount test is made.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_ONE
                        && item.cardContentList.get(0).contentType == HomePageCardItem.CONTENT_TYPE_WEBVIEW_ACTIVITY;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_webview_card,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        LogUtil.d("tkw homepageadapter  webview start");
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        WebviewCard web = (WebviewCard)(getConvertView().findViewById(R.id.webviewcard));
                        web.setConvertView(getConvertView());
                        web.setData(item.cardContentList.get(0));
                        LogUtil.d("tkw homepageadapter  webview end");
                    }
                };
            }
        });

        //开关
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                if(item.cardContentList.size() == 0){
                    return false;
                }
                // This and the next delegate share cardType ONE, iconCount 1 and the one-picture
                // showType, and split on contentType. An advertisement item comes here; any other
                // content type goes to the complete card.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_ONE
                        && item.cardContentList.get(0).iconCount == 1
                        && item.showType == HomePageRow.SHOW_TYPE_TYPE_ONE_PICTURE
                        && item.cardContentList.get(0).contentType == HomePageCardItem.CONTENT_TYPE_ADVERTMENT;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_switchcard,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if (item.cardContentList.size() == 0) {
                            return;
                        }
                        SwitcherCard switcher1pic = (SwitcherCard) (getConvertView().findViewById(R.id.switchercard));
                        switcher1pic.setConvertView(getConvertView());
                        switcher1pic.setData(item.cardContentList.get(0));
                    }
                };
            }
        });

        //一行一个完整卡片
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                if(item.cardContentList.size() == 0){
                    return false;
                }
                // Exact complement of the switcher test on contentType, so a one-icon, one-picture
                // row goes to exactly one of the two.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_ONE
                        && item.cardContentList.get(0).iconCount == 1
                        && item.showType == HomePageRow.SHOW_TYPE_TYPE_ONE_PICTURE
                        && item.cardContentList.get(0).contentType != HomePageCardItem.CONTENT_TYPE_ADVERTMENT;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_onecard_picture,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        // isOneCard true marks the card as filling the whole row, unlike the false
                        // passed for one-third cards that share a row.
                        if(!onBindCompleteCard(getConvertView(),R.id.picturecard_one,0,item,true)){
                            return;
                        }
                    }
                };
            }
        });

        //4个一行
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                if(item.cardContentList.size() == 0){
                    return false;
                }
                // Matches on iconCount 4 alone, with no showType or contentType test.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_ONE
                        && item.cardContentList.get(0).iconCount == 4;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_onecard_fourcard,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        LogUtil.d("tkw homepageadapter  fourgame start");
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        FourGameCard fourgamecard1 = (FourGameCard)(getConvertView().findViewById(R.id.fourgamecard_one));
                        fourgamecard1.setFromStr(fromStr);
                        fourgamecard1.setConvertView(getConvertView());
                        fourgamecard1.setData(item.cardContentList.get(0),mContext);
                        // cardId and slot position 0 are set after setData.
                        fourgamecard1.cardId = item.cardId;
                        fourgamecard1.position = 0;
                        downloadSet.add(fourgamecard1);
                        // Registered for both download updates and GIF control.
                        baseCards.add(fourgamecard1.mAnimatable);
                        LogUtil.d("tkw homepageadapter  fourgame end");

                    }
                };
            }
        });

        //3个一行
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                if(item.cardContentList.size() == 0){
                    return false;
                }
                // Matches on iconCount 3 alone, with no showType or contentType test.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_ONE
                        && item.cardContentList.get(0).iconCount == 3;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_onecard_threeicon,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        ThreeGameCard threegamecard1 = (ThreeGameCard)(getConvertView().findViewById(R.id.threegamecard_one));
                        threegamecard1.setFromStr(fromStr);
                        threegamecard1.setConvertView(getConvertView());
                        threegamecard1.setData(item.cardContentList.get(0),mContext);
                        threegamecard1.cardId = item.cardId;
                        threegamecard1.position = 0;
                        // Only the animatable is collected; a ThreeGameCard is not added to
                        // downloadSet, so updateDownloadStatus does not reach it.
                        baseCards.add(threegamecard1.mAnimatable);
                    }
                };
            }
        });

        //分割线
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                if(item.cardContentList.size() == 0){
                    return false;
                }
                // An empty divider row fails this test despite the matching cardType.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_DIVIDER;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_dividercard,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        // Only the first content item is used, with the adapter's context.
                        DividerView dividerTop = (DividerView)(getConvertView().findViewById(R.id.dividercard_one));
                        dividerTop.setData(item.cardContentList.get(0),mContext);
                    }
                };
            }
        });

        //分类卡片
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<HomePageRow>() {
            @Override
            public boolean isViewTypeMatch(HomePageRow item, int position) {
                if(item.cardContentList.size() == 0){
                    return false;
                }
                // An empty classification row fails this test despite the matching cardType.
                return item.cardType == HomePageRow.CARD_TYPE_TYPE_CLASSIFICATION;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup viewGroup) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_row_classificationcard,
                        viewGroup, false);
                return new BaseViewHolder<HomePageRow>(view) {
                    @Override
                    public void onBindViewHolder(HomePageRow item) {
                        if(item.cardContentList.size() == 0){
                            return;
                        }
                        // Only the first content item drives the classification card.
                        ClassificationCard top1 = (ClassificationCard)(getConvertView().findViewById(R.id.cfc_one));
                        top1.setData(item.cardContentList.get(0),mContext);
                    }
                };
            }
        });
    }

    /**
     * Passes itemId and the flag unchanged to every registered card, including cards bound to
     * other items or no longer on screen.
     */
    public void updateDownloadStatus(String itemId,boolean isUpdateProgress){
        for(DownLoadCallback callback : downloadSet){
            callback.updateDownload(itemId,isUpdateProgress);
        }
    }

    /**
     * Starts every collected animatable, whether or not its card is still visible; null entries
     * are skipped.
     */
    public void startGif(){
        for(Animatable gif:baseCards){
            if(gif != null){
                gif.start();
            }
        }
    }

    /**
     * Counterpart of startGif over the same set, skipping null entries.
     */
    public void stopGif(){
        for(Animatable gif:baseCards){
            if(gif != null){
                gif.stop();
            }
        }
    }

    /**
     * Does nothing until a my-game row has been bound; otherwise it reaches only the last bound
     * my-game card.
     */
    public void changeMyGameMode(){
        if(myGameModeChangeListener != null){
            myGameModeChangeListener.changeMyGameMode();
        }
    }

    /**
     * Same target and null rule as changeMyGameMode.
     */
    public void hideGameTips(){
        if(myGameModeChangeListener != null){
            myGameModeChangeListener.hideGameTips();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Binds the HalfCard with the given view id to the content item at index. It returns setData's
     * result so the caller can stop binding the row's later slots. On false, cardId and position
     * are left unchanged and the card is not registered anywhere.
     */
    private boolean onBindOneGameCard(View view, int itemId, int index, HomePageRow item) {
        HalfCard onegame = (HalfCard)(view.findViewById(itemId));
        onegame.setFromStr(fromStr);
        onegame.setConvertView(view);
        if(!onegame.setData(item.cardContentList.get(index),mContext)){
            return false;
        }
        onegame.cardId = item.cardId;
        onegame.position = index;
        downloadSet.add(onegame);
        baseCards.add(onegame.mAnimatable);
        return true;
    }

    /**
     * Same flow as onBindOneGameCard, but the TwoThirdsCard is only added to baseCards, not to
     * downloadSet.
     */
    private boolean onBindTwoGameCard(View view,int itemId, int index, HomePageRow item) {
        TwoThirdsCard twogame = (TwoThirdsCard)(view.findViewById(itemId));
        twogame.setFromStr(fromStr);
        twogame.setConvertView(view);
        if(!twogame.setData(item.cardContentList.get(index),mContext)){
            return false;
        }
        twogame.cardId = item.cardId;
        twogame.position = index;
        baseCards.add(twogame.mAnimatable);
        return true;
    }

    /**
     * isOneCard is set before setData, so the flag is already in place while the card binds. The
     * card's cardId, position and registrations follow only when setData returns true.
     */
    private boolean onBindPictureCard(View view, int itemId, int index, HomePageRow item, boolean isOneCard) {
        OneThirdCard tick1pic = (OneThirdCard)(view.findViewById(itemId));
        tick1pic.setFromStr(fromStr);
        tick1pic.setConvertView(view);
        tick1pic.isOneCard = isOneCard;
        if(!tick1pic.setData(item.cardContentList.get(index),mContext)){
            return false;
        }
        tick1pic.cardId = item.cardId;
        tick1pic.position = index;
        downloadSet.add(tick1pic);
        baseCards.add(tick1pic.mAnimatable);
        return true;
    }

    /**
     * Same flow as onBindPictureCard for a full-width CompleteCard, but the card joins only
     * baseCards, not downloadSet.
     */
    private boolean onBindCompleteCard(View view, int itemId, int index, HomePageRow item, boolean isOneCard) {
        CompleteCard complete = (CompleteCard)(view.findViewById(itemId));
        complete.setFromStr(fromStr);
        complete.setConvertView(view);
        complete.isOneCard = isOneCard;
        if(!complete.setData(item.cardContentList.get(index),mContext)){
            return false;
        }
        complete.cardId = item.cardId;
        complete.position = index;
        baseCards.add(complete.mAnimatable);
        return true;
    }

}
