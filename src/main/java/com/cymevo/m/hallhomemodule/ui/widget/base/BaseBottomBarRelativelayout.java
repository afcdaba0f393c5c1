package com.cymevo.m.hallhomemodule.ui.widget.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.BottomBarBean;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.basecontent.utils.EventUtil;

import java.util.List;

/**
 * Base of the home bottom bars. A subclass inflates its layout in init, fills barFunctionViews
 * (plain image views or IBarFunctionView entries) and bottomBarBg, and decides in checkBar which
 * of the server's entries it can show. An entry opens its function code, or its link when it has
 * no code.
 */
public abstract class BaseBottomBarRelativelayout extends RelativeLayout implements IBottomBar {
    public Activity activity;
    protected View[] barFunctionViews;
    protected CtSimpleDraweView bottomBarBg;
    protected boolean isInit;

    public BaseBottomBarRelativelayout(Context context) {
        super(context);
    }

    public BaseBottomBarRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBottomBarRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the entries to show, at most one per function view
     */
    public abstract List<BottomBarBean> checkBar(List<BottomBarBean> barBeans);

    @Override
    public void loadBar(List<BottomBarBean> barBeans) {
        if (!isInit || barFunctionViews == null) {
            return;
        }
        List<BottomBarBean> showBars = checkBar(barBeans);
        for (int i = 0; i < barFunctionViews.length; i++) {
            View functionView = barFunctionViews[i];
            if (functionView == null) {
                continue;
            }
            if (i >= showBars.size()) {
                setFunctionViewVisible(functionView, false);
                continue;
            }
            final BottomBarBean barBean = showBars.get(i);
            CustomClickListener clickListener = new CustomClickListener() {
                @Override
                protected void onViewClick(View v) {
                    onBarClick(barBean);
                }
            };
            if (functionView instanceof IBarFunctionView) {
                IBarFunctionView barFunctionView = (IBarFunctionView) functionView;
                barFunctionView.loadIcon(barBean.iconUrl);
                barFunctionView.setContent(barBean.functionName);
                barFunctionView.setViewOnClickListener(clickListener);
            } else {
                if (functionView instanceof CtSimpleDraweView && !TextUtils.isEmpty(barBean.iconUrl)) {
                    HallImageLoader.getInstance().loadImage((CtSimpleDraweView) functionView, Uri.parse(barBean.iconUrl), true, null);
                }
                functionView.setContentDescription(barBean.functionName);
                functionView.setOnClickListener(clickListener);
            }
            setFunctionViewVisible(functionView, true);
        }
    }

    @Override
    public void loadBarBg(String bgUrl) {
        if (!isInit || bottomBarBg == null || TextUtils.isEmpty(bgUrl)) {
            return;
        }
        HallImageLoader.getInstance().loadImage(bottomBarBg, Uri.parse(bgUrl), true, null);
    }

    private void setFunctionViewVisible(View functionView, boolean visible) {
        if (functionView instanceof IBarFunctionView) {
            ((IBarFunctionView) functionView).setViewVisible(visible);
        } else {
            functionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void onBarClick(BottomBarBean barBean) {
        if (activity == null) {
            return;
        }
        EventUtil.onEvent("gamecollection_bottombar_click", barBean.functionName);
        if (!TextUtils.isEmpty(barBean.functionStr)) {
            ApiManager.getHallApi().dealWithFunctionCode(activity, barBean.functionStr.trim());
        } else if (!TextUtils.isEmpty(barBean.functionLink)) {
            ApiManager.getHallApi().showEventWebActivity(activity, barBean.functionLink, barBean.functionName);
        }
    }
}
