/*
 * Collects authorization-page appearance settings in a single ShanYanUIConfig.Builder that
 * CtAuthHelper.setMobileThemeConfigs later builds and hands to the SDK. Each setter forwards its
 * argument unchanged to the matching builder method. Each one returns that same builder rather
 * than this object, so chained calls continue on the SDK builder directly. Those chained changes
 * still land in the builder held here, because it is the same instance.
 */
package com.ct108.sdk.ct108sdk_login_phone_auth;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class CtMobileThemeConfigs {
    /**
     * Package-private so CtAuthHelper can call build() on it. One builder lives for the lifetime
     * of this object, so settings accumulate, and a repeated setter overwrites only its own
     * option.
     */
    ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();

    /**
     * 授权页导航栏背景颜色
     */
    public ShanYanUIConfig.Builder setNavColor(int color) {
        builder.setNavColor(color);
        // The return value is the SDK builder, not this wrapper. Example:
        // setNavColor(c).setNavText("x") calls the builder's setNavText, which still changes the
        // stored builder.
        return builder;
    }

    /**
     * 导航栏标题文字
     */
    public ShanYanUIConfig.Builder setNavText(String text) {
        builder.setNavText(text);
        return builder;
    }

    /**
     * 导航栏标题文字颜色
     */
    public ShanYanUIConfig.Builder setNavTextColor(int color) {
        builder.setNavTextColor(color);
        return builder;
    }

    /**
     * 导航栏返回图片
     */
    public ShanYanUIConfig.Builder setNavReturnImgPath(Drawable drawable) {
        builder.setNavReturnImgPath(drawable);
        return builder;
    }

    /**
     * logo图片
     */
    public ShanYanUIConfig.Builder setLogoImgPath(Drawable drawable) {
        builder.setLogoImgPath(drawable);
        return builder;
    }

    /**
     * logo宽度
     */
    public ShanYanUIConfig.Builder setLogoWidth(int width) {
        builder.setLogoWidth(width);
        return builder;
    }

    /**
     * logo高度
     */
    public ShanYanUIConfig.Builder setLogoHeight(int height) {
        builder.setLogoHeight(height);
        return builder;
    }

    /**
     * logo纵向偏移
     */
    public ShanYanUIConfig.Builder setLogoOffsetY(int offsetY) {
        builder.setLogoOffsetY(offsetY);
        return builder;
    }

    /**
     * 是否隐藏logo
     */
    public ShanYanUIConfig.Builder setLogoHidden(boolean isHidden) {
        builder.setLogoHidden(isHidden);
        return builder;
    }

    /**
     * 手机号码颜色
     */
    public ShanYanUIConfig.Builder setNumberColor(int color) {
        builder.setNumberColor(color);
        return builder;
    }

    /**
     * 手机号码栏纵向偏移
     */
    public ShanYanUIConfig.Builder setNumFieldOffsetY(int offsetY) {
        // Sizes and offsets are passed through without unit conversion or range checks.
        builder.setNumFieldOffsetY(offsetY);
        return builder;
    }

    /**
     * 登录按钮文字
     */
    public ShanYanUIConfig.Builder setLogBtnText(String text) {
        builder.setLogBtnText(text);
        return builder;
    }

    /**
     * 登录按钮纵向偏移
     */
    public ShanYanUIConfig.Builder setLogBtnOffsetY(int offsetY) {
        builder.setLogBtnOffsetY(offsetY);
        return builder;
    }

    /**
     * 登录按钮文字颜色
     */
    public ShanYanUIConfig.Builder setLogBtnTextColor(int color) {
        builder.setLogBtnTextColor(color);
        return builder;
    }


    /**
     * 登录按钮图片
     */
    public ShanYanUIConfig.Builder setLogBtnImgPath(Drawable drawable) {
        builder.setLogBtnImgPath(drawable);
        return builder;
    }

    /**
     * 隐私栏相对于屏幕底部偏移
     */
    public ShanYanUIConfig.Builder setPrivacyOffsetY(int offsetBottomY) {
        // This wrapper's name drops "Bottom", but it forwards to setPrivacyOffsetBottomY, so the
        // value is measured from the screen bottom.
        builder.setPrivacyOffsetBottomY(offsetBottomY);
        return builder;
    }

    /**
     * 应用自身隐私条款
     */
    public ShanYanUIConfig.Builder setAppPrivacyOne(String privacy, String privacyUrl) {
        // Text and link are passed as a pair; the SDK decides how the link is opened.
        builder.setAppPrivacyOne(privacy, privacyUrl);
        return builder;
    }

    /**
     * 应用自身隐私条款
     */
    public ShanYanUIConfig.Builder setAppPrivacyTwo(String privacy, String privacyUrl) {
        builder.setAppPrivacyTwo(privacy, privacyUrl);
        return builder;
    }


    /**
     * 设置运营商条款和应用隐私条款颜色
     */
    public ShanYanUIConfig.Builder setAppPrivacyColor(int privacyColor, int operatorColor) {
        // Argument order is app-privacy color first, then operator-terms color, the reverse of the
        // order in the method's own doc comment.
        builder.setAppPrivacyColor(privacyColor, operatorColor);
        return builder;
    }

    /**
     * slogan纵向偏移
     */
    public ShanYanUIConfig.Builder setSloganOffsetY(int offsetY) {
        builder.setSloganOffsetY(offsetY);
        return builder;
    }

    /**
     * 设置slogan文本颜色
     */
    public ShanYanUIConfig.Builder setSloganTextColor(int sloganTextColor) {
        builder.setSloganTextColor(sloganTextColor);
        return builder;
    }

    /**
     * 自定义添加View
     */
    public ShanYanUIConfig.Builder addCustomView(View view, boolean autoLayout, boolean isFinish, ShanYanCustomInterface shanyanCustomInterface) {
        // All four arguments go to the SDK untouched; the view's click handling comes through
        // shanyanCustomInterface.
        builder.addCustomView(view, autoLayout, isFinish, shanyanCustomInterface);
        return builder;
    }

}
