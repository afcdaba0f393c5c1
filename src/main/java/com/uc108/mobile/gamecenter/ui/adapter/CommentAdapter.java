/*
 * Shows a list of comments in a RecyclerView through one item delegate. Its layout depends on
 * whether the list sits in a game detail screen or a news screen. Each row binds a comment's
 * author, text, time, area and up to two replies, the replies through a nested
 * CommentReplySimpleAdapter. A comment with id "0" instead turns the row into a single no-comment
 * message. Taps on the reply icon, header, portrait and name open the comment detail or the
 * author's profile.
 */
package com.uc108.mobile.gamecenter.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.adapter.MultiItemTypeAdapter;
import com.cymevo.m.widgets.recyclerview.delegate.ItemViewDelegate;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.bean.Comment;
import com.uc108.mobile.gamecenter.ui.BaseGameActivity;
import com.uc108.mobile.gamecenter.ui.UIHelper;
import com.uc108.mobile.gamecenter.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends MultiItemTypeAdapter<Comment> {
    private BaseGameActivity mContext;
    private List<Comment> mCommentList = new ArrayList<>();
    /**
     * Shared by every row and handed to ExpandableTextView with the row's adapter position, so the
     * expanded or collapsed state is keyed by position rather than by comment.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Fixed at construction. createHolderView reads it for each new holder, so one adapter never
     * mixes the two layouts.
     */
    private CommentLayoutType mLayoutType;

    public enum CommentLayoutType {
        COMMENT_IN_GAME_DETAIL,
        COMMENT_IN_NEWS
    }

    public CommentAdapter(BaseGameActivity context, List<Comment> commentList, CommentLayoutType layoutType) {
        super(commentList);
        this.mContext = context;
        this.mCommentList = commentList;
        mCollapsedStatus = new SparseBooleanArray();
        mLayoutType = layoutType;
        // Must run after mLayoutType is set, since the delegate reads it when inflating.
        initAdapter();
    }

    private void initAdapter() {
        getItemViewDelegateManager().addDelegate(new ItemViewDelegate() {

            @Override
            public BaseViewHolder createHolderView(ViewGroup parent) {
                View itemView = null;
                if (mLayoutType == CommentLayoutType.COMMENT_IN_GAME_DETAIL) {
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_in_gamedetail, parent, false);
                } else {
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_in_news, parent, false);
                }
                return new ViewHolder(itemView);
            }

            @Override
            public boolean isViewTypeMatch(Object bean, int position) {
                // Matches every item, so this single delegate builds all rows.
                return true;
            }
        });
    }


    public void setComment(List<Comment> data) {
        // Only the held reference changes, and a full rebind is requested.
        this.mCommentList = data;
        notifyDataSetChanged();
    }

    public void addComment(List<Comment> data) {
        // Null or empty input is ignored with no refresh. Otherwise items are appended in place to
        // the held list, which after construction is the same list passed to the superclass, and
        // one full refresh follows.
        if (CollectionUtils.isNotEmpty(data)) {
            for (Comment comment : data) {
                mCommentList.add(comment);
            }
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends BaseViewHolder<Comment> {
        PortraitAndFrameView headIV;
        TextView nickNameTV;
        ExpandableTextView commentETV;
        TextView timeTV;
        ImageView replyIV;
        RecyclerView replyLV;
        TextView cityTV;
        TextView noCommentTV;
        RelativeLayout commentHeaderRL;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up all child views once per holder so later binds reuse them.
            initItemView(this, itemView);
        }

        @Override
        public void onBindViewHolder(Comment comment) {
            // Binds using the holder's current adapter position, which is also the key into
            // mCollapsedStatus.
            setViewHolder(getAdapterPosition(), this, comment);
        }
    }

    private void initItemView(ViewHolder holder, View convertView) {
        holder.headIV = (PortraitAndFrameView) convertView.findViewById(R.id.headPortraitAndFrameView);
        holder.nickNameTV = (TextView) convertView.findViewById(R.id.nick_name_tv);
        holder.commentETV = (ExpandableTextView) convertView.findViewById(R.id.comment_etv);
        holder.timeTV = (TextView) convertView.findViewById(R.id.comment_time_tv);
        holder.replyIV = (ImageView) convertView.findViewById(R.id.reply_iv);
        holder.replyLV = (RecyclerView) convertView.findViewById(R.id.reply_list_lv);
        holder.cityTV = (TextView) convertView.findViewById(R.id.city_tv);
        holder.noCommentTV = (TextView) convertView.findViewById(R.id.no_comment_tv);
        holder.commentHeaderRL = (RelativeLayout) convertView.findViewById(R.id.rl_comment_header);
    }

    private void setViewHolder(final int position, ViewHolder holder, final Comment comment) {
        // A comment whose id is "0" is a placeholder: the else branch hides every content view and
        // shows only noCommentTV. getId() must not return null here. Each branch sets every view
        // visible or gone, because holders are recycled between real and placeholder rows.
        if (!comment.getId().equals("0")) {
            holder.noCommentTV.setVisibility(View.GONE);
            holder.headIV.setVisibility(View.VISIBLE);
            holder.nickNameTV.setVisibility(View.VISIBLE);
            holder.commentETV.setVisibility(View.VISIBLE);
            holder.timeTV.setVisibility(View.VISIBLE);
            holder.replyIV.setVisibility(View.VISIBLE);
            holder.cityTV.setVisibility(View.VISIBLE);

            List<Comment> replyData = comment.getListReply();
            if (CollectionUtils.isNotEmpty(replyData)) {
                holder.replyLV.setVisibility(View.VISIBLE);
                CommentReplySimpleAdapter commentReplyAdapter = null;
                // At most two replies are shown. With three or more, the first two are passed and
                // the flag asks the nested adapter for a more-replies entry. For example, 5
                // replies give a 2-item sublist with the flag true, while 2 replies pass the list
                // as is with false. subList is a view of the comment's own reply list.
                if (replyData.size() > 2) {
                    List<Comment> list = replyData.subList(0, 2);
                    commentReplyAdapter = new CommentReplySimpleAdapter(mContext, list, comment,true);
                } else {
                    commentReplyAdapter = new CommentReplySimpleAdapter(mContext, replyData, comment,false);
                }
                // A new nested adapter is created on every bind.
                holder.replyLV.setAdapter(commentReplyAdapter);
            } else {
                holder.replyLV.setVisibility(View.GONE);
            }

            //是否已经是好友
            if (ApiManager.getFriendApi().isMyFriend(String.valueOf(comment.getUserId()))) {
                String showName = ApiManager.getFriendApi().getFriendShowNameIfIsFriend(String.valueOf(comment.getUserId()));
                if (!TextUtils.isEmpty(showName)) {
                    holder.nickNameTV.setText(showName);
                } else {
                    holder.nickNameTV.setText(comment.getUserName());
                }
            } else {
                holder.nickNameTV.setText(comment.getUserName());
            }
            holder.commentETV.setText(comment.getContent(), mCollapsedStatus, position);
            holder.timeTV.setText(CommonUtils.getShowTime(comment.getTime()));
            holder.cityTV.setText(comment.getArea());


            // Listeners are set anew on each bind so they capture the comment currently bound, not
            // one from an earlier use of the holder.
            holder.replyIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with true, while a header tap passes false.
                    UIHelper.showGameCommentDetailActtivity(mContext, comment, true);
                }
            });

            holder.headIV.loadPortrait(comment.getHeadImg(), comment.getHeadFrameUrl(), true, null);
            holder.headIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastDouleClick keeps quick repeated taps from opening the profile twice.
                    // The profile call passes the signed-in user's id and the comment author's id.
                    if (!CommonUtils.isFastDouleClick()) {
                        EventUtil.onEvent("event_click_comment_head");
                        EventUtil.onEvent("homepage_from_comment");
                        UIHelper.showUserinfoActivity(mContext, String.valueOf(ProfileManager
                                        .getInstance().getUserProfile().getUserId()),
                                String.valueOf(comment.getUserId()), "评论");
                    }
                }
            });


            holder.nickNameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastDouleClick()) {
                        EventUtil.onEvent("event_click_comment_username");
                        EventUtil.onEvent("homepage_from_comment");
                        UIHelper.showUserinfoActivity(mContext, String.valueOf(ProfileManager
                                        .getInstance().getUserProfile().getUserId()),
                                String.valueOf(comment.getUserId()), "评论");
                    }
                }
            });

            holder.commentHeaderRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastDouleClick()) {
                        EventUtil.onEvent("event_click_comment_item");
                        UIHelper.showGameCommentDetailActtivity(mContext, comment, false);
                    }
                }
            });


        } else {
            holder.headIV.setVisibility(View.GONE);
            holder.nickNameTV.setVisibility(View.GONE);
            holder.commentETV.setVisibility(View.GONE);
            holder.timeTV.setVisibility(View.GONE);
            holder.replyIV.setVisibility(View.GONE);
            holder.replyLV.setVisibility(View.GONE);
            holder.cityTV.setVisibility(View.GONE);

            holder.noCommentTV.setVisibility(View.VISIBLE);
        }
    }

}
