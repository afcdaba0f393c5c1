/*
 * Shows one bottom-bar entry as an icon and a text label inflated from a layout, and exposes it
 * through IBarFunctionView so a bar can drive it without knowing the concrete view. loadIcon and
 * setContent leave the current icon or text in place when given an empty or null value. The
 * red-point methods have empty bodies, and getRedPointFlag returns null.
 */
package com.cymevo.m.hallhomemodule.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.widget.base.IBarFunctionView;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.basecontent.listener.CustomClickListener;

public class GameAggregationBarFunctionView extends RelativeLayout implements IBarFunctionView {
  private CtSimpleDraweView iconImageView;
  private TextView contentText;

  public GameAggregationBarFunctionView(Context context) {
    super(context);
    init();
  }

  public GameAggregationBarFunctionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public GameAggregationBarFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Called by every constructor. It inflates the layout into this view and caches the two children
   * that the setters use.
   */
  public void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_gameaggregation_bar,this);
    iconImageView = findViewById(R.id.imageview);
    contentText = findViewById(R.id.text);
  }

  @Override
  public void loadIcon(String imageUrl) {
    if(iconImageView == null) return;
    if( TextUtils.isEmpty(imageUrl)) {
      return;
    }
    HallImageLoader.getInstance().loadImage(iconImageView, Uri.parse(imageUrl), true, false, null);
  }

  @Override
  public void setContent(String contentStr) {
    if(!TextUtils.isEmpty(contentStr) && contentText != null) {
      contentText.setText(contentStr);
    }
  }

  @Override
  public void setViewVisible(boolean visible) {
    // Hiding uses INVISIBLE, so the entry keeps its space and neighbouring entries do not shift.
    if(visible) {
      setVisibility(View.VISIBLE);
    } else {
      setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public String getRedPointFlag() {
    return null;
  }

  @Override
  public void setRedPointFlag(String redPointFlag) {

  }

  @Override
  public void showBottomBarRedPoint(boolean isShow) {

  }

  @Override
  public void setViewOnClickListener(CustomClickListener customClickListener) {
    // Sets the listener on the whole view, so a click anywhere on the entry triggers it.
    setOnClickListener(customClickListener);
  }
}
