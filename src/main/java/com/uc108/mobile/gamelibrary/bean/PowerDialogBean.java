/*
 * Carries one advertising popup or banner configuration parsed with Gson from server JSON, whose
 * PascalCase keys are bound by the SerializedName annotations. The integer constants give the
 * codes expected in dialogType, showTimesType, confirmBtnType and closeBtnType, and every defined
 * code starts at 1, so a key missing from the JSON leaves 0, which matches none of them. The bean
 * also carries getDataTime, a local fetch timestamp, and implements Serializable so a whole
 * instance, lists included, can be written with Java serialization.
 */
package com.uc108.mobile.gamelibrary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PowerDialogBean implements Serializable{

    public static final int CONFIRMTYPE_NO_BUTTON = 1;//确认按钮 不显示
    public static final int CONFIRMTYPE_NORMAL_BUTTON = 2;//确认按钮，不做其他操作，关闭窗口即可
    public static final int CONFIRMTYPE_URL = 3;//确认按钮，点击后跳转至特定的URL
    public static final int CONFIRMTYPE_FUNCTION_ABBR = 4;//不是URL，则是后台定义命令，需要约定的缩写
    public static final int CONFIRMTYPE_GAME_ABBR = 5;//直接启动游戏的缩写

    public static final int SHOW_TYPE_ONE = 1;//仅一次
    public static final int SHOW_TYPE_EVERY = 2;//每次进入都显示

    public static final int DIALOG_TYPE_LOGIN = 1;//登录广告弹窗
    public static final int DIALOG_TYPE_GAME = 2;//厅内广告弹窗
    public static final int DIALOG_TYPE_LOGIN_SLIVER = 3;//登录广告横幅
    public static final int DIALOG_TYPE_GAME_SLIVER = 4;//游戏内广告横幅

    public static final int CLOSEBTNTYPE_NO_BUTTON = 1;//不显示关闭按钮
    public static final int CLOSEBTNTYPE_STOP_CLICK = 2;//关闭按钮，单击不做任何操作，只关闭
    public static final int CLOSEBTNTYPE_CONTINUE_CLICK = 3;//关闭按钮，单击继续自动登录

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, computed in int arithmetic, which
     * stays well below the int limit before widening to long.
     */
    public static final long HALLHOME_DIALOG_OVERDUE_TIME = 24 * 60 * 60 * 1000;

    /**
     * Each key must match the server JSON exactly, including case; renaming a Java field leaves
     * parsing unchanged, but changing an annotation value stops that key from being read.
     */
    @SerializedName("ConfigId")
    private int configId;//配置编号
    @SerializedName("IsForce")
    private boolean isForce;
    @SerializedName("DialogType")
    private int dialogType;//弹窗类型 1=登录，2=厅内（游戏外），3=横幅（登录），4=横幅（游戏里）
    @SerializedName("DialogTitle")
    private String dialogTitle;//弹窗标题
    @SerializedName("DialogContent")
    private String dialogContent;//弹窗内容
    @SerializedName("ShowTimesType")
    private int showTimesType;//显示频率 1=仅一次,2=每次
    @SerializedName("GameTagList")
    private List<String> gameTagList;//游戏标签
    /**
     * The key is spelled GamePackegeNameList as in the JSON; correcting the spelling here would
     * leave the list null.
     */
    @SerializedName("GamePackegeNameList")
    private List<String> gamePackegeNameList;//游戏包名
    @SerializedName("GameAppId")
    private List<String> gameAppId;//appId
    @SerializedName("ConfirmBtnType")
    private int confirmBtnType;//确认按钮，1=不显示，2=普通，3=URL，4=功能缩写，5=游戏缩写
    @SerializedName("ConfirmBtnText")
    private String confirmBtnText;//确认按钮文案
    @SerializedName("ConfirmBtnContent")
    private String confirmBtnContent;//确认按钮内容
    @SerializedName("CloseBtnType")
    private int closeBtnType;//关闭按钮，1=不显示，2=点击不做任何操作，只关闭，3=点击后继续自动登录
    @SerializedName("CloseBtnText")
    private String closeBtnText;//关闭按钮文本
    @SerializedName("EndTime")
    private long endTime;//配置结束时间戳

    /**
     * 自定义字段保存本地数据拉取的时间戳
     * */
    private long getDataTime;

    /**
     * Has no SerializedName, so Gson fills it only from a key literally named getDataTime; unless
     * set here it stays 0.
     */
    public void setGetDataTime(long getDataTime) {
        this.getDataTime = getDataTime;
    }

    public long getGetDataTime() {
        return getDataTime;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    /**
     * Named isIsForce because the field itself is isForce; a missing IsForce key leaves it false.
     */
    public boolean isIsForce() {
        return isForce;
    }

    public void setIsForce(boolean isForce) {
        this.isForce = isForce;
    }

    public int getShowTimesType() {
        return showTimesType;
    }

    public void setShowTimesType(int showTimesType) {
        this.showTimesType = showTimesType;
    }

    /**
     * Returns the raw server code without checking it against the CONFIRMTYPE constants, so
     * callers must handle values outside 1 to 5, including 0.
     */
    public int getConfirmBtnType() {
        return confirmBtnType;
    }

    public void setConfirmBtnType(int confirmBtnType) {
        this.confirmBtnType = confirmBtnType;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public void setConfirmBtnText(String confirmBtnText) {
        this.confirmBtnText = confirmBtnText;
    }

    public String getConfirmBtnContent() {
        return confirmBtnContent;
    }

    public void setConfirmBtnContent(String confirmBtnContent) {
        this.confirmBtnContent = confirmBtnContent;
    }

    public int getCloseBtnType() {
        return closeBtnType;
    }

    public void setCloseBtnType(int closeBtnType) {
        this.closeBtnType = closeBtnType;
    }

    public String getCloseBtnText() {
        return closeBtnText;
    }

    public void setCloseBtnText(String closeBtnText) {
        this.closeBtnText = closeBtnText;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this bean; it is null
     * when the key was absent from the JSON.
     */
    public List<String> getGameTagList() {
        return gameTagList;
    }

    public void setGameTagList(List<String> gameTagList) {
        this.gameTagList = gameTagList;
    }

    public List<String> getGamePackegeNameList() {
        return gamePackegeNameList;
    }

    public void setGamePackegeNameList(List<String> gamePackegeNameList) {
        this.gamePackegeNameList = gamePackegeNameList;
    }

    public List<String> getGameAppId() {
        return gameAppId;
    }

    public void setGameAppId(List<String> gameAppId) {
        this.gameAppId = gameAppId;
    }
}
