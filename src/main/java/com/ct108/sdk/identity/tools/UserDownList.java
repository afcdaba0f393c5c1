package com.ct108.sdk.identity.tools;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct108.sdk.identity.common.MemberInfo;
import com.ct108.sdk.identity.common.UserContext;
import com.ct108.sdk.identity.listener.OnUserDownListAdapterListener;
import com.ct108.sdk.identity.listener.OnUserDownListListener;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.util.ArrayList;

/**
 * 输入框下方的历史账号下拉列表：点箭头按钮展开，可选择或删除一条记录
 */
public class UserDownList implements OnUserDownListAdapterListener {
    /** 列出所有账号 */
    public static final int TYPE_ACCOUNT = 0;
    /** 只列出手机号账号 */
    public static final int TYPE_PHONE = 1;

    private Context context;
    private View layout;
    /**
     * Account currently in the input box. The matching row is drawn as selected.
     */
    private String editTextName;
    private int type;
    private ImageButton upButton;
    private PopupWindow popupWindow;
    /**
     * loadMembers replaces this list. The adapter reads the field on every call, so it sees the
     * new list.
     */
    private ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
    private MemberAdapter adapter = new MemberAdapter();
    private OnUserDownListListener callback;

    public UserDownList(Context context, View layout, String name) {
        this(context, layout, name, TYPE_ACCOUNT);
    }

    public UserDownList(Context context, View layout, String name, int type) {
        this.context = context;
        this.layout = layout;
        this.editTextName = name;
        this.type = type;
    }

    public void setUserDownListCallback(OnUserDownListListener callback) {
        this.callback = callback;
    }

    /**
     * 读取历史账号，让回调填充输入框，并根据记录数显示箭头按钮
     */
    public void onInit() {
        // onInit must run first. Until then refreshUpButton does nothing, and showList would fail
        // on the null button.
        upButton = (ImageButton) layout.findViewById(getId("upImageButton"));
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles the popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showList();
                }
            }
        });
        // Members are loaded before refreshUpButton, which hides the arrow when there are none.
        loadMembers();
        if (callback != null) {
            callback.OnInitDownList();
        }
        refreshUpButton();
    }

    /**
     * 记下输入框中当前的账号，列表中对应的一项显示为选中
     */
    public void setEditTextName(String name) {
        this.editTextName = name;
        adapter.notifyDataSetChanged();
    }

    /**
     * 有历史账号时才显示箭头按钮
     */
    public void refreshUpButton() {
        if (upButton == null) {
            return;
        }
        upButton.setVisibility(members.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private void loadMembers() {
        UserContext userContext = new UserContext(context);
        // Copied, so deleting a row here changes stored accounts only through removeMember.
        members = new ArrayList<MemberInfo>(type == TYPE_PHONE ? userContext.getPhoneMembers() : userContext.getMembers());
    }

    private void showList() {
        // Nothing to list when there are no members, so no popup is created.
        if (members.isEmpty()) {
            return;
        }
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        View anchor = (View) upButton.getParent();
        // As wide as the arrow's parent row. Focusable, so the popup takes touches while open.
        popupWindow = new PopupWindow(listView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set, outside touches dismiss the popup on older Android versions as
        // well.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onCompletedSelect() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so the arrow's next click builds a fresh popup.
            popupWindow = null;
        }
    }

    @Override
    public void onDeleteitem(int position) {
        // Removed both from this list and from storage by name. Removing the last one closes the
        // popup and hides the arrow.
        MemberInfo member = members.remove(position);
        new UserContext(context).removeMember(member.getName());
        adapter.notifyDataSetChanged();
        if (members.isEmpty()) {
            onCompletedSelect();
        }
        refreshUpButton();
    }

    @Override
    public void onSelected(String username, String password) {
        // Updated before the callback so reopening the list marks this account.
        editTextName = username;
        if (callback != null) {
            callback.OnSelectedItem(username, password);
        }
        onCompletedSelect();
    }

    private int getId(String name) {
        return PackageUtilsInCommon.getIdByName(context, "id", name);
    }

    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View item = convertView;
            if (item == null) {
                // Layout resolved by name at runtime. Recycled rows skip inflation.
                item = LayoutInflater.from(context).inflate(
                        PackageUtilsInCommon.getIdByName(context, "layout", "ct108_login_username_adapter"), parent, false);
            }
            final MemberInfo member = members.get(position);
            TextView nameText = (TextView) item.findViewById(getId("login_username_text"));
            nameText.setText(member.getName());
            // Compared only for a non-null name. A row with a null name is never selected.
            nameText.setSelected(member.getName() != null && member.getName().equals(editTextName));
            // Listeners are reset on every bind because recycled rows still carry the ones from
            // their previous position.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelected(member.getName(), member.getPassword());
                }
            });
            item.findViewById(getId("delete_item")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position from this bind. After a delete, notifyDataSetChanged
                    // rebinds rows so positions stay current.
                    onDeleteitem(position);
                }
            });
            return item;
        }
    }
}
