/*
 * Lists the districts passed in the launching Intent under userDistrictList, sorted by spell name,
 * and returns the tapped UserDistrict to its caller under selectArea with RESULT_OK. It uses the
 * same layout and title as the city page. onCreate calls initUi before initListener because the
 * listeners go on mBackIBtn and the ListView, which initUi looks up.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.UserChooseAreaAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationDistrictActivity extends BaseActivity {
    private List<UserDistrict> mUserDistrictList;
    private UserChooseAreaAdapter mDistrictAdapter;

    private ImageButton mBackIBtn;
    private ListView districtListview;
    private TextView titleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setIsTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_choose_city);

        // The extra is cast without a check; a null list skips sorting and goes to the adapter as
        // it is.
        mUserDistrictList = (List<UserDistrict>) getIntent().getSerializableExtra("userDistrictList");

        initData();
        initUi();
        initListener();
    }

    private void initData() {
        if (CollectionUtils.isNotEmpty(mUserDistrictList)) {
            // Sorts in place by upper-cased spell name, so letter case does not change the order,
            // before initUi builds the adapter on this same list.
            Collections.sort(mUserDistrictList, new Comparator<UserDistrict>() {
                @Override
                public int compare(UserDistrict lhs, UserDistrict rhs) {
                    return lhs.getSpellName().toUpperCase().compareTo(rhs.getSpellName().toUpperCase());
                }
            });
        }
    }

    private void initListener() {
        // mBackIBtn is assigned in initUi, so this method depends on initUi having run first.
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        View backTV = findViewById(R.id.tv_back);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        districtListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is passed back unchanged, and setIntentResult then finishes the
                // page.
                UserDistrict district = (UserDistrict) parent.getItemAtPosition(position);
                setIntentResult(district);
            }
        });
    }

    private void initUi() {
        View mViewStatusBar = findViewById(R.id.view_status_bar);
        int statusBarHeight = Utils.getStatusBarHeight();
        // From API 19 on, the status-bar placeholder is sized to the measured status bar height at
        // full width.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            mViewStatusBar.setLayoutParams(layoutParams);
        }
        ImageView mIgvBgBlur = (ImageView) findViewById(R.id.igv_bg_blur);
        // The background uses the first one available of the blurred bitmap, the default bitmap,
        // and the default_bg drawable.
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
        districtListview = (ListView) findViewById(R.id.lv_location);
        mDistrictAdapter = new UserChooseAreaAdapter(LocationDistrictActivity.this, mUserDistrictList);
        districtListview.setAdapter(mDistrictAdapter);
    }

    /**
     * Puts the district under selectArea, the key that LocationCityEditActivity.onActivityResult
     * reads, then sets RESULT_OK and finishes.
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
