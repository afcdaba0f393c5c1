/*
 * Shows a splash ad through CtGGsdk and then leaves for HomeActivity. SDK callbacks, onResume and
 * the unsupported-ad case all go through next(), which uses canJump as a gate. An error leaves at
 * once. Any other event leaves only if canJump is already set; otherwise it just sets the flag, so
 * the following event completes the exit. onPause clears the flag, so returning from a clicked ad
 * needs either a close callback or a second resume before the activity finishes.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGProtocol;
import com.ct108.mobile.CtGGsdk;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.basecontent.utils.ScreenAdapter;

import org.greenrobot.eventbus.Subscribe;

public class AdvertisementActivity extends Activity {


    /**
     * False until the first onResume, and cleared by every onPause. A non-error next() call made
     * while it is false only sets it.
     */
    private boolean canJump = false;
    private boolean isGetLoginResult;
    private boolean isFinishAdLogic;
    /**
     * Set by the SDK click callback. toHomeActivity then finishes without starting HomeActivity.
     */
    private boolean isAdClicked;
    private Subscriber loginSubscriber;


    /**
     * Status codes passed to next(). Only AD_ERROR skips the canJump gate; the others only decide
     * which event is posted.
     */
    private static final int AD_DEFAULT = 0;
    private static final int AD_CLOSE = 1;
    private static final int AD_ERROR = 2;
    private static final int AD_CLICK_BACK = 3;


    CtGGCallbackListener ctGGCallbackListener = new CtGGCallbackListener() {
        @Override
        public void onAdCallBack(int code, String message) {
            // 3: shown, 2: show error, 4: clicked, 1: skipped, 5: closed, 10: nothing cached
            if (code == CtGGCallbackListener.CHANNEL_AD_SHOW) {
                doADShowSuccess();
            } else if (code == CtGGCallbackListener.CHANNEL_AD_FAILED) {
                doADShowError();
            } else if (code == CtGGCallbackListener.CHANNEL_AD_CLICK) {
                isAdClicked = true;
            } else if (code == CtGGCallbackListener.CHANNEL_AD_READY) {

            } else if (code == CtGGCallbackListener.CHANNEL_AD_CLOSE) {
                // Close and dismiss callbacks take the same exit path.
                doADClose();
            } else if (code == CtGGCallbackListener.CHANNEL_AD_DIMISS) {
                doADClose();
            }
        }
    };

    private void doADClose() {
        next(AD_CLOSE);
    }

    /**
     * Marks the ad logic finished, so a later login result triggers next(AD_DEFAULT), and closes
     * this screen with a custom exit animation.
     */
    private void toHomeActivity() {
        isFinishAdLogic = true;
        ScreenAdapter.setNeedModify(true);
        if (!isAdClicked) {
            Intent intent = new Intent(this, HomeActivity.class);
            // With CLEAR_TOP plus SINGLE_TOP, an existing HomeActivity on the stack is brought
            // forward and receives the intent, instead of a second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);


    }

    private void doADShowError() {
        next(AD_ERROR);
    }

    /**
     * A successful show only announces itself; leaving waits for a close, dismiss or resume event.
     */
    private void doADShowSuccess() {
        EventBusManager.post("KEY_SPLASH_AD", "SPLASH_AD_SUCCESS");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.isDoChannelAd = true;


        // 7: splash ad type
        if (CtGGsdk.isSupportAdtype(CtGGProtocol.TYPE_SPLASH)) {
            CtGGsdk.initWithCallback(this, ctGGCallbackListener);
        } else {
            // When splash ads are unsupported, this finishes the activity right away. The delayed
            // load/show below is still scheduled.
            doADShowError();
        }
        // Loads and shows the splash ad 500 ms after creation, on the main-thread Handler of this
        // activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CtGGsdk.loadCtGG(CtGGProtocol.TYPE_SPLASH, null);
                CtGGsdk.showCtGG(CtGGProtocol.TYPE_SPLASH, null);
            }
        }, 500);


        // Records that a login result arrived. If the ad logic has already finished, it calls
        // next(AD_DEFAULT) 100 ms later on the main thread.
        loginSubscriber = new Subscriber<Intent>() {
            @Override
            @Subscribe
            public void onChange(Intent bean) {
                isGetLoginResult = true;
                if (isFinishAdLogic) {
                    ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            next(AD_DEFAULT);
                        }
                    }, 100);
                }
            }
        };
        // Registered under the same tag that onDestroy unregisters, so the subscriber does not
        // outlive the activity.
        EventBusManager.register("TAG_LOGIN_AGGREGATION", loginSubscriber);


    }


    @Override
    protected void onResume() {
        super.onResume();
        CtGGsdk.onActivityResume(this);
        // A resume after an earlier pause with the gate already set (for example, the ad closed
        // while the user was away after a click) exits here. The first resume only opens the gate.
        if (canJump) {
            next(AD_CLICK_BACK);
        }
        canJump = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CtGGsdk.onActivityRestart(this);
    }

    @Override
    protected void onDestroy() {
        EventBusManager.unregister("TAG_LOGIN_AGGREGATION", loginSubscriber);
        super.onDestroy();
    }

    /**
     * Left empty so the back key cannot skip the splash ad.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * Decides whether to leave. AD_ERROR always posts the error event and leaves. Other statuses
     * leave only when canJump is true; otherwise they set it and wait for the next event.
     */
    private void next(int status) {
        Log.i("zht111", "canJump:" + canJump + " adStatus:" + status);
        if (status == AD_ERROR) {
            EventBusManager.post("KEY_SPLASH_AD", "TAG_SPLASH_AD_ERROR");
            toHomeActivity();
        } else {
            if (canJump) {
                if (status == AD_CLOSE) {
                    EventBusManager.post("KEY_SPLASH_AD", "TAG_SPLASH_AD_CLOSE");
                }
                if (status == AD_CLICK_BACK) {
                    EventBusManager.post("KEY_SPLASH_AD", "TAG_SPLASH_AD_CLICK_BACK");
                }
                toHomeActivity();
            } else {
                canJump = true;
            }
        }
    }


}
