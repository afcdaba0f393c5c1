/*
 * Serves as the single entry point that app code uses for login, payment, exit, account switching
 * and third-party binding, and for reading the signed-in user's profile and identity. Most actions
 * are passed to the plugin returned by TcyPluginWrapper.getPlugin(), to the CT108SDKManager,
 * ProfileManager and IdentityManager singletons, or to Ct108UserSdk dialogs. Many actions are
 * first gated on a channel config switch through ChannelConfigHelper.isSupoort. Login, pay, exit
 * and similar actions report their outcome to the app as status codes through TcyListenerWrapper
 * rather than as return values. Payment runs from payForProduct to goPay to startPay and needs a
 * prior login, since payForProduct stops with PAY_USER_UNLOGINED otherwise.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.plugin.callback.OrderCreateCallback;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.callback.BindThirdAccountCallBack;
import com.ct108.sdk.callback.GetThirdUserAccountCallback;
import com.ct108.sdk.callback.IsBindThirdAccountCallBack;
import com.ct108.sdk.callback.ObtainThirdUserInfoCallBack;
import com.ct108.sdk.callback.VerifyThirdInfoCallBack;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.core.SDKLogger;
import com.ct108.sdk.identity.Ct108UserUtils;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.identity.ThirdLogin.ThirdBindHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdInfoVerifyHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginHelper;
import com.ct108.sdk.identity.ThirdLogin.ThirdLoginWay;
import com.ct108.sdk.identity.ThirdLogin.ThirdUserInfoHelper;
import com.ct108.sdk.identity.listener.MCallBack;
import com.ct108.sdk.identity.listener.OnNicknameCanUpdateListener;
import com.ct108.sdk.identity.logic.UserInfoHelper;
import com.ct108.sdk.identity.ui.RealNameAuthenticationDialog;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.config.PayConfigurationManager;
import com.ct108.sdk.profile.ProfileManager;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.CommonData;
import com.uc108.mobile.basicexperience.CommonResultMsg;
import com.uc108.mobile.basicexperience.EventDataManager;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提供给App端乐库SDK的通用接口，用AppProtocol.getInstance()调用
 */
public class AppProtocol {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static AppProtocol only = new AppProtocol();

    public static AppProtocol getInstance() {
        return only;
    }

    /**
     * 登录
     * @param gameId 整型游戏id
     */
    public void login(int gameId) {
    	// The cast selects the Map overload, because a bare null would match both the JSONObject
    	// and the Map versions.
    	login(gameId, (Map<String, Object>) null);
    }

    /**
     * 登录
     * @param gameId 整型游戏id
     * @param extInfo 额外信息
     */
    @Deprecated
    public void login(int gameId, JSONObject extInfo) {
    	// Converts the JSON to a Map and delegates, so both overloads share one login path.
    	Map<String, Object> extInfoMap = JsonUtil.jsonObjectToMap(extInfo);
    	login(gameId, extInfoMap);
    }

    /**
     * 登录
     * @param gameId 整型游戏id
     * @param extInfo 额外信息
     */
    public void login(int gameId, Map<String, Object> extInfo) {
        SDKLogger.info("start AppProtocol login");
        // Game id and extra info are stored on the shared app info before any check, so they are
        // kept even when the silent-login check below rejects the call.
        CT108SDKManager.getInstance().getAppInfo().setGameId(gameId);
        CT108SDKManager.getInstance().getAppInfo().setExtInfo(extInfo);
        
        CommonData commonData = new CommonData();
        commonData.commonResultMsg = new CommonResultMsg();
        // Silent login is refused only when the SDK in use is not "tcy" and the SilentLoginDialog
        // flag is present but not true. Boolean.valueOf yields true only for the text "true" in
        // any case, so values such as "false", "0" or "no" all block. For example,
        // SilentLoginDialog=false under any SDK other than "tcy" ends here with
        // SILENT_LOGIN_FAILED.
        if (extInfo != null
                && extInfo.containsKey("SilentLoginDialog")
                && !"tcy".equalsIgnoreCase(AppProtocol.getInstance().getUsingSDKName())
                && !Boolean.valueOf(extInfo.get("SilentLoginDialog").toString())) {
            commonData.resultCode = 1000;
            commonData.commonResultMsg.extraMsg = "非官网渠道不允许静默登录:"
                    + AppProtocol.getInstance().getUsingSDKName();
            BasicEventUtil.onPoint(EventType.START_LOGIN, commonData);
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.SILENT_LOGIN_FAILED, "静默登录失败", null);
            return;
        }

        // Tags the start-login event with the name of the SDK in use.
        commonData.commonResultMsg.extraMsg = CT108SDKManager.getInstance().getConfigurator()
                .getSdkUsing();
        BasicEventUtil.onPoint(EventType.START_LOGIN, commonData);
        // Drops the stored event list for DO_CHHANEL_LOGIN before recording a fresh channel-login
        // point.
        EventDataManager.getInstance().removeEventList(EventType.DO_CHHANEL_LOGIN);
        BasicEventUtil.onPoint(EventType.DO_CHHANEL_LOGIN);
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        // With no plugin loaded, the app is told LOGIN_FAILED through the listener instead of
        // getting an exception.
        if (plugin == null) {
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.LOGIN_FAILED, "未找到登录插件", null);
            return;
        }
        plugin.login();
    }

    /**
     * 游戏内支付
     * 
     * @param params 支付的参数
     */
    @Deprecated
    public void payForProduct(Hashtable<String, String> params) {
    	// The PAY_START event is recorded only inside the tcy app, and only by this Hashtable
    	// overload.
    	if(ProfileManager.getInstance().isTcyApp()) {
            BasicEventUtil.onPoint(EventType.PAY_START);
    	}
    	// Copies each entry into a Map so the Map overload handles the rest. A Hashtable forbids
    	// null keys and values, so the copy holds no nulls.
    	Map<String, Object> orderInfo = new HashMap<String, Object>();
    	for (String key : params.keySet()) {
			orderInfo.put(key, params.get(key));
		}
    	payForProduct(orderInfo);
    }

    /**
     * 游戏内支付
     * 
     * @param orderInfo 支付的参数
     */
    public void payForProduct(final Map<String, Object> orderInfo) {
        SDKLogger.info("start AppProtocol payForProduct");
        if (!isLogined()) {
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_USER_UNLOGINED, "用户未登录", null);
            return;
        }

        // These defaults survive a bad order. A missing GameCode or Game_Id makes toString throw,
        // and a non-numeric Game_Id makes parseInt throw; both are caught, and the payment goes on
        // with "" and 0. GameCode is read first, so a bad Game_Id still keeps the parsed GameCode.
        String gameCode = "";
        int gameId = 0;
        try {
        	gameCode =  orderInfo.get("GameCode").toString();
            gameId = Integer.parseInt(orderInfo.get("Game_Id").toString());
        } catch (Exception e) {
        	e.printStackTrace();
        	SDKLogger.error("invalid pay params, wrong gameId or gameCode");
        }
        
        // Only the "tcy" SDK fetches pay config first. It shows a loading indicator and calls
        // goPay inside the listener, so payment waits for the fetch to finish. Every other SDK
        // goes straight to goPay.
        if (CT108SDKManager.getInstance().getConfigurator().getSdkUsing().equalsIgnoreCase("tcy")) {
        	TcyPlugin.showLoading();
        	PayConfigurationManager.getInstance().getPayConfig(gameId, gameCode, new PayConfigurationManager.PayConfigListener() {
				@Override
				public void OnGetConfigFinished() {
					TcyPlugin.hideLoading();
					goPay(orderInfo);
				}
			});
        } else {
        	goPay(orderInfo);
        }
    }
    
    /**
     * Shows the real-name dialog instead of paying only when all four conditions hold: Client_Id
     * is not "100301", the channel does not forbid tcy real-name registration, the user is not
     * real-name verified, and the certification info asks for the dialog before pay. The order
     * info is handed to the dialog. If any condition is false, payment starts at once. Client_Id
     * must be present, or toString throws.
     */
    private void goPay(final Map<String, Object> orderInfo) {
        if (!orderInfo.get("Client_Id").toString().equals("100301")
        		&& !ChannelConfigHelper.getInstance().isForbidTcyRealnameRegister()
        		&& !ProfileManager.getInstance().getUserProfile().isRealNameAuthention()
        		&& CT108SDKManager.getInstance().getCertificationInfo().isShowRealNameDialogBeforePay()) {
            new RealNameAuthenticationDialog(CT108SDKManager.getInstance().getTopContext(), null)
                    .setSceneType(2)
                    .setPayOrderInfo(orderInfo)
                    .show();
        } else {
        	startPay(orderInfo);
        }
    }

    /**
     * Public, so callers can reach it directly without the login and real-name checks in
     * payForProduct. The "tcy" and "threenet" SDKs pay through PaymentManager with the top
     * context. Any other SDK passes a Hashtable copy to the plugin together with the shared
     * orderCreateCallback. On that path, if no plugin is loaded, nothing happens and no listener
     * callback fires.
     */
    public void startPay(final Map<String, Object> params) {
    	String sdkUsing = CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
    	if (sdkUsing.equalsIgnoreCase("tcy") || sdkUsing.equalsIgnoreCase("threenet")) {
    		Context cxt = CT108SDKManager.getInstance().getTopContext();
    		PaymentManager.getInstance().startPayment(params, cxt);
    	} else {
            PluginProtocol plugin = TcyPluginWrapper.getPlugin();
            if(plugin != null)
            	plugin.startPay(CollectionUtils.mapObjectToHashTable(params), orderCreateCallback);
    	}
    }
    
    /**
     * One instance serves every plugin payment. ORDER_CREATE_EXCEPTION reports PAY_FAILED with a
     * fixed message. Any other non-success code forwards the plugin's own code and message. In
     * both failure cases the plugin is also told the trade failed. Only ORDER_CREATE_SUCCEED goes
     * on to OnPayOrder with the created order map.
     */
    static final OrderCreateCallback orderCreateCallback = new OrderCreateCallback() {
		@Override
		public void OnCreateResult(int code, String msg, Hashtable<String, String> orderInfoMap) {
			if (code == OrderCreateCallback.ORDER_CREATE_EXCEPTION) {// 创建订单失败
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, "创建订单失败", null);
				TcyPluginWrapper.getPlugin().onCreateTradeFailed(OrderCreateCallback.ORDER_CREATE_EXCEPTION, "创建订单失败");
				return;
			} else if (code != OrderCreateCallback.ORDER_CREATE_SUCCEED) {
				TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_FAILED, msg, null);
				TcyPluginWrapper.getPlugin().onCreateTradeFailed(code, msg);
				return;
			}
			
            if(ProfileManager.getInstance().isTcyApp()) {
            	BasicEventUtil.onPoint(EventType.PAY_THIRD_TIME);
            }
            TcyPluginWrapper.getPlugin().OnPayOrder(orderInfoMap);
		}
	};

    /**
     * 验证第三方用户数据的合法性
     * @param thirdId 第三方登录渠道id
     * @param callBackObserver 回调
     */
    public void verifyThirdInfo(int thirdId, final VerifyThirdInfoCallBack callBackObserver){
        ThirdInfoVerifyHelper.getInstance().verifyThirdInfo(thirdId,callBackObserver);
    }

    /**
     * 获取绑定第三方账户所需要的第三方用户数据
     * @param thirdId 第三方登录渠道id
     * @param callBackObserver 回调
     */
    public void obtainThirdUserInfo(int thirdId, final ObtainThirdUserInfoCallBack callBackObserver){
        ThirdUserInfoHelper.getInstance().obtainThirdUserInfo(thirdId, callBackObserver);
    }

    /**判断当前用户是否绑定第三方账号
     * @param thirdId  第三方id号码
     *
     * @param callBackObserver
     */
    public void isBindThirdAccount(int thirdId, IsBindThirdAccountCallBack callBackObserver) {
        // Each call builds a new ThirdBindHelper on the current top context, whereas verify and
        // user-info lookups go through singleton helpers.
        new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext()).isBindThirdAccount(thirdId, callBackObserver);
    }

    /**绑定第三方账号
     *
     * @param thirdId   第三方id号码
     * @param callBackObserver
     */
    public void bindThirdAccount(int thirdId, BindThirdAccountCallBack callBackObserver) {
        new ThirdBindHelper(CT108SDKManager.getInstance().getTopContext()).bindThirdAccount(thirdId, callBackObserver);
    }

    /**
     * 获取第三方账号信息
     * @param thirdId 第三方登录渠道id
     * @param uid 第三方账号用户id
     * @param callBackObserver 回调
     */
    public void getThirdUserInfoByUserId(int thirdId, String uid, final ObtainThirdUserInfoCallBack callBackObserver) {
        ThirdUserInfoHelper.getInstance().getUserInfoByUserId(thirdId, uid, callBackObserver);
    }

    /**
     * 返回用户id
     * @return
     */
    public int getUserId() {
        return ProfileManager.getInstance().getUserProfile().getUserId();
    }

    /**
     * 显示修改密码窗口
     */
    public void modifyPassword() {
        SDKLogger.info("start AppProtocol modifyPassword");
        Ct108UserSdk.ShowModifyPasswordDialog();
    }

    /**
     * 显示修改性别窗口
     */
    public void modifySex() {
        SDKLogger.info("start AppProtocol modifySex");
        Ct108UserSdk.ShowModifySexDialog();
    }

    /**
     * 打开手机登录
     */
    public void openMobileLogin() {
        SDKLogger.info("start AppProtocol openMobileLogin");
        Ct108UserSdk.ShowOpenMobileLoginDialog();
    }

    /**
     * 显示手机绑定与解绑的窗口
     */
    public void bindunbindPhone() {
        SDKLogger.info("start AppProtocol bindunbindPhone");
        Ct108UserSdk.ShowBindUnbindPhoneDialog();
    }

    /**
     * 获取通过乐库登录时记录的最后登录者的ID
     * @return
     */
    public int getLastTcyUserId() {
        // Any exception while reading the last user is swallowed, so 0 means either that no record
        // exists or that the read failed.
        int ret = 0;
        try {
            UserInfo info = Ct108UserUtils.getLastUserInfo();
            if (info != null) {
                ret = info.getUserId();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取通过乐库登录时记录的最后登录者的用户名
     * @return
     */
    public String getLastTcyUserName() {
        // As with the id, a failed read and a missing record both give "".
        String ret = "";
        try {
            UserInfo info = Ct108UserUtils.getLastUserInfo();
            if (info != null) {
                ret = info.getName();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 判断用户当前是否已登录
     * @return
     */
    public boolean isLogined() {
        // Returns false whenever no plugin is loaded, even if the identity layer reports a
        // sign-in. payForProduct and realNameRegister gate on this result.
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        if(plugin == null) return false;
        return IdentityManager.getInstance().hasSignedIn();
    }

    /**
     * 获取用户名
     * @return
     */
    public String getUserName() {
        return ProfileManager.getInstance().getUserProfile().getUsername();
    }

    /**
     * 获取用户的昵称
     * @return
     */
    public String getNickName() {
        return ProfileManager.getInstance().getUserProfile().getNickName();
    }

    /**
     * 获取用户授权信息
     * @return
     */
    public String getAuthInfo(){
        // Builds a query-style string. For example, app id 1880, user 12345 and token abc give
        // "appid=1880&userid=12345&accesstoken=abc". Values are joined as they are, without
        // encoding.
        return "appid=" + CT108SDKManager.getInstance().getAppInfo().getAppId() +
                "&userid=" + ProfileManager.getInstance().getUserProfile().getUserId() +
                "&accesstoken=" + IdentityManager.getInstance().getUserIdentity().getAccessToken();
    }

    /**
     * 获取用户的token
     * @return
     */
    public String getToken() {
        return ProfileManager.getInstance().getUserProfile().getToken();
    }

    public boolean isSupportModifyName(){
        // 仅用户名包含"@"或"~"时支持修改
        String username = this.getUserName();
        // For example, "abc@qq" and "a~b" give true, while "abc", "" and null give false.
        return (username != null && !TextUtils.isEmpty(username) && (username.contains("@") || username.contains("~")));
    }

    /**
     * 修改用户名
     */
    public void modifyName() {
        SDKLogger.info("start AppProtocol modifyName");
        Ct108UserSdk.ShowModifyNameDialog();
    }

    private boolean isSupportModifyNickName(){
        return IdentityManager.getInstance().getUserIdentity().isNickNameCanModify();
    }

    /**
     * Asks UserInfoHelper whether the nickname may change and maps the answer. Code 0 yields
     * NickNameCanUpdate=true and code 31707 yields false, and both report success code 0 to
     * mCallBack. Any other code reports -1 with a null map, so callers must check the code before
     * reading the map. mCallBack must be non-null.
     */
    public void getUserDetailInfo(final MCallBack mCallBack) {
        UserInfoHelper userInfoHelper = new UserInfoHelper();
        userInfoHelper.canUpdateNickName(new OnNicknameCanUpdateListener() {
            @Override
            public void onModifyNickinameCompleted(int code, String msg, HashMap<String,Object> map) {
                HashMap<String,Object> resultMap = new HashMap<String,Object>();
                if (code == 0) {
                    resultMap.put("NickNameCanUpdate", true);
                    mCallBack.onCompleted(0, msg, resultMap);
                } else if(code == 31707){
                    resultMap.put("NickNameCanUpdate", false);
                    mCallBack.onCompleted(0, msg, resultMap);
                } else {
                    mCallBack.onCompleted(-1, msg, null);
                }

            }
        });
    }

    /**
     * 修改昵称，仅在允许修改昵称时生效
     */
    public void modifyNickName() {
        SDKLogger.info("start AppProtocol modifyNickName");
        // Reads the permission from the cached user identity, not from the server check used by
        // getUserDetailInfo.
        if(!this.isSupportModifyNickName()){
            SDKLogger.debug("不支持修改昵称");
            return;
        }
        Ct108UserSdk.ShowModifyNickNameDialog();
    }

    public boolean isSupportSwitchAccount() {
        // The plugin check comes first, so without a plugin the switchAccount switch is never
        // read.
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        if(plugin == null) {
            return false;
        }
        return ChannelConfigHelper.getInstance().isSupoort("switchAccount");
    }

    /**
     * 切换账号
     */
    public void accountSwitch(int gameId) {
		accountSwitch(gameId, (Map<String, Object>)null);
	}

	/**
     * 切换账号
     * @param extInfo 额外信息
     */
    public void accountSwitch(int gameId, JSONObject extInfo) {
    	// Converts the JSON to a Map and delegates, mirroring the JSON login overload.
    	Map<String, Object> extInfoMap = JsonUtil.jsonObjectToMap(extInfo);
    	accountSwitch(gameId, extInfoMap);
    }

    /**
     * 切换账号
     */
	public void accountSwitch(int gameId, Map<String, Object> extInfo) {
		SDKLogger.info("start AppProtocol accountSwitch");
		// Both failure branches report LOGIN_FAILED and differ only in the message text.
		if (!isSupportSwitchAccount()) {
			SDKLogger.debug("配置上不支持切换账号");
			TcyListenerWrapper.getInstance().onCallback(
					TcySDKListener.LOGIN_FAILED,
					"配置上不支持切换账号", null);
			return;
		}

		PluginProtocol plugin = TcyPluginWrapper.getPlugin();
		if (plugin == null) {
			TcyListenerWrapper.getInstance().onCallback(
					TcySDKListener.LOGIN_FAILED,
					"未找到登录插件", null);
			return;
		}

		plugin.isLogined();
		// Unlike login, which writes game id and extra info to CT108SDKManager's app info, account
		// switching stores them on the plugin's own context before starting.
		plugin.pluginContext.setGameId(gameId);
		plugin.pluginContext.setExtInfo(extInfo);
		plugin.accountSwitch();

	}

    /**
     * 返回支持的第一个注册类型
     * @return
     */
    public String getFirstRegisterType() {
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        if(plugin == null) {
            // Callers get null rather than a config value when no plugin is loaded.
            return null;
        }
        return ChannelConfigHelper.getInstance().getFirstRegisterType();
    }

    /**
     * 获取登录失败时，是否关闭登录界面  true：关闭  false：不关闭
     * @return
     */
    public boolean getLoginFailedCloseDialog() {
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        if(plugin == null) {
            return false;
        }
        return ChannelConfigHelper.getInstance().getLoginFailedCloseDialog();
    }

    /**
     * 退出游戏接口
     */
    public void exit() {
        // With no plugin, or with waittingExit switched off, the app gets EXIT_NOTHING at once;
        // only the first case carries a message. Otherwise the plugin handles the exit and answers
        // through logoutCallback.
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        if (plugin == null) {
            TcyListenerWrapper.getInstance().onCallback(
                    TcySDKListener.EXIT_NOTHING, "未找到登录插件", null);
            return;
        }
        if (!ChannelConfigHelper.getInstance().isSupoort("waittingExit")) {
            TcyListenerWrapper.getInstance().onCallback(
                    TcySDKListener.EXIT_NOTHING, null, null);
            return;
        }
        plugin.waitingForExit(logoutCallback);
    }
    
    /**
     * Confirm logs out, destroys the plugin and then reports EXIT_SUCCESSED. Cancel only reports
     * EXIT_CANCENLED.
     */
    static final LogoutCallback logoutCallback = new LogoutCallback() {
		@Override
		public void onConfirm() {
			TcyPluginWrapper.getPlugin().logout();
			TcyPluginWrapper.getPlugin().destroy();
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.EXIT_SUCCESSED, null, null);
		}

		@Override
		public void onCancel() {
			TcyListenerWrapper.getInstance().onCallback(TcySDKListener.EXIT_CANCENLED, null, null);
		}
		
		@Override
		public void onOtherEvent(boolean isExit, String message, Hashtable<String, String> result) {
			// This path destroys the plugin without logging out, and only when isExit is true. The
			// plugin's message and result are passed through unchanged.
			if(isExit) {
				TcyPluginWrapper.getPlugin().destroy();
			}
			int callbackStatus = isExit? TcySDKListener.EXIT_SUCCESSED : TcySDKListener.EXIT_CANCENLED;
			TcyListenerWrapper.getInstance().onCallback(callbackStatus, message, result);
		}
	};

    /**
     * 是否支持显示更多游戏窗口
     * @return
     */
    public boolean isSupportMoreGame() {
        return ChannelConfigHelper.getInstance().isSupoort("moregame");
    }

    /**
     * 显示更多游戏窗口
     */
    public void moreGame() {
        SDKLogger.info("start AppProtocol moreGame");
        if(!this.isSupportMoreGame()){
            SDKLogger.debug("配置上不支持更多游戏");
            return;
        }
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        if(plugin != null) {
            plugin.moreGame();
        }
    }

    /**
     * 是否支持防沉迷查询功能
     * @return
     */
    public boolean isSupportAntiAddictionQuery() {
        return ChannelConfigHelper.getInstance().isSupoort("antiAddictionQuery");
    }

    /**
     * 防沉迷查询
     */
    public void antiAddictionQuery() {
        SDKLogger.info("start AppProtocol antiAddictionQuery");
        if(!this.isSupportAntiAddictionQuery()){
            SDKLogger.debug("配置上不支持防沉迷查询");
            return;
        }
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        if (plugin == null) {
            return;
        }
        plugin.antiAddictionQuery(new PluginProtocol.AntiQueryCallback() {
            @Override
            public void onCallback(int code) {
                // Only codes 13 through 16 reach the app, forwarded as the listener status itself.
                // Any other code is dropped without a callback.
                if(code!= 15 && 
                		code!= 14 &&
                		code!= 16 &&
                		code!= 13){
                    return;
                }
                TcyListenerWrapper.getInstance().onCallback(code, null, null);
            }
        });
    }

    /**
     * 是否支持实名注册
     * @return
     */
     public boolean isSupportRealNameRegister() {
        return ChannelConfigHelper.getInstance().isSupoort("realNameRegister");
     }

    /**
     * 实名注册
     */
     public void realNameRegister() {
         SDKLogger.info("start AppProtocol realNameRegister");
         // All three outcomes report REALNAME_COMPLETED. The two refusals carry a message and
         // completion carries null, so the message is the only way to tell them apart. The config
         // check runs before the login check.
         if(!this.isSupportRealNameRegister()){
            SDKLogger.debug("配置上不支持实名注册");
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REALNAME_COMPLETED, "未登录,配置上不支持实名注册", null);
            return;
         }
         if(!this.isLogined()){
             SDKLogger.debug("未登录,无法实名注册");
             TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REALNAME_COMPLETED, "未登录,无法实名注册", null);
             return;
         }
         // Needs no null check, because isLogined already returned false when no plugin was
         // loaded.
         TcyPluginWrapper.getPlugin().realNameRegister(new PluginProtocol.RealNameRegisterCallback() {
        @Override
         public void onCallback() {
        	TcyListenerWrapper.getInstance().onCallback(TcySDKListener.REALNAME_COMPLETED, null, null);
         }
         });
     }

    /**
     * 是否支持进入平台中心
     * @return
     */
    public boolean isSupportEnterplatform() {
        return ChannelConfigHelper.getInstance().isSupoort("enterPlatform");
    }

    /**
     * 进入平台中心
     */
    public void enterPlatform() {
        SDKLogger.info("start AppProtocol enterPlatform");
        if(!this.isSupportEnterplatform()){
            SDKLogger.debug("配置上不支持进入平台中心");
            return;
        }
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        // As in moreGame, nothing happens when no plugin is loaded.
        if (plugin != null) {
            plugin.enterPlatform();
        }
    }

    public static enum Gender {
        male, female;
    }

    /**
     * 修改性别
     * @param gender
     */
    @Deprecated
    public void modifyGender(final Gender gender) {
        SDKLogger.info("start AppProtocol modifyGender");
        if (!isLogined()) {
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.MODIFYSEX_FAILED,
                    "请先登录", null);
            return;
        }
        Gender male = Gender.male;
    }
    
    private static void setUserSex(int gender) {
    	ProfileManager.getInstance().getUserProfile().setGender(gender);
    }

    /**
     * 获取当前用户的性别
     * @return
     */
    public int getUserSex() {
        return ProfileManager.getInstance().getUserProfile().getGender();
    }

    public String getAccessToken() {
        return IdentityManager.getInstance().getUserIdentity().getAccessToken();
    }

    public String getAccessTokenByGameID(int gameId) {
        return IdentityManager.getInstance().getUserIdentity().getAccessTokenByGameID(gameId);
    }

    /**
     * 解绑手机号
     */
    public void unbindPhone() {
        SDKLogger.info("start AppProtocol unbindPhone");
        // Shows the unbind dialog only when a phone is bound; otherwise reports
        // UNBINDMOBILE_FAILED immediately.
        if(IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound()){
            Ct108UserSdk.ShowUnbindPhoneDialog();
        } else{
            TcyListenerWrapper.getInstance().onCallback(TcySDKListener.UNBINDMOBILE_FAILED, "该用户未绑定手机，无需解绑", null);
        }
    }

    public String getUsingSDKName() {
        return CT108SDKManager.getInstance().getConfigurator().getSdkUsing();
    }

    /**
     * 音乐、音效播放状态查询
     */
    public boolean isMusicEnabled() {
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        // With no plugin loaded, sound is reported as enabled.
        if(plugin == null) return true;
        return plugin.isMusicEnabled();
    }

    /**
     * 获取绑定的手机号码
     */
    public String getMobile() {
        return ProfileManager.getInstance().getUserProfile().getMobile();
    }

    /**
     * 是否已绑定手机号
     */
    public boolean isBindMobile() {
    	return IdentityManager.getInstance().getUserIdentity().isMobilePhoneBound();
    }

    /**
     * 是否已开通手机登录 false 未开通；true 已开通
     */
    public boolean isOpenMobileLogon() {
        return IdentityManager.getInstance().getUserIdentity().isMobilePhoneSignInEnabled();
    }

    /**
     * 是否禁用乐库用户
     */
    public boolean isForbidTcyUser() {
        // The config holds an int, and only the value 1 counts as forbidden.
        return ChannelConfigHelper.getInstance().isForbidTcyUser()==1;
    }
    
    /**
     * 是否支持乐库一卡通支付
     */
    public boolean isSupportCtCardPay() {
        return ChannelConfigHelper.getInstance().isSupoort("SupportCtCardPay");
    }

    /**
     * 绑定手机号、身份证、真实姓名
     */
    public void bindMobileInfo() {
        SDKLogger.info("start AppProtocol bindMobileInfo");
        Ct108UserSdk.ShowBindMobileInfoDialog();
    }
    /**
     * 完善账号信息
     */
    public void completeAccountInfo() {
    	TcyPluginWrapper.getPlugin();
    	Ct108UserSdk.completeAccountInfo();
    }

    /**
     * 完善账号信息检查状态
     */
    public boolean isAccountInfoCompleted() {
    	TcyPluginWrapper.getPlugin();
    	return Ct108UserSdk.isAccountInfoCompleted();
    }

    /**
     * 获取第三方用户账号
     * @param thirdId 第三方登录渠道id
     * @param callback 回调
     */
    public void getThirdUserAccount(int thirdId, GetThirdUserAccountCallback callback) {
        ThirdUserInfoHelper.getInstance().getThirdUserAccount(thirdId, callback);
    }

    /**
     * 获取第三方的AppID
     * @param thirdId 第三方登录渠道id
     * @return 第三方的AppID，未找到时返回空字符串
     */
    public String getThirdAppId(int thirdId) {
        // Returns "" both for an unknown thirdId and for a login way without an app id, so callers
        // cannot tell the two cases apart.
        ThirdLoginWay mThirdWay;
        mThirdWay = ThirdLoginHelper.getThirdLoginWayByID(thirdId);
        if(mThirdWay == null){
            return "";
        }
        if(mThirdWay.getAppID() == null){
            return "";
        }
        return mThirdWay.getAppID();
    }

    /**
     * 升级检测
     * @param activity
     */
    public void checkUpdate(Activity activity){
        PluginProtocol plugin = TcyPluginWrapper.getPlugin();
        // Does nothing when no plugin is loaded.
        if (plugin != null) {
            plugin.checkUpdate(activity);
        }
    }

    /**
     * 获取微信的AppID
     * @return 微信AppID
     */
    public String getWechatAppid() {
        return "YOUR_WECHAT_APP_ID";
    }
}//end of class
