package com.cymevo.m.hallhomemodule.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;

/**
 * The prompt shown to an old user whose nickname may still be changed: it offers the nickname
 * screen of the account module.
 */
public class NicknameDialogUtil {
    /**
     * Passed to the account module together with the activity. Any result handling for the
     * nickname screen has to check this same code.
     */
    private static final int REQUEST_CODE_MODIFY_NICKNAME = 26;

    /**
     * Builds the prompt without showing it; the caller shows it through the dialog manager.
     */
    public static Dialog showModifyUserNamePopupwindow(final Activity activity) {
        // Holds the activity in both click listeners for as long as the dialog exists.
        return new HallAlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_modify_nickname)
                .setDescription(R.string.dialog_tips_modify_nickname)
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_button_modify_nickname, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logged before the nickname screen is opened.
                        EventUtil.onEvent("homepage_modify_nickname_click");
                        ApiManager.getAccountApi().openModifyNicknameActivity(activity, REQUEST_CODE_MODIFY_NICKNAME);
                    }
                })
                .create();
    }
}
