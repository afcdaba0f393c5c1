/*
 * Province picker. It loads every province from ProfileCacheManager, hides the one already chosen
 * (passed in as name strings), and lists the rest below a header that shows the chosen province
 * and a GPS-located area. Tapping a province opens the city chooser with that province's cities.
 * If the tapped province is the chosen one, the matching city or district is passed along as the
 * current choice. The located area can be returned directly. A result coming back from the city
 * chooser is passed on unchanged, so the caller always receives a UserCity or UserDistrict under
 * "selectArea".
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.cache.ProfileCacheManager;
import com.uc108.mobile.gamecenter.profilemodule.request.HallLocationManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.UserChooseAreaAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.CityUtils;

import ct.tcy.location.TcyLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省选择界面
 */
public class UserChoosePrivinceActivity extends BaseActivity {

    /**
     * Kept unfiltered so that CityUtils name lookups can still find the chosen province.
     */
    private List<UserProvince> mOriginProvinceList = new ArrayList<>();
    private List<UserProvince> mUserProvinceList = new ArrayList<>();
    private ListView mProvinceLV;
    private ImageButton mBackIBtn;
    private TextView mGpsTV;
    private LinearLayout mLocateLL;
    private RelativeLayout mSelectAreaRL;
    private TextView areaTV;
    private UserChooseAreaAdapter mCityAdapter;
    private String mSelectedPrivinceStr;
    private String locateProvinceStr;
    private String mSelectedCityStr;
    private String locateCityStr;
    private String mSelectedDistrictStr;
    private String locateDistrictStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setIsTint(false) is applied before super.onCreate runs.
        if(!CtGlobalDataCenter.isWhiteStyle)
            setIsTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_choose_privince);

        mSelectedPrivinceStr = getIntent().getStringExtra("selectPrivinceStr");
        mSelectedCityStr = getIntent().getStringExtra("selectCityStr");
        mSelectedDistrictStr = getIntent().getStringExtra("selectDistrictStr");

        initUI();

        initData();

        initListener();
    }

    private void initListener() {
        mProvinceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The header row returns a null item here, so a tap on it is ignored.
                UserProvince userProvince = (UserProvince) parent.getItemAtPosition(position);
                if (userProvince == null) {
                    return;
                }
                // With no chosen district, the city path is taken. userCity stays null unless the
                // tapped province is the chosen one, and in that case the city chooser shows no
                // header.
                if (TextUtils.isEmpty(mSelectedDistrictStr)) {//判断是否有选择区域
                    UserCity userCity = null;
                    // mSelectedPrivinceStr may be null when the intent omits it; otherwise a
                    // substring match decides whether the tapped province is the selected one.
                    if (mSelectedPrivinceStr != null && mSelectedPrivinceStr.contains(userProvince.getProvinceName())) {
                        userCity = CityUtils.getCityByName(mSelectedPrivinceStr, mSelectedCityStr, mOriginProvinceList);
                    }
                    UIHelper.showUserChooseCityActivityForResult(mContext,
                            userProvince.getCityList(), userCity);
                }else {
                    if (mSelectedPrivinceStr != null && mSelectedPrivinceStr.contains(userProvince.getProvinceName())) {
                        UserDistrict userCity = CityUtils.getDistrictByName(mSelectedPrivinceStr, mSelectedCityStr, mSelectedDistrictStr,mOriginProvinceList);
                        UIHelper.showUserChooseCityActivityForResult(mContext,
                                userProvince.getCityList(), userCity);
                    }else {
                        // The null is cast to UserCity so that the city overload is selected. This
                        // branch runs when a district is chosen but a different province was
                        // tapped.
                        UIHelper.showUserChooseCityActivityForResult((Activity) mContext,
                                userProvince.getCityList(), (UserCity) null);
                    }
                }

            }
        });

        // Requested when the listeners are set up. The province and city strings are stripped of
        // their resource suffixes before they are used for lookup.
        HallLocationManager.getInstance().getLocation(new HallLocationManager.HallLocationListener() {
            @Override
            public void onResult(String province, String city, String subLocality, String locateAddress) {
                locateProvinceStr = province.replace(getString(R.string.province), "");
                locateCityStr = city.replace(getString(R.string.city), "");
                // A sub-locality ending in the xin_qu string is not used as a district, so
                // locateDistrictStr keeps its earlier value.
                if (!subLocality.endsWith(getString(R.string.xin_qu))) {
                    locateDistrictStr = subLocality.replace(getString(R.string.district), "")
                            .replace(getString(R.string.city), "");
                }
                // The label update is posted to the main thread, because only that thread may
                // change views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // For a directly administered place, the label shows city and district; otherwise
                // it shows province and city.
                if (CityUtils.isDirectlyCity(locateProvinceStr)) {
                    mGpsTV.setText(locateCityStr + " " + locateDistrictStr);
                } else {
                    mGpsTV.setText(locateProvinceStr + " " + locateCityStr);
                }
                    }
                });
            }

            @Override
            public void onError(TcyLocation errorInfo) {

            }
        });
    }

    private void initData() {

        mOriginProvinceList =  ProfileCacheManager.getInstance().getUserProvinceList(mContext);

        // Only the filtered copy goes to the adapter, and the original list stays complete.
        mUserProvinceList = removeSelectProvince(mOriginProvinceList, mSelectedPrivinceStr);

        mCityAdapter = new UserChooseAreaAdapter(mContext, mUserProvinceList, true);

        mProvinceLV.setAdapter(mCityAdapter);
    }

    private void initUI() {
        View scrollHaderView = LayoutInflater.from(mContext).inflate(R.layout.header_user_choose_province, null);
        mBackIBtn = findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(mOnClickListener);

        mProvinceLV = findViewById(R.id.lv_location);
        mProvinceLV.addHeaderView(scrollHaderView);
        findViewById(R.id.tv_back).setOnClickListener(mOnClickListener);
        mGpsTV = findViewById(R.id.tv_gps);
        mLocateLL = findViewById(R.id.ll_locate_area);
        mSelectAreaRL = findViewById(R.id.rl_select_area);
        mLocateLL.setOnClickListener(mOnClickListener);
        mSelectAreaRL.setOnClickListener(mOnClickListener);

        areaTV = findViewById(R.id.tv_area);
        // Only the chosen-area row is hidden when no province was passed in. The header with the
        // GPS row is still shown.
        if (TextUtils.isEmpty(mSelectedPrivinceStr)) {
            mSelectAreaRL.setVisibility(View.GONE);
        }else {
            areaTV.setText(mSelectedPrivinceStr);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBackIBtn || v.getId() == R.id.tv_back) {
                finish();
            } else {
                if (v == mLocateLL) {
                    // A tap before any location arrives does nothing, because locateProvinceStr is
                    // filled only in onResult.
                    if (TextUtils.isEmpty(locateProvinceStr))
                        return;
                    // When the located city is directly administered, the district is looked up
                    // and returned; otherwise the city is returned.
                    if (CityUtils.isDirectlyCity(locateCityStr)) {
                        UserDistrict userDistrict = CityUtils.getDistrictByName(locateProvinceStr, locateCityStr, locateDistrictStr, mOriginProvinceList);
                        setIntentResult(userDistrict);
                    }else {
                        UserCity userCity = CityUtils.getCityByName(locateProvinceStr,locateCityStr, mOriginProvinceList);
                        setIntentResult(userCity);
                    }
                    finish();
                } else if (v == mSelectAreaRL) {
                    // Reopens the city chooser for the chosen province. The chosen district is
                    // passed when one exists; otherwise the chosen city is passed.
                    UserProvince userProvince = CityUtils.getProvinceByName(mSelectedPrivinceStr, mOriginProvinceList);
                    if (TextUtils.isEmpty(mSelectedDistrictStr)) {
                        UserCity userCity = CityUtils.getCityByName(mSelectedPrivinceStr, mSelectedCityStr, mOriginProvinceList);
                        UIHelper.showUserChooseCityActivityForResult(mContext,
                                userProvince.getCityList(), userCity);
                    }else {
                        UserDistrict userDistrict = CityUtils.getDistrictByName(mSelectedPrivinceStr, mSelectedCityStr, mSelectedDistrictStr, mOriginProvinceList);
                        UIHelper.showUserChooseCityActivityForResult(mContext,
                                userProvince.getCityList(), userDistrict);
                    }
                }
            }
        }
    };

    /**
     * 去除已经选择的省份
     */
    private List<UserProvince> removeSelectProvince(List<UserProvince> originProvinceList, String provinceName) {
        // Builds a new list rather than editing the one passed in, so the cached original stays
        // intact for later lookups.
        List<UserProvince> resultList = new ArrayList<>();
        for (UserProvince item : originProvinceList) {
            // Substring match: any province whose name is contained in the selected string is
            // removed. When the intent omits provinceName, every province is kept.
            if (provinceName == null || !provinceName.contains(item.getProvinceName()))
                resultList.add(item);
        }
        return resultList;
    }


    /**
     * 返回选择的结果
     */
    private void setIntentResult(UserCity userCity) {
        // Unlike the city chooser's version, this sets no transition animation before finishing.
        Intent intent = new Intent();
        intent.putExtra("selectArea", userCity);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 返回选择的结果
     */
    private void setIntentResult(UserDistrict userDistrict) {
        Intent intent = new Intent();
        intent.putExtra("selectArea", userDistrict);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying request code 101 are passed on. Because setIntentResult finishes
        // this activity too, a choice made two screens deep closes both screens.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Serializable seri = data.getSerializableExtra("selectArea");
            LogUtil.i("lmn", "object:" + seri);
            if (seri instanceof UserCity) {
                setIntentResult((UserCity) seri);
            } else if (seri instanceof UserDistrict) {
                setIntentResult((UserDistrict) seri);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
