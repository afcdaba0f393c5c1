/*
 * Lets the user fill in a missing username, password or both, while a presenter decides which
 * sections appear and performs the updates. The constructor builds the presenter around this view
 * and wires the layout. It then asks the presenter to initialise, and the presenter can call back
 * into the CompleteAccountInfoView methods below to toggle sections, set the username label, show
 * errors or close. The two visibility flags set by those callbacks decide which update onCommit
 * requests. Closing by the close button or the back key reports COMPLETE_ACCOUNT_INFO_CANCELLED to
 * the SDK listener.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.listener.Ct108TextChangedListener;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.presenter.CompleteAccountPresenter;
import com.ct108.sdk.identity.presenter.CompleteAccountPresenterImpl;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.view.CompleteAccountInfoView;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

public class CompleteAccountInfoDialog extends BaseDialog implements View.OnClickListener, CompleteAccountInfoView, View.OnFocusChangeListener {
    /**
     * Shared by all instances. show() sets it and the dismiss listener clears it, so only one of
     * these dialogs shows at a time.
     */
    private static boolean isShowing;
    private View view;
    private ImageView showpasswordimg;
    private LinearLayout newNameLinearLayout;
    private LinearLayout newPasswordLinearLayout;
    private ImageView newNameLineImageView;
    private ImageView newPasswordLineImageView;
    private EditText inputpassword;
    private TextView errorname;
    private TextView inputname;
    private int id_username_clear;
    private ImageButton username_clear;
    private Dialog dialog;
    /**
     * Kept equal to whether the password section is visible, and read by onCommit to choose the
     * update.
     */
    private boolean isModifyPasswordShow;
    /**
     * Kept equal to whether the name section is visible, with the same role in onCommit.
     */
    private boolean isModifyUsernameShow;
    private CompleteAccountPresenter completeAccountPresenter;
    private TextView userNameTv;

    public CompleteAccountInfoDialog(Context cxt, String dialogString) {
        super(cxt, dialogString);
        // The presenter is created before init() and initialised only after it, so any callbacks
        // from initView() find the view fields already set.
        completeAccountPresenter = new CompleteAccountPresenterImpl(context, this);
        init();
        initData();
    }

    private void init() {
        view = findFrameLayoutByName("ct108_modify_username_and_password");

        setOnClickListener(view, "shutdown_dialog", this);
        setOnClickListener(view, "modify", this);
        setOnClickListener(view, "back", this);
        showpasswordimg = (ImageView) setOnClickListener(view, "show_password",
                this);

        inputname = (TextView) findViewByName(view, "username");
        inputpassword = (EditText) findViewByName(view, "password");
        errorname = (TextView) findViewByName(view, "errorRegisterText");
        newPasswordLinearLayout = (LinearLayout) findViewByName(view, "newPasswordLinearLayout");
        newNameLinearLayout = (LinearLayout) findViewByName(view, "newNameLinearLayout");
        newPasswordLineImageView = (ImageView) findViewByName(view, "newPasswordLineImageView");
        newNameLineImageView = (ImageView) findViewByName(view, "newNameLineImageView");
        userNameTv = (TextView) findViewByName(view, "usernametext");

        // The clear button's id is resolved by resource name at run time and then reused to find
        // the button and attach the click listener.
        id_username_clear = PackageUtilsInCommon.getIdByName(context, "id", "username_clear");
        username_clear = (ImageButton) view.findViewById(id_username_clear);
        view.findViewById(id_username_clear).setOnClickListener(this);
        inputname.setOnFocusChangeListener(this);
        // The watcher is a field initialiser, which runs before this constructor body, so it is
        // already non-null here.
        inputname.addTextChangedListener(ct108TextChangedListener);
    }

    private void initData() {
        completeAccountPresenter.initView();
    }

    public void show() {
        if (isShowing) {
            return;
        }

        isShowing = true;

        // A new dialog is built on each successful show() around the same view.
        dialog = Utility.createAlertDialog(context, view);
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

            @Override
            public boolean onBackKeyClicked() {
                // The SDK listener is told of the cancel before the base listener's back-key
                // handling runs.
                TcyListenerWrapper.getInstance().onCallback(TcySDKListener.COMPLETE_ACCOUNT_INFO_CANCELLED, "", null);
                return super.onBackKeyClicked();
            }
        });
    }

    private Ct108TextChangedListener ct108TextChangedListener = new Ct108TextChangedListener() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // While the name has text the clear button shows regardless of focus, and an empty
            // name hides it.
            if (inputname.getText().toString().equals("")) {
                username_clear.setVisibility(View.GONE);
            } else {
                username_clear.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On a focus change, the clear button is shown only if the field gains focus with text in
        // it.
        if (hasFocus == true && !inputname.getText().toString().equals("")) {
            username_clear.setVisibility(View.VISIBLE);
        } else {
            username_clear.setVisibility(View.GONE);
        }
    }

    @InjectHandlerEvent(name = "show_password")
    private void onShowPassword() {
        // The password is treated as hidden only when the input type is exactly text plus password
        // variation. Any other type counts as visible, so a click switches it to hidden.
        if (inputpassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            inputpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            int drawableId = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_show");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            inputpassword.setSelection(inputpassword.length());
        } else {
            inputpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            int drawableId = PackageUtilsInCommon.getIdByName(context, "drawable", "ct108_password_hide");
            showpasswordimg.setBackgroundDrawable(context.getResources().getDrawable(drawableId));
            inputpassword.setSelection(inputpassword.length());
        }
    }

    @InjectHandlerEvent(name = "shutdown_dialog")
    private void onShutDown() {
        // Closes first, then reports the cancel, the same callback the back key sends.
        close();
        TcyListenerWrapper.getInstance().onCallback(TcySDKListener.COMPLETE_ACCOUNT_INFO_CANCELLED, "", null);
    }

    @InjectHandlerEvent(name = "username_clear")
    private void onClearUsername() {
        inputname.setText("");
    }

    @InjectHandlerEvent(name = "modify")
    private void onCommit() {
        String username = inputname.getText().toString();
        String password = inputpassword.getText().toString();
        // Both visible sends one combined update, one visible sends only that field, and neither
        // visible sends nothing.
        if (isModifyPasswordShow && isModifyUsernameShow) {
            completeAccountPresenter.updateUsernameAndPassword(username, password);
        } else if (isModifyPasswordShow) {
            completeAccountPresenter.updataPassword(password);
        } else if (isModifyUsernameShow) {
            completeAccountPresenter.updateUsername(username);
        }

    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this, v.getId());
    }


    @Override
    public void setModifyPasswordVisible(boolean isVisible) {
        // The section and its divider line are shown or hidden together, and the flag follows
        // them.
        if (isVisible) {
            newPasswordLinearLayout.setVisibility(View.VISIBLE);
            newPasswordLineImageView.setVisibility(View.VISIBLE);
            isModifyPasswordShow = true;
        } else {
            newPasswordLinearLayout.setVisibility(View.GONE);
            newPasswordLineImageView.setVisibility(View.GONE);
            isModifyPasswordShow = false;
        }

    }

    @Override
    public void setModifyNameVisible(boolean isVisible) {
        if (isVisible) {
            newNameLinearLayout.setVisibility(View.VISIBLE);
            newNameLineImageView.setVisibility(View.VISIBLE);
            isModifyUsernameShow = true;
        } else {
            newNameLinearLayout.setVisibility(View.GONE);
            newNameLineImageView.setVisibility(View.GONE);
            isModifyUsernameShow = false;
        }

    }

    @Override
    public void showErrorHint(String errorHint) {
        errorname.setText(errorHint);
        errorname.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideErrorHint() {
        errorname.setText("");
        // INVISIBLE, unlike GONE, keeps the hint's space so the layout does not jump when errors
        // come and go.
        errorname.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void showToast(String toast) {
        Ct108Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setUsername(String username) {
        // Guarded because the label may be missing from the layout, and in that case the name is
        // silently not shown.
        if(userNameTv != null){
            userNameTv.setText(username);
        }
    }


    public void close() {
        // Safe to call repeatedly. Nulling the field also means a later show() builds a fresh
        // dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
