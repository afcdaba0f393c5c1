// Stand-in for the one-key phone sign-in SDK (com.chuanglan.shanyan_sdk): the look of the
// authorization page, collected by its Builder. The stand-in never opens that page, so the
// values are only kept.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    private int navColor;
    private String navText;
    private int navTextColor;
    private Drawable navReturnImg;
    private Drawable logoImg;
    private int logoWidth;
    private int logoHeight;
    private int logoOffsetY;
    private boolean logoHidden;
    private int numberColor;
    private int numFieldOffsetY;
    private String logBtnText;
    private int logBtnTextColor;
    private Drawable logBtnImg;
    private int logBtnOffsetY;
    private int logBtnWidth;
    private String privacyOneName;
    private String privacyOneUrl;
    private String privacyTwoName;
    private String privacyTwoUrl;
    private int privacyColor;
    private int privacyOperatorColor;
    private int privacyOffsetBottomY;
    private int sloganTextColor;
    private int sloganOffsetY;
    private View privacyAlertView;
    private boolean privacyState;
    private final List<CustomView> customViews = new ArrayList<>();

    private static class CustomView {
        final View view;
        final boolean autoLayout;
        final boolean isFinish;
        final ShanYanCustomInterface onClick;

        CustomView(View view, boolean autoLayout, boolean isFinish, ShanYanCustomInterface onClick) {
            this.view = view;
            this.autoLayout = autoLayout;
            this.isFinish = isFinish;
            this.onClick = onClick;
        }
    }

    private ShanYanUIConfig() {
    }

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setNavTextColor(int color) {
            config.navTextColor = color;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            config.navReturnImg = drawable;
            return this;
        }

        public Builder setLogoImgPath(Drawable drawable) {
            config.logoImg = drawable;
            return this;
        }

        public Builder setLogoWidth(int width) {
            config.logoWidth = width;
            return this;
        }

        public Builder setLogoHeight(int height) {
            config.logoHeight = height;
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            config.logoOffsetY = offsetY;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            config.numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            config.logBtnImg = drawable;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            config.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            config.logBtnWidth = width;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.privacyOneName = name;
            config.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.privacyTwoName = name;
            config.privacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int privacyColor, int operatorColor) {
            config.privacyColor = privacyColor;
            config.privacyOperatorColor = operatorColor;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offsetBottomY) {
            config.privacyOffsetBottomY = offsetBottomY;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            config.sloganTextColor = color;
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            config.sloganOffsetY = offsetY;
            return this;
        }

        public Builder addCustomPrivacyAlertView(View view) {
            config.privacyAlertView = view;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder addCustomView(View view, boolean autoLayout, boolean isFinish, ShanYanCustomInterface onClick) {
            config.customViews.add(new CustomView(view, autoLayout, isFinish, onClick));
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
