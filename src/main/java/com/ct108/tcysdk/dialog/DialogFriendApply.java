/*
 * A friend-request list. Loads are requested from InviteListPresenter when the dialog is built, on
 * every refresh, and on event types 8, 9 and 12 after the base handling. onInviteListLoaded fills
 * FriendApplyListAdapter, toggles the empty-state views, and marks the invite list as read. When
 * the list is empty, a placeholder and a link that opens DialogFindFriend are shown.
 */
package com.ct108.tcysdk.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.adapter.FriendApplyListAdapter;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.presenter.InviteListPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.InviteListView;

import java.util.HashMap;
import java.util.List;

public class DialogFriendApply extends DialogBase implements View.OnClickListener,InviteListView {

    private View nothing,gofindfriend;

    private FriendApplyListAdapter adapter;
    private RecyclerView recycleView;
    private InviteListPresenter inviteListPresenter;


    public DialogFriendApply(){
        inviteListPresenter = new InviteListPresenter(this);

        init();
    }

    private void init(){
        mainView = findLayoutById(R.layout.tcy_friend_apply);
        setOnClickListener(mainView, R.id.btn_back,this);
        setOnClickListener(mainView, R.id.btn_close,this);

        nothing = findViewById(mainView, R.id.nothing);
        // setOnClickListener returns the wired view, which is kept so its visibility can follow
        // the list.
        gofindfriend = setOnClickListener(mainView, R.id.gofindfriend,this);

        adapter = new FriendApplyListAdapter(this);

        recycleView = (RecyclerView)mainView.findViewById(R.id.recyclerView);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapter(adapter);

        // The first load is requested as soon as the views and adapter exist.
        inviteListPresenter.loadInviteList();
    }

    @Override
    public void onClick(View view) {
        onExcuteClick(this, view.getId());
    }

    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked() {
        super.onBack();
    }

    @InjectHandlerEvent(name = "btn_close")
    @Override
    public void onClose() {
        super.onClose();
    }

    @InjectHandlerEvent(name="gofindfriend")
    public void onSwitchToFindFriend(){
        //切换到查找好友界面
        DialogFindFriend dialog = new DialogFindFriend();
        dialog.show(false);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DialogFriendApply;
    }

    @Override
    public void refreshUI() {
        inviteListPresenter.loadInviteList();
    }

    @Override
    public void onEvent(int eventType, String msg, HashMap<String, Object> ext) {
        super.onEvent(eventType, msg, ext);
        // The three cases fall through to one reload; any other event type gets only the base
        // handling.
        switch (eventType) {
            case 8:
            case 12:
            case 9:
                refreshUI();
        }
    }

    @Override
    public void onInviteListLoaded(List<InviteFriendData> datas) {

        // For a null or empty list, the placeholder and link are shown. Otherwise they become
        // INVISIBLE, which keeps their layout space.
        if (Tools.isListEmpty(datas)){
            nothing.setVisibility(View.VISIBLE);
            gofindfriend.setVisibility(View.VISIBLE);

        }else{
            nothing.setVisibility(View.INVISIBLE);
            gofindfriend.setVisibility(View.INVISIBLE);
        }

        // The adapter receives the list even when it is empty, so stale rows are cleared.
        adapter.setDataList(datas);
        adapter.notifyDataSetChanged();

        //设置为已读
        GlobalDataOperator.makeInviteListRead();

    }

    @Override
    public void onLastInviteNameLoaded(String name) {

    }
}
