/*
 * Looks up the views of one user row once, by fixed ids from a recycler BaseViewHolder. The fields
 * are protected so subclasses can bind the head image, name, source, state, invite text, send
 * button and state text. It extends DialogBase but only works with the holder's views.
 */
package com.ct108.tcysdk.dialog.base;

import android.widget.Button;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

public class UserItem extends DialogBase {
    protected CtSimpleDraweView head;
    protected TextView name;
    protected TextView source;
    protected TextView state;
    protected TextView invitetext;
    protected Button send;
    protected TextView statetext;
    protected BaseViewHolder holder;

    public UserItem(BaseViewHolder holder) {
        this.holder = holder;
        initView();
    }

    private void initView() {
        head = (CtSimpleDraweView) holder.getView(R.id.head);
        name = (TextView) holder.getView(R.id.name);
        state = (TextView) holder.getView(R.id.state);
        invitetext = (TextView) holder.getView(R.id.invitetext);
        source = (TextView) holder.getView(R.id.source);
        send = (Button) holder.getView(R.id.send);
        statetext = (TextView) holder.getView(R.id.statetext);
    }
}
