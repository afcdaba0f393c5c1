/*
 * Base class for a share plugin: CtShareSDK creates each one by class name through its no-argument
 * constructor, calls init once, then forwards every share and activity result to it.
 */
package com.uc108.mobile.ctsharesdk;

import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

public abstract class CtShareMethod {
    protected Context context = null;

    public abstract void init(Context context);

    public abstract void share(int shareType, boolean bShowUi, HashMap<Object, Object> shareParams, final CtShareListener listener);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean isSupport(int shareType);


}
