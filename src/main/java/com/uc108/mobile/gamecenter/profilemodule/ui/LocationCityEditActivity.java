/*
 * Lets the user pick a city from the list passed in the launching Intent under userCityList, and
 * returns the choice to its caller as a UserDistrict under selectArea with RESULT_OK. If
 * CityUtils.isDirectlyCity accepts the first city's province, the page lists that city's districts
 * instead and returns the tapped district directly. Otherwise a city with no districts is wrapped
 * into a UserDistrict with empty district fields, and a city with districts opens a district page
 * whose answer arrives in onActivityResult and is passed back. onCreate runs initData before
 * initUi, so the lists are sorted before the adapter is built on them.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.UserChooseAreaAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.CityUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description : 城市选择的页面
 */

public class LocationCityEditActivity extends BaseActivity {

    private List<UserCity> mUserCityList;
    private List<UserDistrict> mUserDistrictList;
    private UserChooseAreaAdapter mCityAdapter;

    private ImageButton mBackIBtn;
    private ListView cityListview;
    private TextView titleTV;
    /**
     * True when the page lists the first city's districts instead of cities; it is set once in
     * onCreate, before initUi and the click listener read it.
     */
    private boolean isDistrict = false;
    private View shadeView;
    /**
     * Length in milliseconds of the shade view's fade-in.
     */
    private final int TIME_ANIMATION_SHADE = 450;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setIsTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_choose_city);

        // The extra is cast without a check; if it is missing the list is null, sorting is skipped
        // and initUi returns before attaching an adapter.
        mUserCityList = (List<UserCity>) getIntent().getSerializableExtra("userCityList");

        // Only the first entry's province decides the mode; in district mode mUserDistrictList is
        // that city's district list, otherwise it stays null.
        if (CollectionUtils.isNotEmpty(mUserCityList) && CityUtils.isDirectlyCity(mUserCityList.get(0).getProvinceName())) {
            isDistrict = true;
            mUserDistrictList = mUserCityList.get(0).getDistrictList();
        }

        initData();
        initUi();
        initListener();
    }

    private void showShadeAnimation() {
        // Fades the shade view from fully transparent (0) to opaque (1.0) over
        // TIME_ANIMATION_SHADE milliseconds.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(TIME_ANIMATION_SHADE);
        shadeView.startAnimation(alphaAnimation);
    }

    private void initData() {
        if (CollectionUtils.isNotEmpty(mUserCityList)) {
            // The Intent's list is sorted in place by upper-cased spell name, so letter case does
            // not change the order; e.g. beijing and Anqing sort as ANQING before BEIJING. Each
            // entry needs a non-null spell name.
            Collections.sort(mUserCityList, new Comparator<UserCity>() {
                @Override
                public int compare(UserCity lhs, UserCity rhs) {
                    return lhs.getSpellName().toUpperCase().compareTo(rhs.getSpellName().toUpperCase());
                }
            });
        }

        if (CollectionUtils.isNotEmpty(mUserDistrictList)) {
            Collections.sort(mUserDistrictList, new Comparator<UserDistrict>() {
                @Override
                public int compare(UserDistrict lhs, UserDistrict rhs) {
                    return lhs.getSpellName().toUpperCase().compareTo(rhs.getSpellName().toUpperCase());
                }
            });
        }

    }

    private void initListener() {
        cityListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In district mode each row holds a UserDistrict and in city mode a UserCity,
                // matching the list that initUi gave the adapter.
                if (isDistrict) {
                    UserDistrict district = (UserDistrict) parent.getItemAtPosition(position);
                    if (district == null) {
                        return;
                    }
                    //直接回调返回 district信息
                    setIntentResult(district);
                } else {
                    UserCity city = (UserCity)parent.getItemAtPosition(position);
                    // A city whose district list is empty is returned at once as a UserDistrict
                    // built by newUserDistric, and the district page is skipped.
                    if (city.getDistrictList().size() == 0) { //跳过选择区页面
                        setIntentResult(newUserDistric(city));
                    } else {
                        if (city == null) {
                            return;
                        }
                        // The district page is opened for a result; its answer is handled in
                        // onActivityResult.
                        UIHelper.showLocationDistrictActivityForResult(LocationCityEditActivity.this, city.getDistrictList());
                    }
                }
            }
        });
    }

    /**
     * Copies the city's IDs, names and spell name into a new UserDistrict and sets the district ID
     * and name to empty strings, so the caller gets one result type whether or not a district was
     * chosen.
     */
    private UserDistrict newUserDistric(UserCity city) {
        UserDistrict district = new UserDistrict();
        district.setCityID(city.getCityID());
        district.setCityName(city.getCityName());
        district.setDistrictID("");
        district.setDistrictName("");
        district.setProvinceID(city.getProvinceID());
        district.setProvinceName(city.getProvinceName());
        district.setSpellName(city.getSpellName());
        return district;
    }

    private void initUi() {
        View mViewStatusBar = findViewById(R.id.view_status_bar);
        int statusBarHeight = Utils.getStatusBarHeight();
        // From API 19 on, the status-bar placeholder gets full width and the measured status bar
        // height; on older versions it keeps the size from the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            mViewStatusBar.setLayoutParams(layoutParams);
        }
        ImageView mIgvBgBlur = (ImageView) findViewById(R.id.igv_bg_blur);
        // The background uses the first one available of the blurred bitmap, the default bitmap,
        // and the bundled default_bg drawable.
        if (ApiManager.getHallHomeApi().getBlurBgBitmap() != null) {
            mIgvBgBlur.setImageBitmap(ApiManager.getHallHomeApi().getBlurBgBitmap());
        } else if (ApiManager.getHallHomeApi().getDefalutBitmap() != null) {
            mIgvBgBlur.setImageBitmap(ApiManager.getHallHomeApi().getDefalutBitmap());
        } else {
            mIgvBgBlur.setImageResource(R.drawable.default_bg);
        }
        titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText("修改城市");

        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shadeView = findViewById(R.id.view_shade);
        View backTV = findViewById(R.id.tv_back);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cityListview = (ListView) findViewById(R.id.lv_location);
        // The adapter gets the list that matches the mode; if that list is null the method returns
        // and the ListView has no adapter.
        if (isDistrict) {
            if (mUserDistrictList == null) {
                return;
            }
            mCityAdapter = new UserChooseAreaAdapter(mContext, mUserDistrictList);
            cityListview.setAdapter(mCityAdapter);
        } else {
            if (mUserCityList == null) {
                return;
            }
            mCityAdapter = new UserChooseAreaAdapter(mContext, mUserCityList);
            cityListview.setAdapter(mCityAdapter);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 112 is handled: the selectArea extra is cast
        // to UserDistrict and passed to this page's own caller, which also finishes this page.
        if (resultCode == Activity.RESULT_OK && requestCode == 112) {
            Serializable object = data.getSerializableExtra("selectArea");
            LogUtil.i("zht", "object:" + object);
            setIntentResult((UserDistrict) object);
        }
    }

    /**
     * Every completed choice ends here: the district is put under selectArea, RESULT_OK is set and
     * the page finishes.
     */
    private void setIntentResult(UserDistrict district) {
        Intent intentResult = new Intent();
        intentResult.putExtra("selectArea", district);
        setResult(Activity.RESULT_OK, intentResult);
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
