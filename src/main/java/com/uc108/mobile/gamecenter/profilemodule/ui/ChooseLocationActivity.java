/*
 * Shows a location picker made of a GPS-located area, hot cities, a choice history, a province
 * list with a city drill-down, and keyword search. Each choice goes one of two ways, chosen by the
 * isFromWeb intent extra. Normally it is saved through ProfileConfigUtils as the last choice and
 * added to the history, a LOCATION_MODIFY event is posted on EventBusManager, analytics events are
 * logged and the screen finishes. For web callers the ids and names are instead posted as a JSON
 * string under SETCITY_TOH5, and the GPS, history, hot-city and current-selection sections are
 * hidden. Provinces with districts open a city screen for a result, which onActivityResult handles
 * the same way.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.UserCity;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.api.profile.bean.UserProvince;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.cache.ProfileCacheManager;
import com.uc108.mobile.gamecenter.profilemodule.request.HallLocationManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.SearchCityAdapter;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.UserChooseAreaAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.LeakUtil;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import ct.tcy.location.TcyLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择位置
 */
public class ChooseLocationActivity<T> extends BaseActivity {
    /**
     * Filled only by getLocation's onResult, with the province and city suffix strings removed;
     * the district is kept as returned.
     */
    String locateProvince, locateCity, locateDistrict;
    /**
     * Read once in onCreate from the "isFromWeb" extra and defaulting to false; when true, choices
     * are posted to the web page instead of being saved locally.
     */
    private boolean isFromWeb;
    /**
     * Optional "from" extra; when it is non-empty, a second analytics event named from +
     * "&modify_city_success" is logged next to the plain one.
     */
    private String from;
    private EditText mSearchEt;
    private LinearLayout mSearchKeyLL;
    private TextView selectCityTv;
    private List<UserProvince> mOriginProvinceList = new ArrayList<>();
    /**
     * Typed by T because the cache search can return UserCity or UserDistrict items; the reference
     * is replaced on every non-empty search and handed to the adapter again.
     */
    private List<T> mSearchKeyList = new ArrayList<>();
    /**
     * True when a last-chosen city was stored; getLocation uses it to decide whether the GPS tile
     * gets the selected or the plain background.
     */
    private boolean isCitySelected = false;
    // 省市地区选择列表
    ListView mLvLocation;
    // 查询结果列表
    private ListView mSearchResultListView;
    LinearLayout mLLytGpsCity;
    LinearLayout mLlytHotCity;
    LinearLayout mLlytHotCityContainer;
    LinearLayout mLlytCityHistoryContainter;
    LinearLayout mLlytCityHistory;
    private View shadeView;
    /**
     * Duration in milliseconds of the shade fade-in used by showShadeAnimation.
     */
    private final int TIME_ANIMATION_SHADE = 450;
    TextView mTvGps;
    RelativeLayout gpsRl, cityAllRl;
    /**
     * Display city captured before the layout is set; if it is empty, a successful GPS fix posts a
     * location-modify event by itself.
     */
    private String currentCity;
    private ImageButton mBackIBtn;
    UserChooseAreaAdapter provinceAdapter;
    private SearchCityAdapter searchCityAdapter;
    /**
     * Starts true and is set by the GPS callbacks: true after onResult, false after onError. The
     * GPS tile click reads it to either accept the located area or retry, so a tap before the
     * first result arrives is taken as acceptance.
     */
    private boolean requestSuccessed = true;
    private LinearLayout mCurrentSelectCityLL; //当前选择的城市及区
    private TextView mCurretnSelectCityTV;

    /**
     * Posts the event with an empty Object payload, then shows the success toast through
     * runOnUiThread so the toast is created on the main thread whichever thread calls this.
     */
    private void sendLocationModifyBroadcast() {
        EventBusManager.post("LOCATION_MODIFY", new Object());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLongToastNoRepeat("位置切换成功");
            }
        });
    }

    /**
     * setIsTint is called before super.onCreate, and "from" and currentCity are read before the
     * layout. initUI must run first because hideCity, initListener and initData all use the views
     * it looks up, and initData ends by starting the GPS request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setIsTint(false);
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        currentCity = getShowCity();
        setContentView(R.layout.activity_choose_location);
        isFromWeb = getIntent().getBooleanExtra("isFromWeb", false);
        initUI();
        hideCity();
        initListener();
        initData();
    }

    /**
     * Fades shadeView from fully transparent (0) to opaque (1) over TIME_ANIMATION_SHADE
     * milliseconds.
     */
    private void showShadeAnimation() {
        AlphaAnimation shadeLlAnimation = new AlphaAnimation(0, 1);
        shadeLlAnimation.setDuration(TIME_ANIMATION_SHADE);
        shadeView.startAnimation(shadeLlAnimation);
    }

    /**
     * For web callers only the search box and the province list stay visible; the GPS, history,
     * hot-city and current-selection sections are hidden.
     */
    private void hideCity() {
        if (isFromWeb) {
            mLLytGpsCity.setVisibility(View.GONE);
            mLlytCityHistoryContainter.setVisibility(View.GONE);
            mLlytHotCityContainer.setVisibility(View.GONE);
            mCurrentSelectCityLL.setVisibility(View.GONE);
        }
    }

    /** 事件监听 */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both back controls close the screen without changing the stored location.
            if (v == mBackIBtn || v.getId() == R.id.tv_back) {
                finish();
            } else if (v == mLLytGpsCity) {
                // After a successful fix, a non-web tap sets IsIgnoreDituiCity to true and stores
                // three empty strings as the last choice, so no manual choice remains. A web tap
                // only closes the screen. After a failed fix the tap starts a new location request
                // instead.
                if (requestSuccessed) {
                    if (!isFromWeb) {
                        ProfileConfigUtils.getInstance().setIsIgnoreDituiCity(true);
                        ProfileConfigUtils.getInstance().setLastChoiceLocation("", "", "");
                        sendLocationModifyBroadcast();
                        EventUtil.onEvent("modify_city_success");
                        if (!TextUtils.isEmpty(from)) {
                            EventUtil.onEvent(from + "&modify_city_success");
                        }
                    }
                    finish();
                } else {
                    getLocation();
                }
            } else if (v == selectCityTv) {
                finish();
            }
        }
    };

    private void initListener() {
        // 省市列表点击事件
        mLvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserProvince userProvince = (UserProvince) parent.getItemAtPosition(position);
                if (userProvince != null && !CollectionUtils.isEmpty(userProvince.getCityList())) {
                    // Only the first city's district list is checked. If it is empty, the province
                    // is taken as a single-level area and chosen directly, with its name stored as
                    // both province and city and an empty district.
                    if (CollectionUtils.isEmpty(userProvince.getCityList().get(0).getDistrictList())) {
                        if (isFromWeb) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // The keys here match the other web payloads, which use
                                // "ProvinceID".
                                jsonObject.put("ProvinceID", userProvince.getProvinceID());
                                jsonObject.put("ProvinceName", userProvince.getProvinceName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendSetCityToH5Broadcast(jsonObject.toString());
                        } else {
                            ProfileConfigUtils.getInstance().setLastChoiceLocation(userProvince.getProvinceName(), userProvince.getProvinceName(), "");
                            // 历史记录
                            ProfileConfigUtils.getInstance().addChooseLocationHistory(userProvince.getProvinceName(), userProvince.getProvinceName(), "");
                            sendLocationModifyBroadcast();
                            EventUtil.onEvent("modify_city_success");
                            if (!TextUtils.isEmpty(from)) {
                                EventUtil.onEvent(from + "&modify_city_success");
                            }
                        }
                        finish();
                    } else {
                        // Otherwise the province's cities open in another screen for a result, and
                        // the chosen district comes back through onActivityResult.
                        UIHelper.showLocationCityActivityForResult(ChooseLocationActivity.this, userProvince.getCityList());
                    }
                }
            }
        });
        // Touching either list hides the soft keyboard; returning false leaves the event to the
        // list, so scrolling and item clicks still work.
        mLvLocation.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissInputMethod();
                return false;
            }
        });
        mSearchResultListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissInputMethod();
                return false;
            }
        });
        // Only afterTextChanged does work, so every edit reruns the search against the full
        // current text.
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchResult(s);
            }
        });
        // Result rows can be UserCity or UserDistrict items, and any other object is ignored. For
        // a city the district name and id both stay "", so the web payload and the saved choice
        // carry an empty district.
        mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                String provinceName = "", cityName = "", districtName = "", provinceId = "", cityId = "", districtId = "";
                if (object instanceof UserCity) {
                    UserCity userCity = (UserCity) object;
                    provinceName = userCity.getProvinceName();
                    cityName = userCity.getCityName();
                    provinceId = userCity.getProvinceID();
                    cityId = userCity.getCityID();
                    districtId = "";
                } else if (object instanceof UserDistrict) {
                    UserDistrict userDistrict = (UserDistrict) object;
                    provinceName = userDistrict.getProvinceName();
                    cityName = userDistrict.getCityName();
                    districtName = userDistrict.getDistrictName();
                    provinceId = userDistrict.getProvinceID();
                    cityId = userDistrict.getCityID();
                    districtId = userDistrict.getDistrictID();
                } else {
                    return;
                }
                if (isFromWeb) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ProvinceID", provinceId);
                        jsonObject.put("ProvinceName", provinceName);
                        jsonObject.put("CityID", cityId);
                        jsonObject.put("CityName", cityName);
                        jsonObject.put("DistrictID", districtId);
                        jsonObject.put("DistrictName", districtName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendSetCityToH5Broadcast(jsonObject.toString());
                } else {
                    ProfileConfigUtils.getInstance().setLastChoiceLocation(provinceName, cityName, districtName);
                    // 历史记录
                    ProfileConfigUtils.getInstance().addChooseLocationHistory(provinceName, cityName, districtName);
                    sendLocationModifyBroadcast();
                    EventUtil.onEvent("modify_city_success");
                    if (!TextUtils.isEmpty(from)) {
                        EventUtil.onEvent(from + "&modify_city_success");
                    }
                }
                finish();
            }
        });
    }

    /**
     * The keyword is trimmed first, so input such as "  " counts as empty and brings back the
     * province list. Non-empty input shows the result list only when the cache returns matches;
     * otherwise the province list stays visible.
     */
    private void searchResult(Editable s) {
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            mSearchKeyLL.setVisibility(View.GONE);
            mLvLocation.setVisibility(View.VISIBLE);
            return;
        }
        mSearchKeyList.clear();
        // Unchecked cast: the cache's return is taken as List<T>, and its items are sorted out by
        // instanceof only when a row is clicked.
        mSearchKeyList = (List<T>) ProfileCacheManager.getInstance().getSearchCity(keyword);
        if(CollectionUtils.isNotEmpty(mSearchKeyList)){
            mSearchKeyLL.setVisibility(View.VISIBLE);
            // The adapter gets the untrimmed text, while the cache lookup used the trimmed
            // keyword.
            searchCityAdapter.setSearchResult(mSearchKeyList, s.toString());
            mLvLocation.setVisibility(View.GONE);
        } else {
            mSearchKeyLL.setVisibility(View.GONE);
            mLvLocation.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {

        String hotCities[] = getResources().getStringArray(R.array.hot_cities);
        String hotProvinces[] = getResources().getStringArray(R.array.hot_provinces);
        // Tile width for a three-column grid. For example, with a 1080 px wide screen and
        // dip2px(60f) returning 180, itemWH is (1080 - 180) / 3 = 300 px.
        int itemWH = (getResources().getDisplayMetrics().widthPixels - PxUtils.dip2px(60f)) / 3;
        LinearLayout.LayoutParams gpsParams = new LinearLayout.LayoutParams(itemWH, PxUtils.dip2px(36f));
        gpsParams.setMargins(PxUtils.dip2px(8f), 0, 0, 0);
        gpsRl.setLayoutParams(gpsParams);
        // selectCityTv shares gpsRl's parameter object, so both get the same width, height and
        // left margin.
        selectCityTv.setLayoutParams(gpsParams);
        selectCityTv.setPadding(0, 0, 0, 0);
        // Rows are rounded up: with 7 hot cities, (7 + 2) / 3 = 3 rows, and the last row gets one
        // tile because only index 6 is below 7.
        for (int i = 0; i < (hotCities.length + 2) / 3; i++) {
            LinearLayout llytLine = new LinearLayout(mContext);
            for (int j = 0; j < 3; j++) {
                if ((i * 3 + j) < hotCities.length) {
                    TextView hotCity = new TextView(mContext);
                    hotCity.setBackgroundResource(R.drawable.bg_search_history_item);
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(itemWH, PxUtils.dip2px(36f));
                    tvParams.setMargins(PxUtils.dip2px(8f), PxUtils.dip2px(8f), 0, 0);
                    hotCity.setLayoutParams(tvParams);
                    hotCity.setGravity(Gravity.CENTER);
                    // Province and city suffix strings are removed before display and storage.
                    // hotProvinces is read at the same index as hotCities, so the two arrays are
                    // paired by position.
                    final String city = hotCities[i * 3 + j].replace(getString(R.string.city), "");
                    final String province = hotProvinces[i * 3 + j].replace(getString(R.string.province), "");
                    hotCity.setText(city);
                    hotCity.setSingleLine();
                    hotCity.setEllipsize(TextUtils.TruncateAt.END);
                    hotCity.setTextColor(getResources().getColor(R.color.color_search_tv_text));
                    // The small text dimension comes back in pixels, so it is converted to dip and
                    // then applied with the DIP unit.
                    hotCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PxUtils.px2dip(getResources().getDimension(R.dimen.text_size_small)));
                    hotCity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileConfigUtils.getInstance().setLastChoiceLocation(province, city, "");
                            // 历史记录
                            ProfileConfigUtils.getInstance().addChooseLocationHistory(province, city, "");
                            sendLocationModifyBroadcast();
                            EventUtil.onEvent("modify_city_success");
                            if (!TextUtils.isEmpty(from)) {
                                EventUtil.onEvent(from + "&modify_city_success");
                            }
                            finish();
                        }
                    });
                    llytLine.addView(hotCity);
                }
            }
            mLlytHotCity.addView(llytLine);
        }
        // The history section depends only on the stored city history string; when it is empty the
        // section stays hidden.
        if (TextUtils.isEmpty(ProfileConfigUtils.getInstance().getChooseCityHistory())) {
            mLlytCityHistoryContainter.setVisibility(View.GONE);
        } else {
            renderCityHistortContainer(itemWH);
        }

        // The label prefers the last district over the last city, and it is shown only when a city
        // is stored.
        String lastCity = ProfileConfigUtils.getInstance().getLastChoiceCity();
        String lastDistrict = ProfileConfigUtils.getInstance().getLastChoiceDistrict();
        if (!TextUtils.isEmpty(lastCity)) {
            selectCityTv.setVisibility(View.VISIBLE);
            isCitySelected = true;
            if (TextUtils.isEmpty(lastDistrict)) {
                selectCityTv.setText(lastCity);
            } else {
                selectCityTv.setText(lastDistrict);
            }
        } else {
            selectCityTv.setVisibility(View.GONE);
            isCitySelected = false;
        }
        // Location is requested last, after the GPS tile and its sizing exist, because the
        // callbacks update those views.
        getLocation();
    }

    /**
     * Rebuilds the history grid from three comma-separated strings paired by index. The province
     * split uses limit -1, which keeps trailing empty entries, while the city and district splits
     * drop them. For example, districts "A,," splits to just ["A"], so entries 1 and 2 fall back
     * to "" through the length check below.
     */
    private void renderCityHistortContainer(final int itemWH) {
        // The container is hidden for web callers even when history exists.
        if (isFromWeb) {
            mLlytCityHistoryContainter.setVisibility(View.GONE);
        } else {
            mLlytCityHistoryContainter.setVisibility(View.VISIBLE);
        }
        String[] citys = ProfileConfigUtils.getInstance().getChooseCityHistory().split(",");
        String[] provices = ProfileConfigUtils.getInstance().getChooseProvinceHistory().split(",", -1);
        String[] districts = ProfileConfigUtils.getInstance().getChooseDistrictHistory().split(",");
        for (int i = 0; i < (citys.length + 2) / 3; i++) {
            LinearLayout llytLine = new LinearLayout(mContext);
            for (int j = 0; j < 3; j++) {
                if ((i * 3 + j) < citys.length) {
                    TextView hotCity = new TextView(mContext);
                    hotCity.setBackgroundResource(R.drawable.bg_search_history_item);
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(itemWH, PxUtils.dip2px(36f));
                    tvParams.setMargins(PxUtils.dip2px(8f), PxUtils.dip2px(8f), 0, 0);
                    hotCity.setLayoutParams(tvParams);
                    hotCity.setGravity(Gravity.CENTER);
                    hotCity.setSingleLine();
                    hotCity.setTextColor(getResources().getColor(R.color.color_search_tv_text));
                    hotCity.setEllipsize(TextUtils.TruncateAt.END);
                    final String city = citys[i * 3 + j].replace(getString(R.string.city), "");
                    final String province = provices[i * 3 + j].replace(getString(R.string.province), "");
                    final String district = districts.length > i * 3 + j ? districts[i * 3 + j] : "";
                    hotCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PxUtils.px2dip(getResources().getDimension(R.dimen.text_size_small)));
                    // An entry with a district is labelled by the district; otherwise it is
                    // labelled by the city.
                    if (TextUtils.isEmpty(district)) {
                        hotCity.setText(city);
                    } else {
                        hotCity.setText(district);
                    }
                    hotCity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Web callers only close the screen here; non-web taps store the entry
                            // again as the last choice and in the history.
                            if (!isFromWeb) {
                                ProfileConfigUtils.getInstance().setLastChoiceLocation(province, city, district);
                                // 历史记录
                                ProfileConfigUtils.getInstance().addChooseLocationHistory(province, city, district);
                                sendLocationModifyBroadcast();
                                EventUtil.onEvent("modify_city_success");
                                sendUmengEvent(from);
                            }
                            finish();
                        }
                    });
                    llytLine.addView(hotCity);
                }
            }
            mLlytCityHistory.addView(llytLine);
        }
    }

    /**
     * Logs the from-prefixed analytics event only when from is non-empty; the plain event is
     * logged by the caller.
     */
    private void sendUmengEvent(String from) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        EventUtil.onEvent(from + "&modify_city_success");
    }

    /**
     * Shows a progress dialog and asks HallLocationManager for a fix; both callbacks move their
     * view updates onto the UI thread through runOnUiThread.
     */
    private void getLocation() {
        showProgressDialog(getString(R.string.getting_location), true, true);
        HallLocationManager.getInstance().getLocation(new HallLocationManager.HallLocationListener() {

            @Override
            public void onResult(final String province, final String city, final String dist, String hint) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                dismissProgressDialog();
                Drawable refreshDrawable = getResources()
                        .getDrawable(R.drawable.ic_profile_location);
                mTvGps.setCompoundDrawablesWithIntrinsicBounds(refreshDrawable, null, null, null);
                mTvGps.setCompoundDrawablePadding(5);
                requestSuccessed = true;
                // Suffix strings are removed from province and city, but the tile itself displays
                // only the district.
                locateProvince = province.replace(getString(R.string.province), "");
                locateCity = city.replace(getString(R.string.city), "");
                locateDistrict = dist;
                mTvGps.setText(dist);
                // The selected-style background is used only when no manual city is stored, so the
                // GPS tile reads as the current choice in that case.
                if (isCitySelected) {
                    gpsRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_history_item));
                } else {
                    gpsRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_location_city_select));
                }

                // With no display city at start, a successful fix is announced so that listeners
                // can pick up the located area.
                if (TextUtils.isEmpty(currentCity)) {
                    sendLocationModifyBroadcast();
                }
                    }
                });
            }

            @Override
            public void onError(TcyLocation tcyLocation) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                dismissProgressDialog();
                Drawable refreshDrawable = getResources()
                        .getDrawable(R.drawable.location_refresh_icon);
                mTvGps.setCompoundDrawablesWithIntrinsicBounds(refreshDrawable, null, null, null);
                mTvGps.setCompoundDrawablePadding(5);
                mTvGps.setText(getString(R.string.retry_location));
                requestSuccessed = false;
                gpsRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_history_item));
                ToastUtils.showToastNoRepeat(getString(R.string.get_location_failed));
                    }
                });
            }
        });
    }

    /**
     * The header layout is inflated with a null parent and added to the province list, so the
     * hot-city, history and current-selection views scroll with the list. addHeaderView is called
     * before setAdapter, which ListView requires before API level 19.
     */
    private void initUI() {
        cityAllRl = (RelativeLayout) findViewById(R.id.city_ll);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_location_header, null);
        mLlytHotCity = (LinearLayout) headerView.findViewById(R.id.llyt_hot_city);
        mLlytHotCityContainer = (LinearLayout) headerView.findViewById(R.id.llyt_hot_city_container);
        mLlytCityHistory = (LinearLayout) headerView.findViewById(R.id.llyt_city_history);
        mLlytCityHistoryContainter = (LinearLayout) headerView.findViewById(R.id.llyt_city_history_container);
        selectCityTv = (TextView) headerView.findViewById(R.id.tv_city_select);
        shadeView = findViewById(R.id.view_shade);
        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(mOnClickListener);
        findViewById(R.id.tv_back).setOnClickListener(mOnClickListener);
        mLvLocation = (ListView) findViewById(R.id.lv_location);
        mLvLocation.addHeaderView(headerView);
        // The province list comes from ProfileCacheManager; the search adapter starts with the
        // empty list field and gets its data through setSearchResult.
        mOriginProvinceList = ProfileCacheManager.getInstance().getUserProvinceList(ChooseLocationActivity.this);
        provinceAdapter = new UserChooseAreaAdapter(ChooseLocationActivity.this, mOriginProvinceList);
        mSearchEt = (EditText) findViewById(R.id.et_filter);
        mSearchResultListView = (ListView) findViewById(R.id.search_key_lv);
        mSearchKeyLL = (LinearLayout) findViewById(R.id.search_key_ll);
        searchCityAdapter = new SearchCityAdapter(mContext, mSearchKeyList);
        mSearchResultListView.setAdapter(searchCityAdapter);
        mLvLocation.setAdapter(provinceAdapter);

        mTvGps = (TextView) findViewById(R.id.tv_gps);
        gpsRl = (RelativeLayout) findViewById(R.id.rl_gps);
        mLLytGpsCity = (LinearLayout) findViewById(R.id.llyt_current_city);
        mLLytGpsCity.setOnClickListener(mOnClickListener);
        selectCityTv.setOnClickListener(mOnClickListener);
        ImageView blurIv = (ImageView) this.findViewById(R.id.igv_bg_blur);
        // Background fallback order: the blurred bitmap, then the default bitmap, then the bundled
        // default_bg drawable.
        if (ApiManager.getHallHomeApi().getBlurBgBitmap() != null) {
            blurIv.setImageBitmap(ApiManager.getHallHomeApi().getBlurBgBitmap());
        } else if (ApiManager.getHallHomeApi().getDefalutBitmap() != null) {
            blurIv.setImageBitmap(ApiManager.getHallHomeApi().getDefalutBitmap());
        } else {
            blurIv.setImageResource(R.drawable.default_bg);
        }
        mCurrentSelectCityLL = (LinearLayout) findViewById(R.id.ll_current_select_city);
        mCurretnSelectCityTV = (TextView) findViewById(R.id.tv_current_select_city);
        View statusBarView = findViewById(R.id.view_status_bar);
        int statusHeight = Utils.getStatusBarHeight();
        // On API level 19 and above the status-bar spacer is sized to the status bar height; below
        // that the spacer keeps the size from the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams statusLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
            statusBarView.setLayoutParams(statusLp);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city screen's result with request code 111 and RESULT_OK is handled. The
        // "selectArea" extra is cast to UserDistrict, and the whole district is used for either
        // the web payload or the saved choice.
        if (resultCode == RESULT_OK && requestCode == 111) {
            Serializable object = data.getSerializableExtra("selectArea");
            LogUtil.i("dev", "object:" + object);
            UserDistrict userDistrict = (UserDistrict) object;
            if (isFromWeb) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ProvinceID", userDistrict.getProvinceID());
                    jsonObject.put("ProvinceName", userDistrict.getProvinceName());
                    jsonObject.put("CityID", userDistrict.getCityID());
                    jsonObject.put("CityName", userDistrict.getCityName());
                    jsonObject.put("DistrictID", userDistrict.getDistrictID());
                    jsonObject.put("DistrictName", userDistrict.getDistrictName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendSetCityToH5Broadcast(jsonObject.toString());
            } else {
                ProfileConfigUtils.getInstance().setLastChoiceLocation(userDistrict.getProvinceName(), userDistrict.getCityName(), userDistrict.getDistrictName());
                // 历史记录
                ProfileConfigUtils.getInstance().addChooseLocationHistory(userDistrict.getProvinceName(), userDistrict.getCityName(), userDistrict.getDistrictName());
                sendLocationModifyBroadcast();
            }
            finish();
        }
    }

    /**
     * Posts the JSON text as the event payload; every caller builds it with the ProvinceID and
     * ProvinceName keys, plus the city and district keys when those are known.
     */
    public void sendSetCityToH5Broadcast(String jsonObject) {
        EventBusManager.post("SETCITY_TOH5", jsonObject);
    }

    public void dismissInputMethod() {
        AndroidInputBoard.dismissInputMethod(mContext);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * After the superclass teardown, the keyboard is hidden and LeakUtil.fixInputMethodManagerLeak
     * is called with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissInputMethod();
        LeakUtil.fixInputMethodManagerLeak(this);
    }

    /**
     * Reads the city and district from the profile API's request-header location and asks the same
     * API to turn them into the display string that becomes currentCity.
     */
    private String getShowCity() {
        UserDistrict mCityDistrict = ApiManager.getProfileApi().getMyLocationForRequestHeader(true);
        String city = mCityDistrict.getCityName();
        String dist = mCityDistrict.getDistrictName();
        return ApiManager.getProfileApi().getDisplayCurrentCity(city, dist);
    }
}
