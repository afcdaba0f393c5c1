/*
 * Shows a channel login screen that only starts a login once a stored privacy-agreement flag is
 * set, then reacts to the channel SDK's result codes. The SDK listener is registered in onCreate.
 * When the view is created, the views are wired, the checkbox is synced with the stored flag, and
 * connectivity watching starts. A login tap either opens the privacy dialog or arms a 15-second
 * main-thread timeout and calls the account switch. The SDK callback and onPause both cancel that
 * timeout, and onResume rearms it after an attempt. checkNetwork shows or hides a no-network
 * banner.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ct108.plugin.AppProtocol;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.util.HallhomeConfigManager;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.PrivacyDialogListener;
import com.uc108.mobile.basecontent.BaseFragment;
import com.uc108.mobile.basecontent.activity.NonetworkActivity;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAggregationLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; while true, dealPrivacyData opens the privacy
     * dialog without auto-login whenever the stored flag is not yet set.
     */
    public static boolean needAutoShowPrivacyDialog = true;

    Button btnLogin;
    /**
     * Set once login() reaches the SDK call and never set back to false, so every later onResume
     * rearms the timeout while a handler exists.
     */
    private boolean logined;
    private HomeActivity mActivity;
    private CheckBox checkBox;

    private final String SHARED_FILE = "GAMEAGGREGATION";
    private final String AGREE_SERVICE_TERMS = "AGREE_SERVICE_TERMS";
    private TextView tvServiceTerm;
    private CtSharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Holds the pending login timeout; null means no timeout is armed, and login() only creates
     * and arms one when it is null, so repeated taps don't stack timers.
     */
    private Handler handler;
    private View rlnonetwork;
    private CtSimpleDraweView bgView;
    /**
     * Kept so onDestroyView can unregister the same callback; it stays null below API 24, where a
     * broadcast receiver is registered instead.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before any view exists; it only touches handler, which it
        // null-checks, and mActivity, which onAttach has already set before onCreate runs.
        initTcyPluginWrapper();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must run first: initListener and dealPrivacyData use the checkbox it finds, and
        // checkNetwork does nothing until rlnonetwork is set.
        initUi(view);
        initListener();
        dealPrivacyData();
        registerNetworkReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_gameaggregationlogin, container, false);
    }

    private void initListener() {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag follows the box on every tap, so unticking it revokes agreement
                // and the next login tap shows the privacy dialog again.
                if (checkBox.isChecked()) {
                    ToastUtils.showToastNoRepeat("您同意了我们的隐私政策");
                    HallhomeConfigManager.getinstance().setBooleanValue("key_agreewith_privacy_tcychannel", true);
                } else {
                    ToastUtils.showToastNoRepeat("您撤销了我们的隐私政策的许可");
                    HallhomeConfigManager.getinstance().setBooleanValue("key_agreewith_privacy_tcychannel", false);
                }
            }
        });
    }

    /**
     * 屏幕宽高比大于 375/667 时图片在Y轴方向居中，
     * 否则在Y轴上靠顶部显示
     */
    private void setCropCenter() {

        GenericDraweeHierarchy hierarchy = bgView.getHierarchy();
        // FOCUS_CROP fills the view and crops around the focus point set below; x = 0.5 keeps the
        // image centred horizontally.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        int screenW = Utils.displayMetrics().widthPixels;
        int screenH = Utils.displayMetrics().heightPixels;

        PointF pointF = new PointF();
        pointF.x = 0.5f;
        // For example, a 1080x1920 screen gives 0.5625, just above the threshold, so y = 0.5; a
        // 1080x2340 screen gives about 0.46, so y = 0 and the image is pinned to the top.
        if (screenW * 1.0f / screenH > 0.5622189f) {
            pointF.y = 0.5f;
        } else {
            pointF.y = 0f;
        }
        hierarchy.setActualImageFocusPoint(pointF);
    }

    /*
    渠道sdk回调
    1 登录成功
    3 用户未登录
    2 登录失败
    5、7 退出
    */
    private void initTcyPluginWrapper() {
        TcyPluginWrapper.init(getContext(), new TcySDKListener() {
            @Override
            public void onCallback(int statecode, String msg, Hashtable<String, String> hashtable) {

                //不管成功失败 必须销毁handler
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // Codes not handled below, such as 4 or 6, are ignored apart from the timeout
                // being cancelled above.
                if (statecode == 1) {
                    UIHelper.showHallHomeActivity(mContext);
                    ApiManager.getAccountApi().setLoginOutFlag(false);
                } else if (statecode == 3) {
                    ToastUtils.showToast("您需要登录才能进入游戏哦", 0);
                } else if (statecode == 2) {
                    ToastUtils.showToast("登录失败", 0);
                } else if (statecode == 5 || statecode == 7) {
                    mActivity.exit();

                }
            }
        });


    }

    private void initUi(View view) {

        btnLogin = (Button) view.findViewById(R.id.btn_login);
        // A non-empty channel_login_text meta-data value replaces the button text from the layout;
        // an empty or missing value keeps the layout text.
        String channenLoginText = Utils.getMetaInfoDataString("channel_login_text");
        if (!TextUtils.isEmpty(channenLoginText)) {
            btnLogin.setText(channenLoginText);
        }
        bgView = (CtSimpleDraweView) view.findViewById(R.id.login_bg);
        HallFrescoImageLoader.setGifRes(bgView, R.drawable.gameaggregation_login_background);

        btnLogin.setOnClickListener(this);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        tvServiceTerm = (TextView) view.findViewById(R.id.tv_service_terms);
        tvServiceTerm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvServiceTerm.setOnClickListener(this);

        rlnonetwork = view.findViewById(R.id.rl_nonet);
        rlnonetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a visible banner opens the no-network screen.
                if (v.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(getActivity(), NonetworkActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending timeout while the screen is paused; the handler object is kept, so
        // onResume can post to it again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the API 24+ callback is unregistered here.
        if (networkCallback != null) {
            ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning after a login attempt starts a fresh 15-second window on the existing handler.
        // If the earlier timeout already fired, handler is null and nothing is armed.
        if (logined && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("登录失败", 0);
                    // Nulling the handler lets the next login tap create a new one and arm a new
                    // timeout.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }, 15 * 1000);
        }
        checkNetwork();
    }

    private void registerNetworkReceiver() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 24 and above use a NetworkCallback; lower levels fall back to the
        // connectivity-change broadcast.
        if (Build.VERSION.SDK_INT > 23) {
            // The callback is assigned inline so that onDestroyView unregisters the same object
            // that was registered here.
            manager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onUnavailable() {
                    checkNetwork();
                }

                @Override
                public void onLost(Network network) {
                    checkNetwork();
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    checkNetwork();
                }
            });

        } else {
            NetworkChangeReceiver receiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            BroadcastManager.getInstance().registerGlobalReceiver(this, receiver, filter);
        }
    }

    private void checkNetwork() {
        // Network callbacks can run off the main thread, so the visibility change is posted to the
        // UI thread. The null checks skip the update while detached or before initUi has run.
        if (getActivity() != null && rlnonetwork != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NetUtils.hasNetWork()) {
                        rlnonetwork.setVisibility(View.INVISIBLE);
                    } else {
                        rlnonetwork.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_service_terms) {

            Uri uri = Uri.parse("http://user.portal.example/serviceitem.html");
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "请选择浏览器"));

        } else if (id == R.id.btn_login) {
            // Rapid repeat taps are dropped before the network check or the login.
            if (CommonUtils.isFastDouleClick()) {
                return;
            }

            if (NetUtils.hasNetWork()) {
                rlnonetwork.setVisibility(View.INVISIBLE);
            } else {
                rlnonetwork.setVisibility(View.VISIBLE);
            }

            // login() is still called when there is no network; the banner only reflects the
            // current state.
            login();
        }
    }

    private void login() {

        // Without stored agreement no SDK call is made; the dialog opens with landing = true, so
        // confirming it calls login() again.
        if (HallhomeConfigManager.getinstance().getBooleanValue("key_agreewith_privacy_tcychannel",false)) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("登录失败", 0);
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }
                }, 15 * 1000);
            }
            logined = true;
            // A malformed ext-info string is only logged, and no account switch follows, even
            // though logined and the timeout are already set.
            try {
                JSONObject jsonObject = new JSONObject(CommonUtils.getSdkLoginExtInfo());
                AppProtocol.getInstance().accountSwitch(10000, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showPrivacyDialog(true);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host directly, so attaching to any activity other than HomeActivity throws
        // ClassCastException.
        mActivity = (HomeActivity) context;
    }

    private void dealPrivacyData() {

        if (HallhomeConfigManager.getinstance().getBooleanValue("key_agreewith_privacy_tcychannel",false)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);

            // The automatic prompt passes landing = false, so confirming it only ticks the box and
            // does not log in.
            if (needAutoShowPrivacyDialog) {
                showPrivacyDialog(false);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public void showPrivacyDialog(final boolean landing) {
        // The dialog itself is built in createDialog, and showDialog runs only if
        // DialogUtil.needShowDialog allows this bean.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.PRIVACY_DIALOG, 2, mContext) {
            @Override
            public Dialog createDialog() {
                PrivacyDialogListener listener = new PrivacyDialogListener() {
                    @Override
                    public void onComfirm() {
                        checkBox.setChecked(true);
                        // landing is true only when the dialog was opened from login(), so only
                        // then does confirming retry the login.
                        if (landing) {
                            login();
                        }
                    }

                    @Override
                    public void onCancel() {
                        checkBox.setChecked(false);
                    }
                };
                return ApiManager.getGameAggregationApi().showChannelPrivacyDialog(mActivity, listener);
            }

        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }
}
