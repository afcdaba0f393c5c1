/*
 * Shows the replies under one comment as a short list inside a row of CommentAdapter. At most two
 * replies are kept, and a flag records whether more existed. When the flag is set, the second row
 * shows a more-replies link that opens the parent comment's detail screen. Each row binds the
 * replier's name, text and time, preferring a friend's display name, and a tap on the name opens
 * that user's profile.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.bean.Comment;
import com.uc108.mobile.gamecenter.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentReplySimpleAdapter extends MultiItemTypeAdapter<Comment> {
    private Activity mContext;
    /**
     * Kept only to open its detail screen from the more-replies link.
     */
    private Comment mParentComment;
    private List<Comment> mCommentList = new ArrayList<>();
    private boolean isShowMoreReply = false;


    public CommentReplySimpleAdapter(Activity context, List<Comment> commentList, Comment parentComment,boolean isShow) {
        super(commentList);
        this.mContext = context;
        this.mParentComment = parentComment;
        // The cut here applies only to mCommentList. The list given to super is passed whole, and
        // isShowMoreReply comes from the caller rather than from the size.
        if(CollectionUtils.isNotEmpty(commentList) && commentList.size() > 2){
                mCommentList = commentList.subList(0,2);
        }else{
            this.mCommentList = commentList;
        }
        this.isShowMoreReply = isShow;
        init();
    }

    /**
     * Registers one delegate that matches every item, so all rows use the same simple reply
     * layout.
     */
    private void init() {
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate() {
            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply_simple, parent, false);
                return new ViewHolder(convertView);
            }

            @Override
            public boolean isViewTypeMatch(Object bean, int position) {
                return true;
            }
        });
    }

    /**
     * Here the flag is derived: more than two replies keeps the first two and turns on the "more
     * replies" entry. A null or short list is stored as it is. The rows show the stored list.
     */
    public void setComment(List<Comment> data) {
        if (CollectionUtils.isNotEmpty(data)&&data.size()>2) {
            mCommentList = data.subList(0, 2);
            isShowMoreReply = true;
        }else {
            mCommentList = data;
            isShowMoreReply = false;
        }
        setDataList(mCommentList);
    }

    class ViewHolder extends BaseViewHolder<Comment> {
        TextView nickNameTV;
        TextView commentTV;
        TextView timeTV;
        TextView moreReplyTV;

        public ViewHolder(View itemView) {
            super(itemView);
            nickNameTV = (TextView) itemView.findViewById(R.id.nick_name_tv);
            commentTV = (TextView) itemView.findViewById(R.id.comment_tv);
            timeTV = (TextView) itemView.findViewById(R.id.comment_time_tv);
            moreReplyTV =(TextView) itemView.findViewById(R.id.tv_more_reply);
        }

        @Override
        public void onBindViewHolder(final Comment comment) {
            // Same name rule as the parent comment rows: a non-empty friend display name wins,
            // otherwise the user name.
            if (ApiManager.getFriendApi().isMyFriend(String.valueOf(comment.getUserId()))) {
                String remarkName = ApiManager.getFriendApi().getFriendShowNameIfIsFriend(String.valueOf(comment.getUserId()));
                if (!TextUtils.isEmpty(remarkName)) {
                    nickNameTV.setText(remarkName);
                } else {
                    nickNameTV.setText(comment.getUserName());
                }
            } else {
                nickNameTV.setText(comment.getUserName());
            }
            commentTV.setText(comment.getContent());
            timeTV.setText(CommonUtils.getShowTime(comment.getTime()));
            nickNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastDouleClick()) {
                        EventUtil.onEvent("event_click_comment_username");
                        EventUtil.onEvent("homepage_from_comment");
                        UIHelper.showUserinfoActivity(mContext, String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()), String.valueOf(comment.getUserId()), "评论");
                    }
                }
            });
            // position here is the row's index, so the link appears only on the second row. With
            // two kept replies that is the last row: five replies keep two rows, and the link sits
            // under the second. A single reply never shows it. Visibility is set on both branches
            // because holders are reused.
            if(isShowMoreReply && position == 1){
                moreReplyTV.setVisibility(View.VISIBLE);
            }else {
                moreReplyTV.setVisibility(View.GONE);
            }
            // The listener is attached even when the link is hidden, and a gone view receives no
            // taps.
            moreReplyTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showGameCommentDetailActtivity(mContext, mParentComment,false);
                }
            });
        }


    }
}
