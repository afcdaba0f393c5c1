/*
 * Drives the feedback chat list and picks one of three row kinds for each ChatMessage by reading
 * its attributeJson. Messages flagged isExpand become one row that holds an expandable list of
 * answer categories built by getListView. Other messages with msgType 1 or 3 become right-hand
 * cards, and all remaining ones become left-hand cards, so exactly one delegate matches each
 * message. The expandable list reuses one AutoFeedbackAdapter made in the constructor and passes
 * chosen questions and touches back to the hosting FeedbackActivity. It keeps expanded groups in
 * expandedItems so that a rebuilt list reopens them.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.model.ChatMessage;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.widget.AutoFeedbackExpandListview;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.bean.FeedBackAnswerType;
import com.uc108.mobile.gamecenter.friendmodule.bean.FeedBackBanner;
import com.uc108.mobile.gamecenter.friendmodule.ui.FeedbackActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.view.ChatMsgItemForFeedback;
import com.uc108.mobile.gamecenter.friendmodule.ui.view.ChatMsgItemForFeedbackLeft;
import com.uc108.mobile.gamecenter.friendmodule.ui.view.ChatMsgItemForFeedbackRight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FeedbackAdapter extends MultiItemTypeAdapter {

    Context mContext;

    /**
     * The same list that is handed to the base adapter, also kept here.
     */
    List<ChatMessage> messagelist;

    /**
     * Points at the list view built most recently by getListView; each call replaces it.
     */
    AutoFeedbackExpandListview listView;

    private OnItemClickListener itemClickListener;

    ArrayList<FeedBackAnswerType> answerTypeList;

    /**
     * Created once in the constructor and set on every list view that getListView builds, so its
     * group order is answerTypeList followed by the trailing placeholder.
     */
    private AutoFeedbackAdapter autoFeedbackAdapter;

    BeldaRoConversation conversation;

    CtSimpleDraweView simpleDraweeView;

    /**
     * Positions of expanded groups, kept outside any list view so that expansion survives when
     * getListView builds a new list.
     */
    private List<Integer> expandedItems = new ArrayList<>();

    private FeedBackBanner feedBackBanner;

    public FeedbackAdapter(BeldaRoConversation conversation, Context context, List<ChatMessage> message, ArrayList<FeedBackAnswerType> answerTypeList,FeedBackBanner feedBackBanner) {
        super(message);
        // Stable ids are switched on while getItemId returns the position itself, so an item's id
        // is tied to where it sits.
        setHasStableIds(true);
        this.mContext = context;
        this.messagelist = message;
        this.answerTypeList = answerTypeList;
        this.conversation = conversation;
        this.feedBackBanner = feedBackBanner;
        autoFeedbackAdapter = new AutoFeedbackAdapter(mContext, answerTypeList);
        // Any exception thrown while registering delegates is printed and swallowed, and the
        // adapter keeps whichever delegates were added before it.
        try {
            initAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            // Set from the latest item checked in isViewTypeMatch and read by createHolderView, so
            // creating a holder depends on a match check having just run for the item that needs
            // it.
            private ChatMessage chatMessage;

            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                chatMessage=item;
                //根据卡片类型加载卡片的layout  类型为1或3时才展示出知多少的文字选项
                boolean isType =false ;
                try {
                    // getInt throws JSONException when msgType is missing, which leaves isType
                    // false; a null attributeJson also leaves it false.
                    isType = item.attributeJson != null && (item.attributeJson.getInt("msgType") == 1 || item.attributeJson.getInt("msgType") == 3)?true:false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An isExpand message belongs to the option-list delegate even when its msgType is
                // 1 or 3, so this check overrides isType.
                if(item.attributeJson!=null&&item.attributeJson.optBoolean("isExpand")){//返回出来的文字 不再用这里来显示
                    return false;
                }
                if (isType){
                    return true;
                }

                return false;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {

                ChatMsgItemForFeedback chatMsgItemForFeedback;
                // The item captured during matching seeds the card, and onBindViewHolder then
                // calls setData with the bound message, so a recycled holder shows the current
                // message.
                chatMsgItemForFeedback = new ChatMsgItemForFeedbackRight(chatMessage,chatMessage.msgTime, mContext);
                final ChatMsgItemForFeedback finalChatMsgItemForFeedback = chatMsgItemForFeedback;
                return new BaseViewHolder(chatMsgItemForFeedback.getLayout()) {
                    @Override
                    public void onBindViewHolder(Object data) {
                        finalChatMsgItemForFeedback.setData((ChatMessage) data);
                        // A new listener is set on every bind and replaces the old one. It reads
                        // itemClickListener at click time, so a listener registered after binding
                        // still receives clicks.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick();
                                }
                            }
                        });

                    }
                };
            }
        });
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            private ChatMessage chatMessage;
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {
                chatMessage =item;
                //根据卡片类型加载卡片的layout  类型为1或3时才展示出知多少的文字选项
                boolean isShowType = false;
                try {
                    // Same msgType test as the right-hand delegate, including the false result
                    // when msgType is missing, so this delegate decides the opposite way.
                    isShowType = item.attributeJson != null && (item.attributeJson.getInt("msgType") == 1 || item.attributeJson.getInt("msgType") == 3) ? true : false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(item.attributeJson!=null&&item.attributeJson.optBoolean("isExpand")){//返回出来的文字 不再用这里来显示
                    return false;
                }

                // msgType 1 or 3 belongs to the right-hand delegate, and returning false here
                // keeps both from matching. For example, msgType 2 without isExpand lands here,
                // and msgType 3 does not.
                if (isShowType){
                    return false;
                }
                return true;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {

                ChatMsgItemForFeedback chatMsgItemForFeedback = new ChatMsgItemForFeedbackLeft(chatMessage,chatMessage.msgTime, mContext);
                final ChatMsgItemForFeedback finalChatMsgItemForFeedback = chatMsgItemForFeedback;
                return new BaseViewHolder(chatMsgItemForFeedback.getLayout()) {
                    @Override
                    public void onBindViewHolder(Object data) {
                        finalChatMsgItemForFeedback.setData((ChatMessage) data);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick();
                                }
                            }
                        });
                    }
                };
            }
        });
        //添加一个知多少的选项列表   isExpand这个属性是自己定义的   方便判断
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate<ChatMessage>() {
            @Override
            public boolean isViewTypeMatch(ChatMessage item, int position) {

                // optBoolean yields false when the key is absent, so only messages flagged with
                // isExpand true take this row.
                if(item.attributeJson!=null&&item.attributeJson.optBoolean("isExpand")){
                    return true;
                }
                return false;
            }

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {

                // Each holder creation builds a fresh expandable list through getListView, and
                // binding does nothing, so the list content is fixed when the holder is made.
                return new BaseViewHolder(getListView()) {
                    @Override
                    public void onBindViewHolder(Object data) {
                        //知多少的选项只显示一次  所以 不用重新绑定数据
                    }
                };
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes straight through to the base class.
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * 知多少的选项列表
     */
    private AutoFeedbackExpandListview getListView() {
        // The row fills the RecyclerView's width and takes its height from the list's content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        listView = new AutoFeedbackExpandListview(mContext);
        listView.setLayoutParams(lp);
        // Without categories the list is returned bare, with no header, adapter or listeners
        // attached.
        if (answerTypeList == null) {
            return listView;
        }
        //加载头布局
        listView.setGroupIndicator(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setChildDivider(mContext.getResources().getDrawable(R.drawable.divider_expand_child));
        // Dividers between rows are one pixel tall.
        listView.setDividerHeight(1);
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_feedback_expand_topimage, null);
        simpleDraweeView = (CtSimpleDraweView) headView.findViewById(R.id.iv_banner);
        // With no banner, an empty URL is passed to the loader.
        HallFrescoImageLoader.loadImage(simpleDraweeView,feedBackBanner!=null?feedBackBanner.getImgUrl():"");
        listView.addHeaderView(headView);
        listView.setAdapter(autoFeedbackAdapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index straight into answerTypeList because
                // AutoFeedbackAdapter keeps the categories in the same order and its placeholder
                // has no children to click. mContext must be a FeedbackActivity for this cast and
                // for the one in the touch listener.
                FeedBackAnswerType.QuestionAndAnswerListBean bean = answerTypeList.get(groupPosition).getQuestionAndAnswerListBeans().get(childPosition);

                ((FeedbackActivity)mContext).sendMsg(bean);
                // Returning true marks the child click as handled.
                return true;
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Expansion is toggled by hand and mirrored into expandedItems, and returning true
                // below stops the list's own group-click handling from toggling it a second time.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    // Integer.valueOf makes this remove the value rather than the index. With
                    // expandedItems [2, 0], collapsing group 0 removes the 0 and leaves [2],
                    // whereas remove(0) by index would drop the 2.
                    expandedItems.remove(Integer.valueOf(groupPosition));
                } else {
                    parent.expandGroup(groupPosition);
                    expandedItems.add(groupPosition);
                }
                return true;
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((FeedbackActivity)mContext).onRootClicked();
                // Every touch event on the list, including moves, notifies the activity. Returning
                // false leaves the event to the list, so scrolling and clicks still work.
                return false;
            }
        });
        //这里控制banner点击   有地址时跳转到运营活动页  无则  不能点击
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // The banner opens a web page only when a banner exists and its URL is
                   // non-empty; otherwise the tap does nothing.
                   if(feedBackBanner!=null&&!TextUtils.isEmpty(feedBackBanner.getURL())){
                       ApiManager.getHallApi().showEventWebActivity(mContext,feedBackBanner.getURL(),feedBackBanner.getTitle());
                   }
            }
        });

        // Reopens the groups recorded by earlier list views, so a rebuilt option row keeps the
        // categories the user had expanded.
        for (int position : expandedItems) {
            listView.expandGroup(position);
        }
        return listView;
    }



    public interface OnItemClickListener {
        void onItemClick();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Ids equal positions, in line with the stable-id setting made in the constructor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
