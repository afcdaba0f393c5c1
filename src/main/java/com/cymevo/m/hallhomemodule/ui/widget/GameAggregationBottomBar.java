/*
 * Bottom bar with four image slots for bar functions and the user's portrait, all built in init.
 * init fills the barFunctionViews array and bottomBarBg, loads the portrait from the profile API,
 * wires the portrait to open the user center, and sets isInit. checkBar chooses which bar entries
 * may appear, and showPortrait refreshes the portrait from UserDataCenter when its URL has
 * changed.
 */
package com.cymevo.m.hallhomemodule.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.widget.base.BaseBottomBarRelativelayout;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.BottomBarBean;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.basicexperience.EventType;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.util.ArrayList;
import java.util.List;

public class GameAggregationBottomBar extends BaseBottomBarRelativelayout {
  private CtSimpleDraweView userPortrait;

  public GameAggregationBottomBar(Context context) {
    super(context);
  }

  public GameAggregationBottomBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GameAggregationBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }



  @Override
  public void init() {
    Log.d("lwj_abinit","init");
    LayoutInflater.from(getContext()).inflate(R.layout.layout_gameaggregation_bottom_bar,this);
     // Four slots, matching the cap of four entries in checkBar.
     barFunctionViews = new CtSimpleDraweView[4];

     //init function views
    barFunctionViews[0] = findViewById(R.id.barFunctionView1);
    barFunctionViews[1] = findViewById(R.id.barFunctionView2);
    barFunctionViews[2] = findViewById(R.id.barFunctionView3);
    barFunctionViews[3] = findViewById(R.id.barFunctionView4);
    userPortrait = findViewById(R.id.userPortrait);

    // The portrait shown first comes from the profile API; showPortrait later reloads it from
    // UserDataCenter.
    String portraitData = ApiManager.getProfileApi().getUserPortrait();
    DefaultPortraitUtils.loadPortrait(userPortrait,portraitData,
        -1);
    userPortrait.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks before activity is set are ignored. Otherwise two analytics events are logged
        // before the user center opens.
        if(activity != null) {
          EventUtil.onEvent("gamecollection_me_click");
          BasicEventUtil.onPoint(EventType.PROFILE_CLICK);
          ApiManager.getProfileApi().openUserCenterActivity(activity);
        }
      }
    });

    //底部栏背景
    bottomBarBg = findViewById(R.id.bottomBackGroundCtSimpleDraweView);

    isInit = true;
  }

  /**
   * Filters at most the first four entries. An entry is kept when it has no functionStr but has a
   * functionLink, or when its trimmed functionStr equals one of FoundModule.FOUND_CODES. The scan
   * runs from the last of those entries to the first, so the result is reversed: for [A, B, C, D,
   * E] it checks D, C, B, A in that order. A null list gives an empty list.
   */
  @Override
  public List<BottomBarBean> checkBar(List<BottomBarBean> barBeans) {
    if(barBeans == null) return new ArrayList<>();

    int barCount  = 4 > barBeans.size() ? barBeans.size() : 4 ;
    List<BottomBarBean> normalBarList = new ArrayList<>();
    //找到需要加载的正常种子码
    for(int i = barCount - 1; i >= 0 ; i--) {
      BottomBarBean barBean = barBeans.get(i);
      if(TextUtils.isEmpty(barBean.functionStr) &&!TextUtils.isEmpty(barBean.functionLink)) {
        normalBarList.add(barBean);
      } else if (barBean.functionStr != null) {
        for(int j = 0; j < FoundModule.FOUND_CODES.length; j++) {
          if(FoundModule.FOUND_CODES[j].equals(barBean.functionStr.trim())) {
            normalBarList.add(barBean);
          }
        }
      }
    }
    return normalBarList;
  }

  /**
   * Reloads the portrait only when needed: a non-empty URL that contains the last picture set on
   * the view counts as already shown. A null PortraitData is replaced by an empty one, so
   * loadPortrait is still called with it.
   */
  public void showPortrait() {
    PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
    if (portraitData == null) {
      portraitData = new PortraitData();
    }
    Log.d("lwj_abinit","showPortrait 2:"+portraitData.portraiturl);
    if (!TextUtils.isEmpty(portraitData.portraiturl) && userPortrait != null  && portraitData.portraiturl.contains(userPortrait.lastSetPicture)) {
      Log.d("lwj_abinit","showPortrait 3");

      return;
    }
    DefaultPortraitUtils.loadPortrait(userPortrait, portraitData);
  }

}
