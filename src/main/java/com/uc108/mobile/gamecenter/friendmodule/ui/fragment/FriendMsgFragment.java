/*
 * Shows the message tab as one list of chat conversations with at most one center-message entry
 * merged in by time. getConversations builds the list, and updateDatasAndUi hands it to
 * MsgListAdapter and, once setFriendFragment has supplied the host, updates that host's empty view
 * and red point. The list is rebuilt in onStart, after a long-press delete and on the callback
 * flags listed in onTcySdkCallBack. A tap branches on the entry's type to open the matching
 * screen, and a long-press opens a delete dialog. updateDatasAndUi does nothing until initView has
 * created the adapter.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoConversation;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseFragment;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.friendmodule.CenterMsgConversation;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.FriendActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.HuodongMsgActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.SystemMsgActivity;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.MsgListAdapter;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Message list tab. The list holds BeldaRoConversation entries plus at most one
 * CenterMsgConversation, which is rebuilt from scratch on every refresh.
 */
public class FriendMsgFragment extends BaseFragment {
    private CustomRecyclerView customRecyclerView;
    private MsgListAdapter msgListAdapter;
    /**
     * Last list built by getConversations, kept so the adapter and the empty-view check see the
     * same entries; null until the first refresh.
     */
    private List<Object> conversations;

    /**
     * Host supplied through setFriendFragment; while null, refreshes still update the list but
     * skip the empty view and red point.
     */
    private FriendActivity mFriendActivity;
    /**
     * Routes taps and long-presses on list rows; data is the list element itself, not an index
     * into conversations.
     */
    private Section.OnItemClickListener<Object> onItemClickListener = new Section.OnItemClickListener<Object>() {
        @Override
        public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, Object data, final int position) {
            // The center-message entry is the only element that is not a BeldaRoConversation.
            // Every other element is cast below, so a new entry type added to the list has to be
            // checked for here first.
            if (data instanceof CenterMsgConversation) {
                ApiManager.getHallApi().openMessageCenterActivity(mContext);
                EventUtil.onEvent("news_notice_click");
            } else {
                BeldaRoConversation conversation = (BeldaRoConversation) data;
                // The checks run in this order and the first match wins, so a conversation
                // matching several MsgUtils tests opens only the first matching screen.
                if (MsgUtils.isAdmainConversation(conversation)) {
                    Intent intent = new Intent(mContext, SystemMsgActivity.class);
                    mContext.startActivity(intent);
                    EventUtil.onEvent("news_friend_click");
                } else if (MsgUtils.isStrangerConversation(conversation)) {
                    ApiManager.getFriendApi().openStrangerMsgActivity(mContext);
                    EventUtil.onEvent("news_stranger_click");
                } else if (MsgUtils.isHuodongConversation(conversation)) {
                    Intent intent = new Intent(mContext, HuodongMsgActivity.class);
                    mContext.startActivity(intent);
                    EventUtil.onEvent("news_friend_click");
                } else if (MsgUtils.isFeedbackConversation(conversation)) {
                    ApiManager.getFriendApi().openFeedBackActivity(mContext,14);
                    EventUtil.onEvent("news_customservice_click");
                } else {
                    // The conversation name is used as the friend ID; if no friend in
                    // GlobalData.friendlist has that ID, the tap does nothing and no event is
                    // logged.
                    FriendData friendData = getFriendDataByFriendID(conversation.getConversationName());
                    if (friendData == null) return;
                    ApiManager.getFriendApi().openChatActivity(mContext, friendData.FriendId);
                    EventUtil.onEvent("news_friend_click");
                }
            }
        }

        @Override
        public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, final Object data, final int position) {
            // The dialog's content is inflated with no parent, so the width set below is applied
            // by hand rather than taken from a container.
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_delete_msg, null);
            final Dialog dialog = new Dialog(mContext, com.uc108.mobile.basecontent.R.style.progress_dialog_theme);

            View contentView = v.findViewById(R.id.rl_content);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Dialog width is the screen width minus 24dp; for example, on a 1080px-wide screen at
            // density 3, 24dp is 72px and the content is 1008px wide.
            params.width =  getContext().getResources().getDisplayMetrics().widthPixels - PxUtils.dip2px(24);
            contentView.setLayoutParams(params);

            dialog.setContentView(v);
            dialog.show();
            // The listener sits on the whole inflated view, so a tap anywhere in the dialog
            // deletes the entry.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The entry long-pressed is deleted, even if a refresh since then has
                    // reordered the list.
                    if (conversations != null) {
                        Object conversation = data;
                        if (conversation instanceof BeldaRoConversation) {
                            ((BeldaRoConversation) conversation).deleteConversation();
                        } else {
                            // Only the center entry is not a BeldaRoConversation, so deleting it
                            // clears all center messages through the hall API.
                            ApiManager.getHallApi().deleteCenterMessages();
                        }
                        updateDatasAndUi();
                    }
                }
            });
            // Returning true consumes the long-press so it is not also handled as a tap.
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_msg_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing here reloads the list each time the fragment becomes visible again, picking
        // up messages that arrived while it was stopped.
        updateDatasAndUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setFriendFragment(FriendActivity friendFragment) {
        mFriendActivity = friendFragment;
    }

    private void initView(View view) {
        customRecyclerView = view.findViewById(R.id.lv_msg);
        // Runs before any refresh, so the adapter starts with whatever conversations holds at this
        // point; onStart then replaces it with real data.
        msgListAdapter = new MsgListAdapter(mContext, sort(conversations));
        msgListAdapter.setOnItemClickListener(onItemClickListener);
    }

    private void initData() {
        customRecyclerView.setAdapter(msgListAdapter);
    }

    /**
     * The center entry goes just before the first conversation whose last message time is earlier
     * than its own, and at the end if none is. For example, conversation times 50, 30, 10 with a
     * center time of 40 give 50, center, 30, 10; with a center time of 5 they give 50, 30, 10,
     * center. The contains checks keep it to one copy.
     */
    private List<Object> getConversations() {
        List<Object> list = new LinkedList<>();
        List<BeldaRoConversation> conversations = MsgUtils.getConversations();
        // If the SDK returns no list at all, the result is empty and has no center entry, even if
        // center messages exist.
        if (conversations == null) return list;
        MsgUtils.deleteConversations(conversations);
        Tools.sortConversationByLastChatTime(conversations);
        CenterMsgConversation centerConversaion = new CenterMsgConversation(ApiManager.getHallApi().getCenterMessages());
        if (!centerConversaion.isEmpty()) {
            for (BeldaRoConversation conversation : conversations) {
                if (conversation.getLastMessageTime() < centerConversaion.getLastMessageTime() && !list.contains(centerConversaion)) {
                    list.add(centerConversaion);
                }
                list.add(conversation);
            }
            if (!list.contains(centerConversaion))
                list.add(centerConversaion);
        } else {
            // With no center messages the conversations are added in their sorted order and
            // nothing else.
            list.addAll(conversations);
        }
        return list;
    }

    private void updateDatasAndUi() {
        // Skips the refresh while detached or before initView, so callbacks that arrive early or
        // late are dropped rather than touching a missing adapter.
        if (getActivity() == null) return;
        if (msgListAdapter == null) return;
        conversations = getConversations();
        msgListAdapter.setDataList(sort(conversations));
        msgListAdapter.notifyDataSetChanged();
        if (mFriendActivity != null) {
            mFriendActivity.showEmptyView(conversations.isEmpty());
            mFriendActivity.renderRedPoint();
        }
    }

    /**
     * Only the flag values listed below trigger a refresh; any other value is ignored.
     */
    public void onTcySdkCallBack(int flag) {
        switch (flag) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 8:
            case 14:
            case 15:
                updateDatasAndUi();
                break;
            default:
                break;
        }
    }

    /**
     * Linear scan returning the first friend whose FriendId equals the given string exactly, or
     * null when none matches.
     */
    private FriendData getFriendDataByFriendID(String friendId) {
        for (int i = 0; i < GlobalData.friendlist.size(); i++) {
            if (GlobalData.friendlist.get(i).FriendId.equals(friendId)) {
                return GlobalData.friendlist.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the same list instance unchanged, so the adapter holds the very list stored in
     * conversations.
     */
    private List<Object> sort(List<Object> list) {
        return list;
    }
}
