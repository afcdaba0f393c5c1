/*
 * Implements the game-aggregation API: it works out how the running app is aggregated, reports
 * flags kept in preferences or metadata, opens the home, search and welfare-task screens, and
 * builds the privacy dialog for channel login. The aggregation type is worked out once from the
 * package name and the SDK channel flag. It is then cached in a field and reused by
 * getGameAggregationCode. The open-aggregation flag is cached the same way behind isInit. Screen
 * launches and button handlers delegate to other singletons and activities, and the dialog is
 * returned unshown, so the caller must show it.
 */
package com.cymevo.m.hallhomemodule.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ct108.sdk.CT108SDKManager;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.sp.GameAggregationConfigManager;
import com.cymevo.m.hallhomemodule.ui.GameAggregationSearchActivity;
import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.SplashActivityBase;
import com.cymevo.m.hallhomemodule.ui.aggregation.HomeShowLogic;
import com.cymevo.m.hallhomemodule.ui.aggregation.WealTaskLogic;
import com.cymevo.m.hallhomemodule.util.HallhomeConfigManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.GameAggregationApi;
import com.uc108.mobile.api.hallhome.PrivacyDialogListener;
import com.uc108.mobile.api.hallhome.bean.AggregationType;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;

public class GameAggregationApiImpl implements GameAggregationApi {

    /**
     * Cached value of the metadata flag; only meaningful once isInit is true.
     */
    private boolean isOpenGameAggregation = false;

    // 第一次获取后设定为true
    private boolean isInit = false;

    // 用于判断大厅应用的包名
    static final String PACKAGE_NAME = "com.uc108.mobile.gamecenter";

    /**
     * Cached result of getAggregationType; null until the first call, then fixed for the life of
     * this instance.
     */
    private AggregationType aggregationType;

    @Override
    public boolean isOpenGameAggregation() {
        // The flag is read only once, so later calls return the cached value even if the
        // underlying setting changes.
        if (!isInit) {
            isOpenGameAggregation = Utils.getMetaInfoDataBoolean("isOpenGameAggregation");
            isInit = true;
        }
        return isOpenGameAggregation;
    }

    @Override
    public void showGameAggregationLoginActivity(Activity activity) {
        Context context = activity;
        // A null activity falls back to the application context, which is why the new-task flag
        // check below is needed.
        if (activity == null) {
            context = CtGlobalDataCenter.applicationContext;
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("login", true);
        //context为ApplicationContext,需要加NEW_TASK标记
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean isFirstOpenGameAggregation() {
        // Defaults to true, so a fresh install counts as the first open until
        // setHasOpenGameAggregation stores false.
        return GameAggregationConfigManager.getInstance().getBooleanValue("first_game_aggregation", true);
    }

    @Override
    public void setHasOpenGameAggregation() {
        GameAggregationConfigManager.getInstance().setBooleanValue("first_game_aggregation", false);
    }

    @Override
    public boolean isTcyChannel() {
        return CT108SDKManager.getInstance().getConfigurator().isTcyChannel();
    }

    @Override
    public void openAggregationSearch(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, GameAggregationSearchActivity.class);
        intent.putExtra("showKeyboard", type);
        intent.putExtra("is_need_anim", false);
        // The pending transition is overridden right after starting, so the search screen fades in
        // while the current screen stays put; because of the cast, context must be an Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_alpha, R.anim.activity_stay);
    }

    @Override
    public boolean isShowTips() {
        return HomeShowLogic.getInstance().isShowTips();
    }

    @Override
    public void setShowTips(boolean isShow) {
        HomeShowLogic.getInstance().setShowTips(isShow);
    }

    @Override
    public boolean addItemToMygame(AppBean appBean) {
        return HomeShowLogic.getInstance().addItem(appBean);
    }

    @Override
    public boolean isTcyAppAggregation() {
        // True only when the host app's own package name equals PACKAGE_NAME.
        return PACKAGE_NAME.equals(CtGlobalDataCenter.applicationContext.getPackageName());
    }

    @Override
    public AggregationType getAggregationType() {
        // Once set, the type is returned without checking the package or channel again.
        if (aggregationType != null) {
            return aggregationType;
        }

        // Checks run in order: the hall package itself yields NORMAL even when the SDK reports its
        // channel, another package on that channel yields GAME_AGGREGATION, and any other package
        // yields CHANNEL_AGGREGATION.
        if (isTcyAppAggregation()) {
            aggregationType = AggregationType.NORMAL;
            return aggregationType;
        }
        if (isTcyChannel()) {
            aggregationType = AggregationType.GAME_AGGREGATION;
            return aggregationType;
        }
        aggregationType = AggregationType.CHANNEL_AGGREGATION;
        return aggregationType;
    }

    @Override
    public String getGameAggregationCode() {
        // The hall app uses the fixed code "tcyapp"; both aggregated types take the code from the
        // SDK's app info.
        if (getAggregationType() == AggregationType.NORMAL) {
            return "tcyapp";
        } else {
            return CT108SDKManager.getInstance().getAppInfo().getGameAggregationCode();
        }
    }

    @Override
    public boolean isUseChannelChargeRatio() {
        // Unlike isOpenGameAggregation, this flag is read again on every call.
        return Utils.getMetaInfoDataBoolean("useChannelChargeRatio");
    }

    @Override
    public void showWealTask(Activity activity, boolean isForce) {
        // A rapid repeat tap returns here, before any state changes or a progress dialog appears.
        if (CommonUtils.isFastDouleClick()){
            return;
        }
        // Need-show, user open type and red-tip state are all set before the list is requested, so
        // the request's handling sees them; the activity must be a BaseActivity for the progress
        // dialog cast.
        WealTaskLogic.getInstance(activity).setNeedShow(true);
        ((BaseActivity) activity).showProgressDialog();
        WealTaskLogic.getInstance(activity).setOpenType(WealTaskLogic.OPENTYPE_USER);
        WealTaskLogic.getInstance(activity).setRedTipsShowed(true);
        // isForce is passed straight through to the list request.
        WealTaskLogic.getInstance(activity).getWealTaskList(isForce);
    }

    @Override
    public void getBindPhoneConfig(Activity activity) {
        // An activity that is not a SplashActivityBase makes the cast throw ClassCastException,
        // which is caught and printed, so the call then does nothing.
        try {
            ((SplashActivityBase) activity).getBindPhoneConfig();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Dialog showChannelPrivacyDialog(final Activity context, final PrivacyDialogListener privacyDialogListener) {
        // Inflated with no parent, then used as the dialog's whole content without padding.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_for_channel_login, null);
        // Non-cancelable, so touches outside do not close it; together with the key listener
        // below, only the two buttons dismiss it.
        final HallAlertDialog privacyDialog = new HallAlertDialog.Builder(context)
                .setContentView(view)
                .isNoPadding(true)
                .setCancelable(false).create();
        TextView tv_serviceLink = view.findViewById(R.id.tv_service_terms);
        tv_serviceLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the terms page in the hall's web screen; the dialog stays open underneath.
                ApiManager.getHallApi().showEventWebActivity(context, "http://terms.example/serviceitem.html", "服务条款");
            }
        });
        TextView tv_privacyLink = view.findViewById(R.id.tv_privacy);
        tv_privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiManager.getHallApi().showEventWebActivity(context, "http://privacy.example/m/index.html", "隐私政策");
            }
        });
        Button positive_btn = view.findViewById(R.id.btn_positive);
        positive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement is stored before the listener runs, so onComfirm can rely on the
                // saved choice.
                HallhomeConfigManager.getinstance().setBooleanValue("key_agreewith_privacy_tcychannel", true);
                if (privacyDialogListener != null) {
                    privacyDialogListener.onComfirm();
                }
                privacyDialog.dismiss();
            }
        });
        Button negative_btn = view.findViewById(R.id.btn_negative);
        negative_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusal is stored as false and the user is told agreement is required to log in,
                // then the listener's onCancel runs.
                HallhomeConfigManager.getinstance().setBooleanValue("key_agreewith_privacy_tcychannel", false);
                ToastUtils.showToastNoRepeat("只有同意隐私政策才可以登录哦");
                if (privacyDialogListener != null) {
                    privacyDialogListener.onCancel();
                }
                privacyDialog.dismiss();
            }
        });
        privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so it cannot close the dialog; other keys get default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Returned without calling show; the caller decides when to display it.
        return privacyDialog;
    }
}
