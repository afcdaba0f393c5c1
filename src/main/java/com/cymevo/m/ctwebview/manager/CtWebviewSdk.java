/*
 * Lazily created singleton. Its init stores the given context and starts the QbSdk X5 environment,
 * which reports back through the caller's CtPreInitCallback.
 */
package com.cymevo.m.ctwebview.manager;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;

public class CtWebviewSdk {

    private Context mContext;

    private static CtWebviewSdk instance;
    private CtWebviewSdk(){}

    public static CtWebviewSdk getInstance(){
        // The instance is created on the first call and reused on every later call.
        if(instance==null){
            instance = new CtWebviewSdk();
        }
        return instance;
    }



    /**
     * 初始化X5
     */
    public void init(Context mContext,CtPreInitCallback callback){
        this.mContext = mContext;
        QbSdk.initX5Environment(mContext,callback);
    }

}
