/*
 * Builds the theme configuration for the one-key phone login page, with a custom privacy prompt
 * layout and a text link to another login route. getUiConfig must run before
 * setPrivacyLayoutVisibily, since it creates the privacyLayout field that method changes. Tapping
 * the custom link shows the prompt until the stored agreement state equals 1. Agreeing stores 1
 * and ticks the page's check box, while declining only hides the prompt. The returned config also
 * points the page's own privacy entries at the terms and privacy pages.
 */
package com.uc108.mobile.gamecenter.accountmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.ct108.sdk.ct108sdk_login_phone_auth.CtMobileThemeConfigs;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.accountmodule.R;
import com.uc108.mobile.gamecenter.accountmodule.ui.UIHelper;

public class ConfigUtils {
    /**
     * Null until the first getUiConfig call and replaced by a fresh inflation on every later call.
     */
    RelativeLayout privacyLayout;
    private boolean isAgree;

    public void setPrivacyLayoutVisibily(int visibility) {
        privacyLayout.setVisibility(visibility);
    }

    public CtMobileThemeConfigs getUiConfig(Context mcontext, boolean isKeyLogin) {
//授权页面的配置
        TextView tv = new TextView(mcontext);
        // The link text differs between key-login mode and the other mode; the view is attached
        // through addCustomView below.
        if (isKeyLogin) {
            tv.setText("\u5176\u4ed6\u624b\u673a\u53f7\u767b\u5f55");
        } else {
            tv.setText("\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f");
        }
        privacyLayout = (RelativeLayout) LayoutInflater.from(mcontext).inflate(R.layout.dialog_privacy, null);
        final RelativeLayout popupLayout = privacyLayout;

        final TextView tvMobileItem = privacyLayout.findViewById(R.id.tv_mobile_iterm);
        // The operator type picks the label of the carrier terms entry; for any code other than
        // the three checked, the entry is hidden.
        final String type = OneKeyLoginManager.getInstance().getOperatorType(mcontext);
        if (type.equals("CMCC")) {
            tvMobileItem.setText("\u300a\u4e2d\u56fd\u79fb\u52a8\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e\u300b");
        } else if (type.equals("CUCC")) {
            tvMobileItem.setText("\u300a\u4e2d\u56fd\u8054\u901a\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e\u300b");
        } else if (type.equals("CTCC")) {
            tvMobileItem.setText("\u300a\u4e2d\u56fd\u7535\u4fe1\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e\u300b");
        } else {
            tvMobileItem.setVisibility(View.GONE);
        }
        tvMobileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url stays empty when no code matches, but then the entry is hidden, so it
                // cannot normally be tapped.
                String url = "";
                if (type.equals("CMCC")) {
                    url = "http://wap.cmpassport.com/resources/html/contract.html";
                } else if (type.equals("CUCC")) {
                    url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                } else if (type.equals("CTCC")) {
                    url = "https://e.189.cn/sdk/agreement/detail.do";
                }
                ApiManager.getHallApi().showEventWebActivity(mcontext, url, "服务条款");
            }
        });

        TextView tvServiceTerms = (TextView) privacyLayout.findViewById(R.id.tv_service_terms);
        tvServiceTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://user.gamehall.example/serviceitem.html";
                ApiManager.getHallApi().showEventWebActivity(mcontext, url, "服务条款");
            }
        });

        TextView tvPrivacy = (TextView) privacyLayout.findViewById(R.id.tv_privacy);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://sysres.gamehall.example/m/index.html";
                ApiManager.getHallApi().showEventWebActivity(mcontext, url, "隐私政策");
            }
        });


        // Fills its parent so the prompt overlays the whole login page area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        privacyLayout.setLayoutParams(lp);
        privacyLayout.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupLayout.setVisibility(View.GONE);

            }
        });
        // Agreeing persists state 1, which the custom link's click checks, and ticks the login
        // page's privacy check box.
        privacyLayout.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountConfigUtils.getInstance().setAgreeWithPrivacy(1);
                OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                popupLayout.setVisibility(View.GONE);
            }
        });


        // The link is centred horizontally, 400 dp below the top of its parent.
        tv.setTextColor(0xFF31C584);
        tv.setPadding(10, 10, 10, 10);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, PxUtils.dip2px(400), 0, 0);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv.setLayoutParams(lp1);
        CtMobileThemeConfigs mUiConfig =
                new CtMobileThemeConfigs();
        // Sizes and offsets go to the login library as given. The privacy check starts unticked,
        // and the inflated layout is registered as the page's privacy alert view.
        mUiConfig
                        .setNavColor(0xFFFFFFFF)
                        .setNavText("一键登录")
                        .setNavTextColor(0xFF1E1E1E)
                        .setLogoImgPath(mcontext.getResources().getDrawable(R.drawable.ic_launcher))
                        .setLogoWidth(100)
                        .setLogoHeight(100)
                        .setLogoOffsetY(72)
                        .setLogoHidden(false)

                        .setNumberColor(0xFF31C584)
                        .setNumFieldOffsetY(200)

                        .setLogBtnText("本机号码一键登录")
                        .setLogBtnTextColor(0xFFFFFFFF)
                        .setLogBtnImgPath(mcontext.getResources().getDrawable(R.drawable.bg_dialog_btn_ok))
                        .setLogBtnOffsetY(320)
                        .setLogBtnWidth(327)

                        .setAppPrivacyOne("畅玩大厅服务条款", "http://user.gamehall.example/serviceitem.html")
                        .setAppPrivacyTwo("隐私政策", "http://sysres.gamehall.example/m/index.html")
                        .setAppPrivacyColor(0xFF969696
                                , 0xFF31C584)
                        .setPrivacyOffsetBottomY(30)

                        .setSloganTextColor(0xFF969696)
                        .setSloganOffsetY(235)
                        .addCustomPrivacyAlertView(privacyLayout)
                        .setPrivacyState(false)


                        .addCustomView(tv, false, false, new ShanYanCustomInterface() {


                            @Override
                            public void onClick(Context context, View view) {
                                // Until agreement is stored as 1, tapping the link only shows the
                                // privacy prompt. After that, it leaves one-key login for the
                                // phone login step-one screen.
                                if (AccountConfigUtils.getInstance().isAgreeWithPrivacy() != 1) {
                                    popupLayout.setVisibility(View.VISIBLE);
                                    return;
                                }
                                //关闭加载框后进入手机号登录页
                                ((BaseActivity) mcontext).dismissProgressDialog();
                                UIHelper.showPhoneLoginStep1Activity((Activity) mcontext);
                            }

                        });
        // Key-login mode gets a back icon in the navigation bar, and the other mode gets a close
        // icon.
        if (isKeyLogin) {
            mUiConfig.setNavReturnImgPath(mcontext.getResources().getDrawable(R.drawable.icon_btn_back_normal));
        } else {
            mUiConfig.setNavReturnImgPath(mcontext.getResources().getDrawable(R.drawable.icon_phoneauthor_shutdown));
        }
        return mUiConfig;
    }
}
