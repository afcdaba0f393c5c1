/*
 * Shows one province's cities, or, for a directly administered city, its districts, for the user
 * to choose from. The list comes from the "userCityList" extra, and the current choice comes from
 * "userSelectCity" or "userSelectDistrict". onCreate decides the mode and filters the list before
 * initUI and initData run, because the adapter is built from the filtered list. Tapping a row, or
 * the header that shows the current choice, hands the item back under "selectArea" with RESULT_OK
 * and closes the screen.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.UserChooseAreaAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.CityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 区域选择界面
 */
public class UserChooseCityActivity extends BaseActivity {

    private ImageButton mBackIBtn;
    private TextView mAreaTV;
    private UserChooseAreaAdapter mCityAdapter;
    private ListView mCityLV;
    private RelativeLayout mSelectAreaRL;
    private List<UserCity> mUserCityList;

    private UserCity mSelectCity;
    private UserDistrict mSelectDistrict;
    private RelativeLayout toolBarRl;

    private List<UserDistrict> mUserDistrictList;
    /**
     * Set once in onCreate. It picks both which list feeds the adapter and which stored choice the
     * header click returns.
     */
    private boolean isDistrict = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_choose_city);
        toolBarRl = findViewById(R.id.toolbar_rl);
        mUserCityList = (List<UserCity>) getIntent().getSerializableExtra("userCityList");
        mSelectCity = (UserCity) getIntent().getSerializableExtra("userSelectCity");
        mSelectDistrict = (UserDistrict) getIntent().getSerializableExtra("userSelectDistrict");
        if (CollectionUtils.isNotEmpty(mUserCityList)) {
            // Only the first entry's province is checked. For a directly administered city, the
            // districts of that first entry are listed instead of the cities.
            if (!CityUtils.isDirectlyCity(mUserCityList.get(0).getProvinceName())) {
                mUserCityList = removeSelectUserCity(mUserCityList, mSelectCity);
            }else {
                isDistrict = true;
                mUserDistrictList = removeSelectUserDistrict(mUserCityList.get(0).getDistrictList(), mSelectDistrict);
            }
        }

        // The three init calls must stay in this order: initData needs mCityLV from initUI, and
        // the listener is attached to that same view.
        initUI();

        initData();

        initInitListener();
    }

    private void initInitListener() {
        mCityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header row, so getItemAtPosition can return the header's
                // data. That data is neither a UserCity nor a UserDistrict, so a tap on it does
                // nothing here; the header's own click listener handles it instead.
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof UserCity) {
                    setSelectReslut((UserCity) obj);
                }
                if (obj instanceof UserDistrict) {
                    setSelectReslut((UserDistrict) obj);
                }
            }
        });
    }

    private void initData() {
        if (isDistrict) {
            mCityAdapter = new UserChooseAreaAdapter(mContext, mUserDistrictList, true);
        }else {
            mCityAdapter = new UserChooseAreaAdapter(mContext, mUserCityList, true);
        }
        mCityLV.setAdapter(mCityAdapter);
    }

    private void initUI() {
        // 只有当前有市的选择时，才显示该部分内容
        View scrollHaderView = LayoutInflater.from(mContext).inflate(R.layout.header_user_choose_city, null);
        mBackIBtn = findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_back).setOnClickListener(mOnClickListener);

        mCityLV = findViewById(R.id.lv_location);
        // The header is added only when there is a current choice, and a district name is shown in
        // preference to a city name. If there is no choice, mSelectAreaRL stays null, so the click
        // check against it never matches.
        if (mSelectCity != null || mSelectDistrict != null) {
            mCityLV.addHeaderView(scrollHaderView);
            mAreaTV = findViewById(R.id.tv_area);
            if (mSelectDistrict != null) {
                mAreaTV.setText(mSelectDistrict.getDistrictName());
            }else {
                mAreaTV.setText(mSelectCity.getCityName());
            }

            mSelectAreaRL = findViewById(R.id.rl_select_area);
            mSelectAreaRL.setOnClickListener(mOnClickListener);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mBackIBtn || v.getId() == R.id.tv_back) {
                finish();
            } else {
                // In district mode the stored district is returned; otherwise the stored city is
                // returned.
                if (v == mSelectAreaRL) {
                    if (isDistrict) {
                        setSelectReslut(mSelectDistrict);
                    }else {
                        setSelectReslut(mSelectCity);
                    }
                }
            }

        }
    };

    /**
     * 去除已经选择的城市
     */
    private List<UserCity> removeSelectUserCity(List<UserCity> userCityList, UserCity userCity) {
        // Sorts the caller's list in place, by spelling name ignoring case, before any filtering.
        Collections.sort(userCityList, new Comparator<UserCity>() {
            @Override
            public int compare(UserCity lhs, UserCity rhs) {
                return lhs.getSpellName().toUpperCase().compareTo(rhs.getSpellName().toUpperCase());
            }
        });
        // With no current choice, the sorted input list itself is returned rather than a new list.
        if (userCity == null) {
            return userCityList;
        }
        List<UserCity> newList = new ArrayList<>();
        for (UserCity item : userCityList) {
            // This is a substring test. If the chosen name is "ABC", both "ABC" and "AB" are
            // dropped, while "ABD" is kept.
            if (!userCity.getCityName().contains(item.getCityName())) {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * 去除已经选择的区县
     */
    private List<UserDistrict> removeSelectUserDistrict(List<UserDistrict> userDistrictList, UserDistrict userDistrict) {
        // Same sort-then-filter rule as removeSelectUserCity, applied to district names.
        Collections.sort(userDistrictList, new Comparator<UserDistrict>() {
            @Override
            public int compare(UserDistrict lhs, UserDistrict rhs) {
                return lhs.getSpellName().toUpperCase().compareTo(rhs.getSpellName().toUpperCase());
            }
        });
        if (userDistrict == null) {
            return userDistrictList;
        }
        List<UserDistrict> newList = new ArrayList<>();
        for (UserDistrict item : userDistrictList) {
            if (!userDistrict.getDistrictName().contains(item.getDistrictName())) {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * 返回选择的结果
     */
    private void setSelectReslut(UserDistrict userDistrict) {
        Intent intent = new Intent();
        intent.putExtra("selectArea", userDistrict);
        setResult(RESULT_OK, intent);
        // Sets the stay and finish animation pair just before the activity finishes.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        finish();
    }

    /**
     * 返回选择的结果
     */
    private void setSelectReslut(UserCity userCity) {
        Intent intent = new Intent();
        intent.putExtra("selectArea", userCity);
        setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        finish();
    }
}
