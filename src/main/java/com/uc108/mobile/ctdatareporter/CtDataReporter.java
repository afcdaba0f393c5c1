package com.uc108.mobile.ctdatareporter;

import android.content.Context;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.ctdatacenter.constant.UserConstant;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.ctdatareporter.data.DataReportConfig;
import com.uc108.mobile.ctdatareporter.data.Key;
import com.uc108.mobile.ctdatareporter.http.ListenerCode;
import com.uc108.mobile.ctdatareporter.http.Requests;
import com.uc108.mobile.ctdatareporter.httpbase.MCallBack;
import com.uc108.mobile.ctdatareporter.model.RegisterData;
import com.uc108.mobile.ctdatareporter.presenter.LoginUploadPresent;
import com.uc108.mobile.ctdatareporter.presenter.RegisterUploadPresent;
import com.uc108.mobile.ctdatareporter.tools.CtDataRepoterFileUtils;

import java.util.HashMap;
import java.util.Map;

import tcy.log.sdk.Global;

/**
 * 登录、注册数据上报：监听用户数据中心的登录和注册事件并上报，注册上报失败的记录在下次初始化时重发
 */
public class CtDataReporter {

    private static CtDataReporter instance = new CtDataReporter();

    private Context context;

    private CtDataReporter() {
    }

    public static CtDataReporter getInstance() {
        return instance;
    }

    /**
     * 由 CT108SDKManager 通过反射调用
     */
    public void init(Context context) {
        // The application context is kept because this singleton outlives any activity.
        this.context = context.getApplicationContext();
        // Each init call adds the listener again, so init is meant to run once. A second call
        // would report every event twice.
        UserDataChangeListenerWrapper.addUserDataChangeListener(userDataChangeListener);
        Requests.getPolicy(new MCallBack() {
            @Override
            public void onCompleted(int code, String msg, HashMap<String, Object> data) {
                // Only a successful reply that carries data changes DataReportConfig. Otherwise
                // its values stay as they were.
                if (code != ListenerCode.SUCCESS || data == null) {
                    return;
                }
                DataReportConfig config = DataReportConfig.getInstance();
                // Each policy value must arrive as an Integer, or the cast throws inside this
                // callback.
                config.setFailedCoolDown((Integer) data.get(Key.FAILEDCOOLDOWN));
                config.setFailedRetryCount((Integer) data.get(Key.FAILEDRETRYCOUNT));
                config.setGpsCoolDown((Integer) data.get(Key.GPSCOOLDOWN));
                config.setGpsFaildRetryCount((Integer) data.get(Key.GPSFAILRETRYCOUNT));
            }
        });
        // File reading and the resends are handed to ThreadManager rather than run inline in init.
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                resendRegisterMessages();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * 最近一次定位得到的地址，尚未定位时为空串
     */
    public static String getGpsarea() {
        return Global.getAreaname();
    }

    /* 上次未上报成功而保存到文件的注册信息，以文件名作为messageId重发，成功后删除文件 */
    private void resendRegisterMessages() {
        // The file name is "/" plus RegisterData's class string with spaces removed, e.g.
        // /classcom.uc108.mobile.ctdatareporter.model.RegisterData.
        HashMap<String, Object> saved = CtDataRepoterFileUtils.readUpLoadFile(
                "/" + RegisterData.class.toString().replace(" ", ""));
        if (saved == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : saved.entrySet()) {
            if (!(entry.getValue() instanceof RegisterData)) {
                continue;
            }
            RegisterData registerData = (RegisterData) entry.getValue();
            // The saved key becomes the messageId, and isresend marks the retry. Entries of any
            // other type are skipped.
            registerData.messageId = entry.getKey();
            registerData.isresend = true;
            new RegisterUploadPresent(registerData).uploadMessage(new HashMap<String, Object>());
        }
    }

    /**
     * Field initialisers run in the constructor, so this is set before the static instance exists
     * and init can register it.
     */
    private final UserDataChangeListener userDataChangeListener = new UserDataChangeListener() {
        @Override
        public void onUserDataChangeListener(int type, String key, HashMap<String, Object> extraInfo) {
            if (type == UserConstant.CHANGE_LOGIN_DATA) {
                new LoginUploadPresent().uploadMessage(extraInfo);
            } else if (type == UserConstant.REGISTER_COMPLETED) {
                new RegisterUploadPresent().uploadMessage(extraInfo);
            }
        }
    };
}
