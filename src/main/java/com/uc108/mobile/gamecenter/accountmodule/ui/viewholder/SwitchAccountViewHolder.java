/*
 * Account row holder for the switch-account list. Each bind sets the visibility of the edit
 * controls, the selected mark, the add-account layout and the divider lines. It then picks how to
 * load the avatar, depending on whether the row is the signed-in user. In edit mode the delete
 * area opens a confirmation dialog, and confirming hands the bound entry to the
 * OnDeleteAccountListener given at construction.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.model.UserInfoBean;
import com.uc108.mobile.gamecenter.accountmodule.ui.SwitchAccountActivity;

import java.util.List;

public class SwitchAccountViewHolder extends BaseViewHolder<UserInfoBean> {
    private Context context;

    private TextView nickNameTextView;
    private TextView userIdTextView;

    private CtSimpleDraweView userHeadCtSimpleDraweView;

    private RelativeLayout userLinearLayout;
    private LinearLayout deleteAccountLinearLayout;

    private ImageView addImageView;
    private TextView addUserTextView;

    private View portraitLineView;
    private View userInfoLineView;

    private SwitchAccountActivity.OnDeleteAccountListener onDeleteAccountListener;

    /**
     * Same list the adapter renders, including its trailing log-out entry, so its size minus 2 is
     * the index of the last account row.
     */
    private List<UserInfoBean> userInfoBeanList;

    private ImageView selectUserImageView;

    public SwitchAccountViewHolder(Context context, View itemView,
                                   SwitchAccountActivity.OnDeleteAccountListener onDeleteAccountListener, List<UserInfoBean> dataBeanList) {
        super(itemView);

        this.context = context;

        nickNameTextView = (TextView) itemView.findViewById(R.id.nickNameTextView);
        userIdTextView = (TextView) itemView.findViewById(R.id.userIdTextView);
        addUserTextView = (TextView) itemView.findViewById(R.id.addUserTextView);

        userHeadCtSimpleDraweView = (CtSimpleDraweView) itemView.findViewById(R.id.userHeadCtSimpleDraweView);

        userLinearLayout = (RelativeLayout) itemView.findViewById(R.id.userLinearLayout);
        portraitLineView = itemView.findViewById(R.id.portraitLineView);
        deleteAccountLinearLayout = (LinearLayout) itemView.findViewById(R.id.deleteAccountLinearLayout);

        addImageView = (ImageView) itemView.findViewById(R.id.addImageView);

        userInfoLineView = itemView.findViewById(R.id.userInfoLineView);


        selectUserImageView = (ImageView) itemView.findViewById(R.id.selectUserImageView);

        // Stored as given, without copying.
        this.userInfoBeanList = dataBeanList;
        this.onDeleteAccountListener = onDeleteAccountListener;
    }

    @Override
    public void onBindViewHolder(final UserInfoBean dataBean) {
        // Later steps override this: the add-account branch and the last-row check both hide
        // portraitLineView again, so these steps must keep their order.
        if (dataBean.isEdit) {
            portraitLineView.setVisibility(View.VISIBLE);
            deleteAccountLinearLayout.setVisibility(View.VISIBLE);
        } else {
            portraitLineView.setVisibility(View.GONE);
            deleteAccountLinearLayout.setVisibility(View.GONE);
        }

        // For the signed-in user, the check mark shows and sex is refreshed from the profile
        // before any avatar load below reads dataBean.sex.
        if (dataBean.getUserId() == UserDataCenter.getInstance().getUserID()) {
            selectUserImageView.setVisibility(View.VISIBLE);
            dataBean.sex = ProfileManager.getInstance().getUserProfile().getGender();
        } else {
            selectUserImageView.setVisibility(View.GONE);
        }
        // a user id of 0 marks the "add account" entry
        if (dataBean.getUserId() == 0) {
            // The add entry shows only the plus icon and label, hiding user info, avatar and the
            // portrait line even in edit mode.
            userLinearLayout.setVisibility(View.GONE);
            addUserTextView.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.VISIBLE);
            userHeadCtSimpleDraweView.setVisibility(View.GONE);
            portraitLineView.setVisibility(View.GONE);
        } else {
            addImageView.setVisibility(View.GONE);
            userHeadCtSimpleDraweView.setVisibility(View.VISIBLE);
            addUserTextView.setVisibility(View.GONE);
            userLinearLayout.setVisibility(View.VISIBLE);
            // Falls back to getName() when nickName is null or empty.
            nickNameTextView.setText(TextUtils.isEmpty(dataBean.nickName) ?
                    dataBean.getName() : dataBean.nickName);
            userIdTextView.setText("" + dataBean.getUserId());
            // Avatar choice for the signed-in user: a non-empty URL from UserDataCenter comes
            // first and is copied into the bean. Next comes the bean's stored userPortrait, and
            // otherwise a non-circular default loaded from the same, possibly null, PortraitData.
            if (UserDataCenter.getInstance().getUserID() == dataBean.getUserId()) {
                PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
                if (portraitData != null && !TextUtils.isEmpty(portraitData.portraiturl)) {
                    dataBean.userPortrait = portraitData.portraiturl;
                    userHeadCtSimpleDraweView.setRoundAsCircle(true);
                    DefaultPortraitUtils.loadPortrait(userHeadCtSimpleDraweView, portraitData, dataBean.sex);
                } else {
                    if (!TextUtils.isEmpty(dataBean.userPortrait)) {
                        userHeadCtSimpleDraweView.setRoundAsCircle(true);
                        DefaultPortraitUtils.loadPortrait(userHeadCtSimpleDraweView, Uri.parse(dataBean.userPortrait).toString(), dataBean.sex);
                    } else {
                        userHeadCtSimpleDraweView.setRoundAsCircle(false);
                        DefaultPortraitUtils.loadPortrait(userHeadCtSimpleDraweView, portraitData, dataBean.sex);
                    }
                }
            } else {
                // Other accounts use their stored userPortrait in a circle, or a non-circular
                // default built from an empty PortraitData plus the saved sex.
                if (!TextUtils.isEmpty(dataBean.userPortrait)) {
                    userHeadCtSimpleDraweView.setRoundAsCircle(true);
                    DefaultPortraitUtils.loadPortrait(userHeadCtSimpleDraweView, Uri.parse(dataBean.userPortrait).toString(), dataBean.sex);
                } else {
                    userHeadCtSimpleDraweView.setRoundAsCircle(false);
                    DefaultPortraitUtils.loadPortrait(
                            userHeadCtSimpleDraweView, new PortraitData(), dataBean.sex);
                }
            }
        }

        // Reset to visible first because holders are reused. With 5 items (4 accounts plus the
        // log-out row), the row at position 3 hides both lines.
        userInfoLineView.setVisibility(View.VISIBLE);
        if (position == userInfoBeanList.size() - 2) {
            portraitLineView.setVisibility(View.GONE);
            userInfoLineView.setVisibility(View.GONE);
        }


        // The listener is replaced on every bind so it captures the entry now shown, not one from
        // an earlier bind of this reused holder.
        deleteAccountLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(dataBean);
            }
        });
    }

    private void showConfirmDialog(final UserInfoBean dataBean) {
        // Same lazy DialogBean pattern as the log-out row, under DELETE_ACCOUNT, but this dialog
        // is cancelable.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.DELETE_ACCOUNT, 5, context) {
            @Override
            public Dialog createDialog() {
                return new HallAlertDialog.Builder(context)
                        .setTitle("删除账号确认")
                        .setCancelable(true)
                        .setDialogAutoDismiss(true)
                        .setDescription("删除账号后，将无法使用该账号密码快速登录")
                        .setPositiveButton(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The DialogUtil entry is released before the callback
                                        // runs, and with a null listener confirm only closes the
                                        // dialog.
                                        DialogUtil.dialogDismiss(DialogBean.DialogType.DELETE_ACCOUNT);
                                        if (onDeleteAccountListener != null) {
                                            onDeleteAccountListener.onDeleteButtonClicked(dataBean);
                                        }
                                    }
                                }).setNegativeButton(CtGlobalDataCenter.applicationContext.getString(R.string.dialog_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        DialogUtil.dialogDismiss(DialogBean.DialogType.DELETE_ACCOUNT);
                                    }
                                }).create().setOnBackPressed(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back releases the entry and closes the dialog, returning false so the
                        // key stays unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            DialogUtil.dialogDismiss(DialogBean.DialogType.DELETE_ACCOUNT);
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }
}
