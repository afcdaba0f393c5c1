/*
 * Shows a paged list of nearby users, filtered by the saved sex setting, once a location fix is
 * available. onCreate builds the views and asks HallLocationManager for a location. Both outcomes
 * go to isHaveLocation, which either shows a GPS or no-fix message or requests page 1. Page 1
 * requests go through nearbyListListener, which falls back to a per-user disk cache and
 * re-requests when the server answers with cacheCode. Pull-to-refresh and load-more go through
 * nearbyListListener2, which never reads the cache. Shared fields (pageIndex, maxPageIndex,
 * haveShowListview, haveShowCache, isReponse, repeatNumber) and two Handler runnables coordinate
 * these paths, so any new request path must reset them the way onRefresh does.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.widget.ConfirmButton;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.NearbyPerson;
import com.uc108.mobile.gamecenter.profilemodule.request.HallLocationManager;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.NearbyAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import ct.tcy.location.TcyLocation;

import java.util.ArrayList;
import java.util.List;

public class NearbyActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshRecyclerView pullToRefreshListView;
    /**
     * Backing list handed to NearbyAdapter; showListview clears it for page 1 and appends to it
     * for later pages, and item clicks index into it by position.
     */
    private List<NearbyPerson> mStrings = new ArrayList<NearbyPerson>();
    private NearbyAdapter nearbyAdapter;
    private int width;
    private double longitude;
    private double latitude;
    /**
     * Upper bound for load-more, never above 5; showListview lowers it to the current page once
     * the reported total has been reached.
     */
    private int maxPageIndex = 5;//最多请求第几页
    private int pageIndex = 1;
    private int pageSize = 20;
    private String mSex;
    private String sex;
    private LinearLayout nullLinearLayout;

    private EmptyView mEmptyView;
    private RelativeLayout relativeLayout;
    private static final int FIRST_PAGE = 1; // 页数从第一页开始
    private LinearLayout gpsNotOpenLL;
    private ConfirmButton noNearbyBackBtn;
    private static final int TYPE_ERROR = 1;
    private static final int TYPE_ZERO = 2;
    private Button selectButton;
    private boolean haveShowListview;
    private int lastLocateState;
    /**
     * Result code that nearbyListListener treats as cached data: it shows such data only on the
     * first attempt and then schedules a delayed re-request.
     */
    private int cacheCode = 304;
    /**
     * Set by nearbyListListener on any result or error; the 4-second cache runnable only shows
     * cached data while this is still false.
     */
    private boolean isReponse;
    private CacheHelper<List<NearbyPerson>> mNearbyCacheHelper = new CacheHelper();
    /**
     * Counts delayed re-requests made by repeatRunable; getTrueData stops scheduling once it
     * reaches repeatMaxNumber and resets it to 0.
     */
    private int repeatNumber;
    private int repeatMaxNumber = 2;
    /**
     * Ensures the disk cache is drawn at most once, whether the timer runnable or loadCache reads
     * it first.
     */
    private boolean haveShowCache;
    private Handler mHandler = new Handler();
    /**
     * Posted 4000 ms after a page-1 request by showListviewFromTime; if no response has arrived by
     * then, it shows the cache saved under "nearbyList" plus the user ID, together with the total
     * count stored alongside it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("cdh run ");
            if (!isReponse) { //如果数据还没有返回
                mNearbyCacheHelper.openObject("nearbyList" + UserDataCenter.getInstance().getUserID(),
                        new CacheHelper.CacheListener<List<NearbyPerson>>() {
                            @Override
                            public void onRead(List<NearbyPerson> object) {
                                if (CollectionUtils.isNotEmpty(object)) {//能拿到缓存
                                    if (haveShowCache) {//如果已经展示数据了就不走了
                                        return;
                                    }
                                    showPulltorefreshListview();
                                    showListview(ProfileConfigUtils.getInstance().getNearbyCacheAllNumber(UserDataCenter.getInstance().getUserID() + "") + "", object, pageIndex);
                                    haveShowCache = true;
                                }
                            }
                        });
            }
        }
    };
    /**
     * Re-reads the saved filter on each run rather than using the field, then requests page 1
     * through nearbyListListener. With repeatMaxNumber 2 and repeated cacheCode answers: run 1
     * sets the count to 1, run 2 sets it to 2, and the next getTrueData resets it to 0 without
     * posting again.
     */
    private Runnable repeatRunable = new Runnable() {
        @Override
        public void run() {
            repeatNumber++;
            sex = ProfileConfigUtils.getInstance().getNearbySetting();
            getNearbyPersonsOnly(FIRST_PAGE, pageSize, sex); //无论如何再次去请求一下
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        width = Utils.displayMetrics().widthPixels;
        // Views must exist before getLocation, because its callbacks hide and show them.
        initUi();
        getLocation();
    }

    private void cancelRequest() {
        RequestManager.getInstance().cancelAll(getRequestTag());
    }

    /**
     * @Description: 得到地理坐标
     */
    private void getLocation() {
        // Success and error both end in isHaveLocation, which reads the coordinates from the
        // manager instead of from the callback arguments.
        HallLocationManager.getInstance().getLocationForResult(new HallLocationManager.HallLocationListener() {
            @Override
            public void onResult(String province, String city, String district, String street) {
                LogUtil.e("province:" + province);
                isHaveLocation();
            }

            @Override
            public void onError(TcyLocation tcyLocation) {
                super.onError(tcyLocation);
                isHaveLocation();
            }
        });
    }

    /**
     * @Description: 确定有没有获取到定位数据
     */
    private void isHaveLocation() {
        // True only when a coordinate is near zero and the GPS provider is off; the no-content
        // message is shown instead of a reload button.
        if (needShowGpsOpenText()) {
            showFailEmptyView(false);
            return;
        }
        longitude = HallLocationManager.getInstance().getLongitude();
        latitude = HallLocationManager.getInstance().getLatitude();
        // Both coordinates within 1e-5 of zero count as no fix. The dialog cannot be cancelled,
        // and its only button closes the activity.
        if (Math.abs(longitude) < 1e-5f && Math.abs(latitude) < 1e-5f) {
            mEmptyView.setVisibility(View.INVISIBLE);
            new HallAlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.dialog_title_tips))
                    .setDescription(getString(R.string.dialog_tips_not_locate))
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        } else {
            sex = ProfileConfigUtils.getInstance().getNearbySetting();
            // The refresh listener is attached only here, so pull-to-refresh and load-more do
            // nothing until a usable location exists.
            initListener();
            // Without a network, the failure view with a reload button is shown and no request is
            // sent.
            if (!NetUtils.hasNetWork()) {
                showFailEmptyView();
                return;
            }
            // pageIndex is still FIRST_PAGE here, so getNearbyPersons also starts the cache timer.
            getNearbyPersons(pageIndex, pageSize, sex);
        }
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(onRefreshListener2);
    }

    private void initUi() {
        mEmptyView = (EmptyView) findViewById(R.id.emptyview_nearby);
        mEmptyView.setLoading(R.string.loading);
        nullLinearLayout = (LinearLayout) findViewById(R.id.no_nearby_ll);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.toolbar_rl);
        selectButton = (Button) findViewById(R.id.bt_nearby_select);
        selectButton.setOnClickListener(this);
        pullToRefreshListView = (SwipeRefreshRecyclerView) findViewById(R.id.lv_nearby);
        gpsNotOpenLL = (LinearLayout) findViewById(R.id.ll_gps_not_open);
        noNearbyBackBtn = (ConfirmButton) findViewById(R.id.btn_back_no_nearby);
        noNearbyBackBtn.setOnClickListener(this);
        gpsNotOpenLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
    }

    private void showDialog() {
        View vPopupWindow = LayoutInflater.from(this).inflate(R.layout.popwindow_nearby, null);
        Button positive = (Button) vPopupWindow.findViewById(R.id.btn_nearby_positive);
        Button negative = (Button) vPopupWindow.findViewById(R.id.btn_nearby_negative);
        RadioGroup radioGroup = (RadioGroup) vPopupWindow.findViewById(R.id.rg_nearby);
        final RadioButton rbAll = (RadioButton) vPopupWindow.findViewById(R.id.rb_all);
        final RadioButton rbMan = (RadioButton) vPopupWindow.findViewById(R.id.rb_man);
        final RadioButton rbWoman = (RadioButton) vPopupWindow.findViewById(R.id.rb_woman);
        // A stored value of "all" or an empty string checks the All option; any other unknown
        // value leaves no option checked.
        mSex = ProfileConfigUtils.getInstance().getNearbySetting();
        if ("all".equals(mSex) || "".equals(mSex)) {
            rbAll.setChecked(true);
        }
        if ("man".equals(mSex)) {
            rbMan.setChecked(true);
        }
        if ("woman".equals(mSex)) {
            rbWoman.setChecked(true);
        }
        //创建Dialog样式
        final Dialog dialog = new HallAlertDialog.Builder(this)
                .setContentView(vPopupWindow)
                .create();
        //显示弹窗
        dialog.show();
        // Only updates mSex; nothing is saved or requested until the positive button is pressed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbAll.getId()) {
                    mSex = "all";
                }
                if (checkedId == rbMan.getId()) {
                    mSex = "man";
                }
                if (checkedId == rbWoman.getId()) {
                    mSex = "woman";
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileConfigUtils.getInstance().setNearbySetting(mSex);
                // Re-requests only when the choice differs from the active filter, restarting
                // paging at page 1 with the limit of 5. Results go through nearbyListListener, so
                // the cache fallback applies, but no cache timer is started.
                if (!mSex.equals(sex)) {
                    pageIndex = FIRST_PAGE;
                    maxPageIndex = 5;
                    getNearbyPersonsOnly(pageIndex, pageSize, mSex);
                }
                // Updated after the request because the request uses mSex directly, and later
                // refresh and load-more calls read sex.
                sex = mSex;
                dialog.dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_nearby_select) {
            showDialog();
        } else if (id == R.id.btn_back_no_nearby || id == R.id.ibtn_back || id == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Only a page-1 request schedules the delayed cache display.
     */
    public void getNearbyPersons(int pageIndex, int pageSize, String sex) {
        getNearbyPersonsOnly(pageIndex, pageSize, sex);
        if (pageIndex == FIRST_PAGE) {
            showListviewFromTime();
        }
    }

    /**
     * 获取附近人
     */
    public void getNearbyPersonsOnly(int pageIndex, int pageSize, String sex) {
        // Maps the filter to -1, 0 or 1 via returnSex.
        int sexI = returnSex(sex);

        // Unix time in seconds 72 hours (259200 s) before now, sent with the query.
        long tooLocateTime = (System.currentTimeMillis() / 1000L) - (72 * 60 * 60);
        ProfileRequestManager.getNearbyPersonListData(nearbyListListener, longitude, latitude, pageSize, pageIndex, sexI, tooLocateTime, getRequestTag());
    }

    /**
     * 获取附近人(不缓存)
     */
    public void getNearbyPersonsNotCache(int pageIndex, int pageSize, String sex) {
        // Same query as getNearbyPersonsOnly, but results go to nearbyListListener2, which shows a
        // failure view instead of reading the disk cache.
        int sexI = returnSex(sex);

        long tooLocateTime = (System.currentTimeMillis() / 1000L) - (72 * 60 * 60);
        ProfileRequestManager.getNearbyPersonListData(nearbyListListener2, longitude, latitude, pageSize, pageIndex, sexI, tooLocateTime, getRequestTag());
    }

    private void showListviewFromTime() {
        mHandler.postDelayed(runnable, 4000);
    }

    private void showNullLinearlayout() {
        // Once a list has been drawn, an empty answer leaves it on screen; onRefresh clears this
        // flag.
        if (haveShowListview) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.GONE);
        nullLinearLayout.setVisibility(View.VISIBLE);
    }

    private void showPulltorefreshListview() {
        mEmptyView.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
        nullLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Callers pass FIRST_PAGE, which equals TYPE_ERROR, so with no cache the failure view is
     * shown. TYPE_ZERO would show the empty layout instead.
     */
    private void loadCache(final int type) {
        mNearbyCacheHelper.openObject("nearbyList" + UserDataCenter.getInstance().getUserID(),
                new CacheHelper.CacheListener<List<NearbyPerson>>() {
                    @Override
                    public void onRead(List<NearbyPerson> object) {
                        if (CollectionUtils.isNotEmpty(object)) {//能拿到缓存
                            if (haveShowCache) {//已经展示过缓存就不走了
                                return;
                            }
                            showPulltorefreshListview();
                            // Draws with the pageIndex field, so the cached list replaces the
                            // current list only when paging is at page 1.
                            showListview(ProfileConfigUtils.getInstance().getNearbyCacheAllNumber(UserDataCenter.getInstance().getUserID() + "") + "", object, pageIndex);
                            haveShowCache = true;
                        } else {
                            if (FIRST_PAGE == type) {
                                showFailEmptyView();
                            } else if (type == TYPE_ZERO) {
                                showNullLinearlayout();
                            }
                        }
                    }
                });
    }

    /**
     * Schedules repeatRunable 5 seconds out while fewer than repeatMaxNumber re-requests have run;
     * otherwise it resets the counter so a later flow starts from zero.
     */
    private void getTrueData() {
        if (repeatNumber >= repeatMaxNumber) {
            repeatNumber = 0;
            return;
        }
        mHandler.postDelayed(repeatRunable, 5000);
    }

    private void saveCache(String totalCountS, List<NearbyPerson> list) {
        // Cache entries are keyed per user ID, so each account reads back only its own list and
        // total.
        mNearbyCacheHelper.saveObject("nearbyList" + UserDataCenter.getInstance().getUserID(), list);
        // totalCountS must be numeric; Integer.parseInt throws NumberFormatException otherwise.
        ProfileConfigUtils.getInstance().setKeyNearbycacheAllNumber(Integer.parseInt(totalCountS), UserDataCenter.getInstance().getUserID() + "");
    }

    /**
     * "woman" maps to 1 and "man" to 0; "all", an empty string, null or anything else maps to -1.
     */
    private int returnSex(String sex) {
        int s = -1;
        if ("woman".equals(sex)) {
            s = 1;
        } else if ("man".equals(sex)) {
            s = 0;
        }
        return s;
    }

    private void showListview(String totalCountS, List<NearbyPerson> list, int pageIndex) {
        // Set before any filtering, so even a page reduced to nothing by the self filter blocks
        // later empty and failure views.
        haveShowListview = true;
        if (pageIndex == FIRST_PAGE) {
            mStrings.clear();
        }
        for (NearbyPerson nearbyPerson : list) {
            // Drops the signed-in user by comparing IDs as strings; every other entry gets its
            // friend flag, and friends also get their remark, from isFriend.
            if (!nearbyPerson.getUserid().equals(ProfileManager.getInstance().getUserProfile().getUserId() + "")) {
                if (isFriend(nearbyPerson)) {
                    nearbyPerson.setFriend(true);
                } else {
                    nearbyPerson.setFriend(false);
                }
                mStrings.add(nearbyPerson);
            }
        }
        if (pageIndex == FIRST_PAGE) {
            // Page 1 builds a new adapter and click listener each time; later pages reuse the
            // adapter and only notify it of the appended rows.
            nearbyAdapter = new NearbyAdapter(this, mStrings, width);
            pullToRefreshListView.setAdapter(nearbyAdapter);
            pullToRefreshListView.setRefreshEnabled(true);
            pullToRefreshListView.setLoadMoreEnable(true);
            nearbyAdapter.setOnItemClickListener(new Section.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object model, int position) {
                    if (CommonUtils.isFastDouleClick()) {
                        return;
                    }
                    LogUtil.e("cdh:   " + position);
                    // Position indexes mStrings directly, which holds the same rows the adapter
                    // was given.
                    NearbyPerson nearbyPerson = mStrings.get(position);
                    UIHelper.showUserinfoActivity(mContext, ProfileManager.getInstance().getUserProfile().getUserId() + "", nearbyPerson.getUserid(), "附近的人");
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object model, int position) {
                    return false;
                }
            });
        } else {
            nearbyAdapter.notifyDataSetChanged();
        }

        // Caps paging at the page that covered the total. Example: total 45 with pageSize 20: page
        // 2 gives 45 <= 40, false; page 3 gives 45 <= 60, so maxPageIndex becomes 3.
        if (Integer.parseInt(totalCountS) <= pageSize * pageIndex) {
            maxPageIndex = pageIndex;//总数小于请求过的页数*每页显示个数    说明请求到头了
        }
        pullToRefreshListView.refreshComplete();
    }

    private void showFailEmptyView() {
        // An error after a list is visible leaves that list in place rather than replacing it with
        // the failure view.
        if (haveShowListview) {
            return;
        }
        showFailEmptyView(true);
    }

    private void showFailEmptyView(boolean isGpsUsable) {
        // The filter button is hidden while a failure is shown; both listeners make it visible
        // again on their next result.
        selectButton.setVisibility(View.INVISIBLE);
        nullLinearLayout.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (isGpsUsable) {
            mEmptyView.setLoadFailReason(getString(R.string.load_fail));
            mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetUtils.hasNetWork()) {
                        ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                        return;
                    }
                    mEmptyView.setLoading(R.string.loading);
                    //重新请求一次
                    repeatNumber = 0;
                    // Reload restarts the retry budget and requests page 1 through
                    // nearbyListListener, without the 4-second cache timer.
                    getNearbyPersonsOnly(FIRST_PAGE, pageSize, sex);
                }
            });
        } else {
            mEmptyView.setNoContent(getString(R.string.gps_location_fail));
        }
    }

    SwipeRefreshRecyclerView.OnRefreshListener2 onRefreshListener2 = new SwipeRefreshRecyclerView.OnRefreshListener2() {
        @Override
        public void onRefresh() {
            LogUtil.e("cdh pull");
            // Pending requests and both delayed runnables are dropped so an older response, the
            // cache timer or a retry cannot overwrite the refreshed list.
            cancelRequest();
            mHandler.removeCallbacks(runnable);
            mHandler.removeCallbacks(repeatRunable);
            repeatNumber = 0;
            pageIndex = FIRST_PAGE;
            maxPageIndex = 5;
            // Cleared so that empty or failure views can appear again if the refresh comes back
            // with nothing.
            haveShowListview = false;
            getNearbyPersonsNotCache(pageIndex, pageSize, sex);
        }

        @Override
        public void onLoadMore() {
            // Keeps the limit at 5 at most before comparing it with the current page.
            if (maxPageIndex > 5) {
                maxPageIndex = 5;
            }
            if (pageIndex >= maxPageIndex) {
                // At the last page, TextTask waits one second off the main thread, then shows a
                // "no more" toast and stops the loading indicator.
                new TextTask().execute();
            } else {
                // pageIndex advances before the response arrives, and showListview later reads
                // this field to decide between appending and replacing.
                pageIndex++;
                getNearbyPersonsNotCache(pageIndex, pageSize, sex);
            }
        }
    };

    ProfileRequestManager.NearbyListListener nearbyListListener = new ProfileRequestManager.NearbyListListener() {
        @Override
        public void onResult(int code, String totalCountS, String hasNext, List<NearbyPerson> list) {
            selectButton.setVisibility(View.VISIBLE);
            pullToRefreshListView.refreshComplete();
            isReponse = true;
            // Any hasNext other than "true" is handled like a failed load: the cache is shown if
            // present, otherwise the failure view.
            if (!"true".equals(hasNext)) {
                //读取一下缓存
                loadCache(FIRST_PAGE);
            } else {
                // An empty list answered with cacheCode shows the empty layout only on the first
                // attempt and then schedules a re-request. In both cases an empty list with total
                // "0" is cached.
                if ("true".equals(hasNext) && CollectionUtils.isEmpty(list)) {
                    if (code == cacheCode) {
                        if (repeatNumber <= 0) {
                            showNullLinearlayout();
                        }
                        getTrueData();
                    } else {
                        showNullLinearlayout();
                    }
                    saveCache("0", list);
                } else if (code == cacheCode) {  //如果显示的是缓存数据
                    //延迟获取真实数据
                    if (repeatNumber <= 0) {
                        showPulltorefreshListview();
                        showListview(totalCountS, list, pageIndex);
                        saveCache(totalCountS, list);
                    }
                    getTrueData();
                } else {
                    // A fresh answer is drawn and saved, and no further re-request is scheduled.
                    showPulltorefreshListview();
                    showListview(totalCountS, list, pageIndex);
                    saveCache(totalCountS, list);
                }
            }
        }

        @Override
        public void onError(int code) {
            pullToRefreshListView.refreshComplete();
            isReponse = true;
            // Error -1005 shows the empty layout; every other error tries the cache. Either way, a
            // re-request is scheduled while the retry budget lasts.
            if (-1005 == code) {
                showNullLinearlayout();
            } else {
                //读取一下缓存
                loadCache(FIRST_PAGE);
            }
            getTrueData();
        }
    };

    ProfileRequestManager.NearbyListListener nearbyListListener2 = new ProfileRequestManager.NearbyListListener() {
        @Override
        public void onResult(int code, String totalCountS, String hasNext, List<NearbyPerson> list) {
            pullToRefreshListView.refreshComplete();
            selectButton.setVisibility(View.VISIBLE);
            // Refresh and load-more results never read the cache. Failures only show the failure
            // view if no list has been drawn since the last refresh.
            if (!"true".equals(hasNext)) {
                showFailEmptyView();
            } else {
                if ("true".equals(hasNext) && CollectionUtils.isEmpty(list)) {
                    showNullLinearlayout();
                } else {
                    showPulltorefreshListview();
                    showListview(totalCountS, list, pageIndex);
                    saveCache(totalCountS, list);
                }
            }
        }

        @Override
        public void onError(int code) {
            pullToRefreshListView.refreshComplete();
            showFailEmptyView();
        }
    };

    /**
     * Sleeps in doInBackground so the toast and refreshComplete in onPostExecute run one second
     * later on the main thread.
     */
    class TextTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Toast.makeText(NearbyActivity.this, getString(R.string.toast_not_more_nearby), Toast.LENGTH_LONG)
                    .show();
            pullToRefreshListView.refreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Sets the person's remark from the friend API when it returns true.
     */
    public boolean isFriend(NearbyPerson nearbyPerson) {
        if (ApiManager.getFriendApi().isMyFriend(nearbyPerson.getUserid())) {
            nearbyPerson.setRemark(ApiManager.getFriendApi().getFriendRemark(nearbyPerson.getUserid()));
            return true;
        }
        return false;
    }

    private boolean needShowGpsOpenText() {
        boolean gpsOpened = true;
        boolean isNeedShowText = false;
        // gpsOpened first holds whether either coordinate is near zero, for example longitude 0
        // with latitude 30, and only in that case is the GPS provider queried. Any exception
        // leaves the result false.
        try {
            // 经度或纬度为0时再检查GPS
            gpsOpened = Math.abs(HallLocationManager.getInstance().getLongitude()) < 0.00001f ||
                    Math.abs(HallLocationManager.getInstance().getLatitude()) < 0.00001f;
            if (gpsOpened) {
                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                gpsOpened = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);// 判断GPS模块是否开启
                isNeedShowText = !gpsOpened;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e);
        }
        return isNeedShowText;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needShowGpsOpenText()) {
            // Marks that the GPS prompt was shown, so returning here with GPS enabled triggers one
            // new location request; the initial value 0 keeps the first onStart from repeating the
            // request made in onCreate.
            lastLocateState = 2;
            gpsNotOpenLL.setVisibility(View.VISIBLE);
        } else {
            gpsNotOpenLL.setVisibility(View.GONE);
            if (lastLocateState == 2) {
                lastLocateState = 1;
                getLocation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending cache and retry runnables so neither touches views after the
        // activity is destroyed.
        mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacks(repeatRunable);
    }
}
