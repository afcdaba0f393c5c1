/*
 * Shows the visitors of a profile, grouped under day headings with the newest first. onCreate
 * reads both user ids from the intent and builds the views. When the ids match (the user's own
 * profile), the cached JSON is rendered first, then a network request runs. render sorts the
 * beans, labels each day, drops repeat visitors within a day and sets the group flags the adapter
 * reads. A "304" status, or a network error, starts up to two delayed re-requests through
 * mHandler, and onDestroy cancels any that are pending. The back button and the back key both
 * return mBackCount as the result.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ct108.sdk.profile.ProfileManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.VisitInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.VisitorListAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VisitorListActivity extends BaseActivity {
    private static final String MYTAG = VisitorListActivity.class.getSimpleName();

    private ListView mListView;
    private VisitorListAdapter mVisitorsAdapter;
    private EmptyView mNetErrorView;
    private LinearLayout mNoVisitorView;

    private ImageButton mBackIBtn;
    private String userid = "", friendid = "";
    private boolean isMySelf = false;
    /**
     * Filled from the child activity result with request code 1004, then handed back to the caller
     * and to the hall API on exit.
     */
    private int mBackCount = 0;
    /**
     * Counts delayed re-requests in the current chain; checkStatus resets it to 0 once the chain
     * stops.
     */
    protected int requestForDataNum = 0;
    protected static final int REQUEST_CACHE_MAX_NUM = 2;
    protected static final String CACHE_STATUS_CODE = "304";
    protected static final int DELAY_TIME = 5000;
    private boolean isCacheShowed = false;

    private Handler mHandler = new Handler();
    /**
     * The counter is incremented before fetching, so the checkStatus that follows sees how many
     * retries have already run.
     */
    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            requestForDataNum++;
            getVisitors(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_list);
        initParams();
        initUI();
        // Only the user's own list is cached (saveCache checks the same flag), so cached data
        // appears at once and the request below refreshes it.
        if (isMySelf) {
            loadCache();
        }
        getVisitors(true);
    }

    /**
     * Attached as the reload action in showErrorView. It passes false, so a manual reload never
     * starts the delayed retry chain.
     */
    View.OnClickListener onCliclListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetUtils.hasNetWork()) {
                ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                return;
            }
            mNetErrorView.setLoading(R.string.loading);
            getVisitors(false);
        }
    };

    private void initParams() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        userid = intent.getStringExtra("myid");
        friendid = intent.getStringExtra("friendid");
        LogUtil.d("initparams userid = " + userid + " &friendid = " + friendid);
        // isMySelf drives both loadCache and saveCache.
        if (userid.equals(friendid)) {
            isMySelf = true;
        }
    }

    private void initUI() {
        mNetErrorView = (EmptyView) findViewById(R.id.empty_view);
        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        // Does the same as onBackPressed, so both exits report the back count.
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putResult();
                // 调用大厅接口返回
                ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
                mContext.finish();
                mContext.overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_all_visitors);

        mVisitorsAdapter = new VisitorListAdapter(mContext);
        mListView.setAdapter(mVisitorsAdapter);
        // The adapter also handles row clicks.
        mListView.setOnItemClickListener(mVisitorsAdapter);

        mNetErrorView.setLoading(R.string.loading);
        mNetErrorView.setVisibility(View.VISIBLE);

        mNoVisitorView = (LinearLayout) findViewById(R.id.ll_none);
    }

    private void getVisitors(final boolean needCheckStatus) {
        ProfileRequestManager.getVisitorInfos(new ProfileRequestManager.VisitorListListener() {
            @Override
            public void onResult(boolean success, String status, List<VisitInfoBean> list, String errMsg, String json) {
                // A failed or empty result shows the "no visitors" view rather than the error
                // view, and it leaves the stored cache untouched.
                if (!success || !CollectionUtils.isNotEmpty(list)) {
                    showNoVisitorView();
                } else {
                    // The raw response JSON is cached before rendering, and loadCache parses it
                    // back into the same bean list.
                    saveCache(json);
                    render(list);
                }
                if (needCheckStatus) {
                    checkStatus(status);
                }
            }

            @Override
            public void onError() {
                // Once cached data is on screen, a network error neither replaces it nor schedules
                // a retry.
                if (isCacheShowed)
                    return;
                if (needCheckStatus) {
                    // A network error counts like a "304", so an automatic request retries after
                    // the delay.
                    checkStatus(CACHE_STATUS_CODE);
                }
                showErrorView();
            }
        }, getRequestTag(), userid, friendid);
    }

    private void checkStatus(String status) {
        // Example: the counter starts at 0, so a "304" posts a retry, which raises it to 1. A
        // second "304" posts another, which raises it to 2. A third "304" fails the 2 < 2 test and
        // resets the counter, so a chain makes at most two retries.
        if (status.equals(CACHE_STATUS_CODE) && requestForDataNum < REQUEST_CACHE_MAX_NUM) {
            mHandler.postDelayed(requestRunnable, DELAY_TIME);
        } else {
            requestForDataNum = 0;
        }
    }

    /**
     * The flags set here (first, end, top, last, lastDay, lastFirst) let the adapter draw the day
     * headers and group edges.
     */
    private void render(List<VisitInfoBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            showNoVisitorView();
            return;
        }
        showListView();
        List<VisitInfoBean> visitList = new ArrayList<>();
        // Sorts the passed list in place with the newest first, comparing the date values as
        // strings.
        Collections.sort(list, new Comparator<VisitInfoBean>() {
            @Override
            public int compare(VisitInfoBean o1, VisitInfoBean o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        for (int i = 0; i < list.size(); i++) {
            VisitInfoBean info = list.get(i);

            // The date is a string of seconds that Long.decode parses; multiplying by 1000 gives
            // the milliseconds that Date expects. The formatted text is split at its one space
            // into a day part and a time part.
            String dateStr = sdf.format(new Date(Long.decode(info.getDate()) * 1000));
            String timeStr = dateStr.substring(0, dateStr.indexOf(' '));
            // Both strings come from the same pattern, so the space index of dateStr also cuts
            // today's date down to its day part.
            String curday = sdf.format(new Date()).substring(0, dateStr.indexOf(' '));

            if (matchesYesterday(Long.decode(info.getDate()) * 1000)) {
                timeStr = "昨天";
            } else if (timeStr.equals(curday)) {
                timeStr = "今天";
            }
            // Sets the display label from timeStr, which is still "昨天", "今天" or a yyyy-MM-dd day,
            // while timeStr stays the grouping key.
            setDayValue(info, timeStr);
            info.setHourDate(dateStr.substring(dateStr.indexOf(' ') + 1));

            // map holds the visit ids already taken for each day label. A visitor who appears
            // twice on one day is skipped, so each day lists a visitor once, keeping the newest
            // entry.
            if (map.keySet().contains(timeStr)) {
                if (map.get(timeStr).contains(info.getVisitId())) {
                    continue;
                } else {
                    map.get(timeStr).add(info.getVisitId());
                }
            } else {
                // A new day label closes the previous group by flagging the last added bean as its
                // end. Bean 0 is always added because the map starts empty, so visitList is
                // non-empty whenever i > 0.
                if (i > 0) {
                    visitList.get(visitList.size() - 1).setIsEnd(true);
                }
                map.put(timeStr, new ArrayList<String>());
                map.get(timeStr).add(info.getVisitId());

                info.setIsFirst(true);
            }
            visitList.add(info);
        }
        // After the loop visitList holds at least one bean, so the top and last flags below always
        // have a target.
        matchesLastDay(visitList);
        visitList.get(0).setIsTop(true);
        visitList.get(visitList.size() - 1).setIsLast(true);

        LogUtil.d(MYTAG + "::visitList.size() = " + visitList.size());
        mVisitorsAdapter.setVisitors(visitList);
        // Caches up to five ids for the signed-in user, which is separate from the JSON cache.
        setCache(visitList);
    }

    /**
     * Joins at most five visit ids with commas and drops the trailing comma. Example: ids a, b and
     * c are built as "a,b,c," and stored as "a,b,c". Callers pass a non-empty list.
     */
    private void setCache(List<VisitInfoBean> visitList) {
        StringBuilder showIds = new StringBuilder();
        int count = 0;
        for (VisitInfoBean info : visitList) {
            if (count > 4) {
                break;
            }
            showIds.append(info.getVisitId() + ",");
            count++;
        }
        ProfileConfigUtils.getInstance().setVistorList(
                ProfileManager.getInstance().getUserProfile().getUserId() + "",
                showIds.toString().substring(0, showIds.length() - 1));
    }

    /**
     * Relies on CommonUtils.getShowTime labelling the millisecond time as "昨天".
     */
    private boolean matchesYesterday(Long time) {
        if ("昨天".equals(CommonUtils.getShowTime(time))) {
            return true;
        }
        return false;
    }

    /**
     * Walks backwards from the end and sets lastDay on every bean of the final day group. The walk
     * stops at that group's first bean, which also gets lastFirst.
     */
    private void matchesLastDay(List<VisitInfoBean> visitList) {
        // check if it's last day
        for (int i = visitList.size() - 1; i >= 0; i--) {
            if (visitList.get(i).isFirst()) {
                visitList.get(i).setLastDay(true);
                visitList.get(i).setLastFirst(true);
                break;
            }
            visitList.get(i).setLastDay(true);
        }
    }

    /**
     * Turns a yyyy-MM-dd day into month and day without leading zeros. Example: a day ending in
     * "-03-05" becomes "3月5日". Labels for yesterday and today are used as they are.
     */
    private void setDayValue(VisitInfoBean info, String timeStr) {
        if ("昨天".equals(timeStr) || "今天".equals(timeStr)) {

            info.setDayDate(timeStr);
        } else {
            LogUtil.d("HMT dayVaule = " + timeStr);
            String day1 = timeStr.substring(timeStr.indexOf('-') + 1, timeStr.lastIndexOf('-'));
            String day2 = timeStr.substring(timeStr.lastIndexOf('-') + 1);
            info.setDayDate(delZero(day1) + "月" + delZero(day2) + "日");
        }
    }

    /**
     * Strips leading zeros, so "07" becomes "7" and "10" stays "10". A string of all zeros, such
     * as "00", is returned unchanged because no non-zero character is found.
     */
    private String delZero(String day) {
        for (int i = 0; i < day.length(); i++) {
            char temp = day.charAt(i);
            if (temp != '0') {
                day = day.substring(i);
                break;
            }
        }
        return day;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        switch (requestCode) {
            case 1004:
                mBackCount = data.getIntExtra("backCount", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Sets RESULT_OK with the back count so the launching activity receives it.
     */
    private void putResult() {
        // 返回点击次数
        Intent intent = new Intent();
        intent.putExtra("backCount", mBackCount);
        LogUtil.d(MYTAG + "::putResult()->mBackCount = " + mBackCount);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        putResult();
        // 调用大厅接口返回
        ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
    }

    /**
     * Reads the JSON cached for userid and parses it with Gson. It renders the list, hides the
     * loading view and sets isCacheShowed, which makes later network errors ignored. It does
     * nothing on an empty string or a null parse.
     */
    private void loadCache() {
        String json = ProfileConfigUtils.getInstance().getVisitorListActivityData(userid);
        if (TextUtils.isEmpty(json))
            return;
        Type visitType = new TypeToken<List<VisitInfoBean>>() {
        }.getType();
        List<VisitInfoBean> visitInfoBeanList = new Gson().fromJson(json, visitType);
        if (visitInfoBeanList == null)
            return;
        render(visitInfoBeanList);
        mNetErrorView.setVisibility(View.GONE);
        isCacheShowed = true;
    }

    private void saveCache(String json) {
        if (!isMySelf)
            return;
        ProfileConfigUtils.getInstance().setVisitorListActivityData(userid, json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending delayed retry so it cannot fire after the activity is destroyed.
        mHandler.removeCallbacks(requestRunnable);
    }

    /**
     * Each show method makes exactly one of the error, no-visitor and list views visible.
     */
    private void showErrorView() {
        mNetErrorView.setVisibility(View.VISIBLE);
        mNetErrorView.setReload(R.string.load_fail, onCliclListenr);
        mNoVisitorView.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    private void showNoVisitorView() {
        mListView.setVisibility(View.GONE);
        mNoVisitorView.setVisibility(View.VISIBLE);
        mNetErrorView.setVisibility(View.GONE);
    }

    private void showListView() {
        mListView.setVisibility(View.VISIBLE);
        mNoVisitorView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.GONE);
    }
}
