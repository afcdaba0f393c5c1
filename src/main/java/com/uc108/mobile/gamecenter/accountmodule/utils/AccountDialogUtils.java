/*
 * Builds a real-name verification dialog where the user enters a name and an 18-character ID
 * number, checks them locally and submits them through the account API. The dialog is inflated on
 * the currently showing activity, not the activity argument, which is used only to finish it when
 * a forced payment-flow dialog is closed. isForce hides the close icon, shows a link back to login
 * and swallows Back; isFramPay then shows the close icon again. The dialog is returned unshown, or
 * null when no activity is showing.
 */
package com.uc108.mobile.gamecenter.accountmodule.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.utils.ActivityUtils;
import com.uc108.mobile.basecontent.widget.SpecialDialog;
import com.uc108.mobile.gamecenter.accountmodule.R;

import java.util.HashMap;

public class AccountDialogUtils {

    public static Dialog showIdcardAuthorDialog(Activity activity, final boolean isFramPay, final boolean isForce){
        final SpecialDialog mIdcardAuthorDialog;
        // The dialog is bound to whatever activity is on top; with none, nothing is built and the
        // caller gets null.
        Activity context = ActivityUtils.getShowingActivity();
        if(context == null){
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_idcardauthor, null);
        ImageView closeIgv = (ImageView) view.findViewById(R.id.igv_shutdown);
        final EditText nameEt = (EditText)view.findViewById(R.id.et_name);
        final EditText idcardEt = (EditText)view.findViewById(R.id.et_idcard);
        final TextView tipsTv = (TextView)view.findViewById(R.id.tv_errortips);
        Button button = (Button)view.findViewById(R.id.btn_submit);
        final ImageView nameClearIgv = (ImageView)view.findViewById(R.id.igv_nameclear);
        final ImageView idcardClearIgv = (ImageView)view.findViewById(R.id.igv_idcardclear);
        TextView goLoginTv = (TextView)view.findViewById(R.id.goLoginTextView);

        if(isForce){
            closeIgv.setVisibility(View.INVISIBLE);
            goLoginTv.setVisibility(View.VISIBLE);
        } else {
            closeIgv.setVisibility(View.VISIBLE);
            goLoginTv.setVisibility(View.GONE);
        }

        // Runs after the isForce branch, so a payment-flow call always shows the close icon. For
        // example, isForce=true with isFramPay=true ends with close visible and the login link
        // gone.
        if(isFramPay){
            closeIgv.setVisibility(View.VISIBLE);
            goLoginTv.setVisibility(View.GONE);
        }

        // Touching outside does not dismiss, so the dialog closes only through its buttons, Back
        // handling or a successful submit.
        mIdcardAuthorDialog = new SpecialDialog(322, context);
        mIdcardAuthorDialog.setMyContent(view);
        mIdcardAuthorDialog.setCanceledOnTouchOutside(false);
        CommonUtils.setEditTextInhibitInputSpace(nameEt);
        CommonUtils.setEditTextInhibitInputSpace(idcardEt);

        // The clear icon follows whether the name holds text; afterTextChanged also runs for the
        // clear button's setText("").
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(nameEt.getText().toString().length() > 0){
                    nameClearIgv.setVisibility(View.VISIBLE);
                } else {
                    nameClearIgv.setVisibility(View.INVISIBLE);
                }
            }
        });
        idcardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(idcardEt.getText().toString().length() > 0){
                    idcardClearIgv.setVisibility(View.VISIBLE);
                } else {
                    idcardClearIgv.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Limits ID input to the characters listed in a string resource and reports a
        // password-variation input type.
        idcardEt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return context.getResources().getString(R.string.idcard_only_can_input).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });

        // Caps of 15 characters for the name and 18 for the ID; the submit check then requires
        // exactly 18.
        nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        idcardEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        idcardClearIgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idcardEt.setText("");
            }
        });
        closeIgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdcardAuthorDialog.dismiss();
                // Only a dialog that is both forced and from a payment flow also finishes the
                // passed activity, and only while it is still running.
                if(isFramPay && isForce){
                    if(activity != null && !activity.isFinishing()){
                        activity.finish();
                    }
                }
            }
        });
        goLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out the friend module and sets the logout flag, then opens login with its
                // open animation before dismissing the dialog and finishing the host activity.
                ApiManager.getFriendApi().friendLogout(true);
                ApiManager.getAccountApi().setLoginOutFlag(true);
                ApiManager.getAccountApi().openLoginActivity(context,true);
                context.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                mIdcardAuthorDialog.dismiss();
                context.finish();
            }
        });
        nameClearIgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEt.setText("");
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the profile already reports real-name authentication, submit just closes the
                // dialog and sends no request.
                if(ProfileManager.getInstance().getUserProfile().isRealNameAuthention()){
                    mIdcardAuthorDialog.dismiss();
                    return;
                }
                // Empty fields are checked first, then the exact 18-character length. For example,
                // a 17-digit ID shows the number error and sends nothing.
                if("".equals(nameEt.getText().toString())||"".equals(idcardEt.getText().toString())){
                    tipsTv.setVisibility(View.VISIBLE);
                    tipsTv.setText(context.getString(R.string.text_input_canot_empty));
                } else {
                    if(idcardEt.getText().toString().length() != 18){
                        tipsTv.setVisibility(View.VISIBLE);
                        tipsTv.setText(context.getString(R.string.text_idcard_number_error));
                        return;
                    }
                    ApiManager.getAccountApi().cardIDTrueName(nameEt.getText().toString(), idcardEt.getText().toString(), new AccountApi.CardIDTrueNameListener() {
                        @Override
                        public void onRealNameCompleted(int retCode, String message, HashMap<String, Object> resultData) {
                            // retCode 0 means success; any other code shows the returned message
                            // in the tips line and leaves the dialog open for another try.
                            if (retCode == 0) {
                                mIdcardAuthorDialog.dismiss();
                                ToastUtils.showToast(context.getString(R.string.toast_idcard_author_success), Toast.LENGTH_SHORT);
                            } else {
                                tipsTv.setVisibility(View.VISIBLE);
                                tipsTv.setText(message);
                            }
                        }
                    });
                }
            }
        });
        mIdcardAuthorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses a non-forced dialog and is consumed. For a forced one it is
                // consumed with no effect, and other keys pass through.
                if(!isForce && keyCode == KeyEvent.KEYCODE_BACK){
                    mIdcardAuthorDialog.dismiss();
                    return true;
                } else if(isForce && keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        return mIdcardAuthorDialog;
    }
}
