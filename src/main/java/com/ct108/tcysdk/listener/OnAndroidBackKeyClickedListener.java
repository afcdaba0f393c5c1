/*
 * Dialog key listener that acts only on the first press-down of the back key, ignoring repeats and
 * key-up. It consumes the key when onBackKeyClicked returns true. The default hook returns false,
 * leaving normal dialog handling in place.
 */
package com.ct108.tcysdk.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class OnAndroidBackKeyClickedListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN){
            if(onBackKeyClicked()){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    public boolean onBackKeyClicked(){
        return false;
    }
}
