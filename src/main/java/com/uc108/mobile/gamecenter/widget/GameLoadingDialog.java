package com.uc108.mobile.gamecenter.widget;

import android.content.Context;

import com.uc108.mobile.basecontent.dialog.HallProgressDialog;

/**
 * The spinner a game shows while it loads. PlatformActivity finds it by name and builds it
 * through its only nested class, Builder.
 */
public class GameLoadingDialog extends HallProgressDialog {

    public GameLoadingDialog(Context context) {
        super(context);
    }

    /**
     * The dialog is found by name, so the class name, Builder(Context) and create() must stay as
     * they are.
     */
    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public GameLoadingDialog create() {
            return new GameLoadingDialog(context);
        }
    }
}
