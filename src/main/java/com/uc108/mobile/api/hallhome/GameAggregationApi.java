/*
 * Contract for the aggregation-hall features the app exposes: whether the aggregation tab is
 * shown, which hall code and AggregationType it belongs to, and entry points such as game login,
 * search, showWealTask and the channel privacy dialog. Two pieces of state come as read/write
 * pairs: isFirstOpenGameAggregation with setHasOpenGameAggregation, and isShowTips with
 * setShowTips. showChannelPrivacyDialog hands back a Dialog and reports the user's choice through
 * PrivacyDialogListener.
 */
package com.uc108.mobile.api.hallhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.AggregationType;

public interface GameAggregationApi {

    /**
     * 判断是否显示游戏聚合的tab
     */
    public boolean isOpenGameAggregation();

    /**
     * 是否使用渠道配置的充值比例
     */
    public boolean isUseChannelChargeRatio();

    /**
     * 第一次开启游戏聚合的回调
     */
    public void setHasOpenGameAggregation();

    /**
     * 确定是否是第一次开启游戏聚合
     */
    public boolean isFirstOpenGameAggregation();

    /**
     * 将聚合大厅添加到应用列表
     */
    public boolean addItemToMygame(AppBean appBean);

    /**
     * 是否显示tips
     */
    public boolean isShowTips();

    /**
     * 设置是否显示提示
     */
    public void setShowTips(boolean isShowTips);

    /**
     * 是否是天成云游
     */
    public boolean isTcyAppAggregation();

    /**
     * @param activity
     * 点击对应的游戏之后调用游服登录
     */
    public void showGameAggregationLoginActivity(Activity activity);

    /**
     * @param activity
     * 弹出隐私条款弹框
     */
    public Dialog showChannelPrivacyDialog(Activity activity, PrivacyDialogListener listener);

    /**
     * Unlike showChannelPrivacyDialog, this takes no listener and returns nothing, so callers get
     * no result back from it.
     */
    public void getBindPhoneConfig(Activity activity);

    /**
     * @param context
     * 对应聚合大厅的搜索
     */
    public void openAggregationSearch(Context context, int from);

    /**
     * @return  框架所属的聚合大厅code
     */
    public String getGameAggregationCode();

    /**
     * @return  框架所属的聚合大厅的类型
     */
    public AggregationType getAggregationType();

    /**
     *
     * @return isTcyChannel 是否是天成云游聚合大厅
     */
    public boolean isTcyChannel();

    /**
     * 进入游戏任务
     * @param needLogin
     */
    public void showWealTask(Activity activity, boolean needLogin);


}
