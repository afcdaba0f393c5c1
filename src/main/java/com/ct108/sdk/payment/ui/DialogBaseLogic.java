/*
 * Base for payment dialogs: subclasses supply show and close, and share one lazily created
 * progress indicator.
 */
package com.ct108.sdk.payment.ui;

import android.content.Context;

import com.ct108.sdk.identity.ui.ProgressBarDialog;

public abstract class DialogBaseLogic {

	private ProgressBarDialog loading;

    public abstract void show();

    public abstract void close();
    
    public void showLoading(Context context){
    	// Built once with the first context passed; later calls reuse it.
    	if(loading == null){
    		loading = new ProgressBarDialog(context);
    	}
    	loading.show();
    }
    
    public void hideLoading() {
        if (loading != null) {
        	loading.close();
        }
    }
}
