/*
 * Runs the aggregated game search screen: a text box whose edits drive a short suggestion list, a
 * search action that records the keyword in history and shows up to 15 matching games, a panel of
 * history chips, and a panel of local games. Text edits flow through textWatcher into
 * renderEditView and cleanSearchResult. The search button, the Enter key, suggestion taps and
 * history chips all end in searchGame. The shared searchKey field holds the latest key and is
 * searched again when aggregation data finishes loading. Download broadcasts, game-open and
 * location events and local broadcasts keep both game views and the location label current.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.ct108.download.util.StringUtil;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.adapter.SimpleSearchAggrationAdapter;
import com.cymevo.m.hallhomemodule.ui.aggregation.HomeShowLogic;
import com.cymevo.m.hallhomemodule.ui.aggregation.LocalGameSearchView;
import com.cymevo.m.hallhomemodule.ui.aggregation.SearchResultView;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.basecontent.widget.FlowLayout;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.SearchGameCacheManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索界面（聚合）
 */

public class GameAggregationSearchActivity extends BaseActivity {


    private EditText mSearchET;
    private ListView mSearchKeyLV;

    /**
     * Suggestion rows for the adapter; cleanSearchResult replaces this reference with a fresh
     * cache result, possibly a subList view, on each non-empty edit.
     */
    private List<String> mSearchKeyList = new ArrayList<>();
    private List<AppBean> mSearchGameList = new ArrayList<>();

    /**
     * Gate read by afterTextChanged: cleanSearchResult runs only while this is true, and
     * afterTextChanged sets it back to true each time, so clearing it affects a single text
     * change.
     */
    private boolean mNeedCleanSearchResult = true;

    private LinearLayout mSearchKeyLL;

    private SimpleSearchAggrationAdapter mSimpleSearchAdapter;

    private ImageView mCleanIV;

    /**
     * Maximum suggestion rows; starts at 5 but is recomputed from the screen height by
     * getSearchKeySize before each trim in cleanSearchResult.
     */
    private int searchKeyListSize = 5;

    private GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadBroadcastReceiver;

    private RelativeLayout mGameSearchHistoryRL;
    private FlowLayout mHistoryFlowLayout;

    private TextView searchTv;
    private ImageView mCleanHistoryIgv;

    private LocalGameSearchView localGameSearchView;
    private SearchResultView searchResultView;
    private TextView localTitleTv;

    private Subscriber locationModifySubscriber;
    private TextView locationTv;
    private Subscriber<String> openGameSubscriber;
    private BroadcastReceiver addH5GameReceiver;

    private RelativeLayout mNoDataRL;

    private ImageView bgView;

    private final int TIME_ANIMATION_SHADE = 450;
    /**
     * Upper bound passed to the cache for full search results, used both by searchGame and by the
     * aggregation-data refresh.
     */
    private final int SIZE_MAX_SEARCH_RESULT = 15;

    /**
     * Latest trimmed key, written by the watcher, the Enter key and suggestion taps; the
     * aggregation-data receiver searches it again to refresh results.
     */
    private String searchKey ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsTint(false);
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the soft-input mode applies to the window as the
        // layout is first shown.
        setShowSoftKeyboard();
        setContentView(R.layout.activity_aggregation_game_search);

        // initdata must run before registerAddH5GameReceiver, because addH5GameReceiver is created
        // inside initdata and only registered later.
        initUi();
        initdata();
        initListener();

        registerDownloadBrodacastReceiver();
        registerAggregationDataReceiver();
        registerLocationBroadcastReceiver();
        registerGameOpenBroadcastReceiver();
        registerAddH5GameReceiver();
    }

    private void setShowSoftKeyboard() {



        // When the caller omits the "showKeyboard" extra or passes 0, the keyboard starts hidden;
        // any other value leaves the default soft-input state.
        if (getIntent().getIntExtra("showKeyboard", 0)==0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }

    private void initListener() {
        mSearchET.addTextChangedListener(textWatcher);


        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchGame(mSearchET.getText().toString());
            }
        });

        mSearchKeyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The programmatic setText below fires the text watcher; clearing the flag makes
                // afterTextChanged skip cleanSearchResult, so the suggestion list is not rebuilt
                // for the chosen item.
                mNeedCleanSearchResult = false;//防止触发edittext的监听器的changedListener

                searchKey = (String) parent.getItemAtPosition(position);

                mSearchET.setText(searchKey);

                searchGame(searchKey);

            }
        });

        mCleanIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilds the history chips before clearing the text, so the history panel shows
                // again alongside the emptied box.
                setHistoryFlowLayout();

                mSearchET.setText("");
                searchResultView.setVisibility(View.GONE);
                mNoDataRL.setVisibility(View.GONE);

                // The result list is cleared only here; searchGame later replaces the reference
                // with a new cache result.
                mSearchGameList.clear();
            }
        });

        mSearchET.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Clear icon is shown and the keyboard dismissed on both key-down and key-up,
                    // but the search itself runs only on ACTION_UP, so one press searches once; an
                    // empty trimmed key skips the search.
                    case KeyEvent.KEYCODE_ENTER:
                        searchKey = mSearchET.getText().toString().trim();
                        mCleanIV.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(searchKey)) {
                            switch (event.getAction()) {
                                case KeyEvent.ACTION_UP:
                                    searchGame(searchKey);
                                    break;
                            }
                        }
                        AndroidInputBoard.dismissInputMethod(mContext);
                        break;
                }
                // Returning false leaves the key event unconsumed, so the EditText still processes
                // Enter normally.
                return false;
            }
        });

        mSearchET.addTextChangedListener(textWatcher);

        mCleanHistoryIgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history, then rebuilds the chips; with an empty history
                // setHistoryFlowLayout hides the whole panel.
                ApiManager.getHallApi().cleanSearchKeywordHistory();
                setHistoryFlowLayout();
            }
        });

        locationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiManager.getHallApi().showChooseLocationActivity(mContext);
            }
        });

        setLocationData();
    }

    /**
     * Reads the request-header location and asks the profile API for a display name; an empty name
     * falls back to the country string, and a non-empty one is limited to 5 characters for the
     * label.
     */
    private void setLocationData() {
        UserDistrict userDistrict = ApiManager.getProfileApi().getMyLocationForRequestHeader(true);
        String province = userDistrict.getCityName();
        String city = userDistrict.getDistrictName();
        String userLocation = ApiManager.getProfileApi().getDisplayCurrentCity(province, city);
        if (!TextUtils.isEmpty(userLocation)) {
            locationTv.setText(StringUtil.getStringWithLength(userLocation, 5));
        } else {
            locationTv.setText(mContext.getString(R.string.country));
        }
    }

    private void initdata() {

        mSimpleSearchAdapter = new SimpleSearchAggrationAdapter(mContext, mSearchKeyList);
        mSearchKeyLV.setAdapter(mSimpleSearchAdapter);

        //本地游戏搜索结果
        List<AppBean> localAppBeans = HomeShowLogic.getInstance().getLocalAppBeans();

        // With no local games the view is made INVISIBLE, which keeps its layout space, and is fed
        // a list holding one blank AppBean instead of an empty list; the title is removed with
        // GONE.
        if (CollectionUtils.isEmpty(localAppBeans)) {
            localGameSearchView.setVisibility(View.INVISIBLE);
            ArrayList<AppBean> arrayList = new ArrayList<>();
            arrayList.add(new AppBean());
            localGameSearchView.setData(arrayList);
            localTitleTv.setVisibility(View.GONE);
        }else{
            showLocalTitle();
            localGameSearchView.setVisibility(View.VISIBLE);
            localGameSearchView.setData(localAppBeans);
        }

        setHistoryFlowLayout();

        // Created here but registered in registerAddH5GameReceiver; it reloads local games only
        // when the list is non-empty and its size differs from what the view shows, e.g. 6 stored
        // against 5 shown triggers setData, while 5 against 5 does not.
        addH5GameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<AppBean> localAppBeans = HomeShowLogic.getInstance().getLocalAppBeans();
                int count = 0;
                if (localAppBeans != null) {
                    count = localAppBeans.size();
                }
                if (count > 0) {
                    if (localGameSearchView.getAppBeanSize() != count) {
                        localGameSearchView.setData(localAppBeans);
                    }
                }
            }
        };
    }


    private void initUi() {

        mCleanIV = (ImageView) findViewById(R.id.clear_iv);
        mSearchET = (EditText) findViewById(R.id.search_et);
        mSearchKeyLL = (LinearLayout) findViewById(R.id.search_key_ll);
        mSearchKeyLV = (ListView) findViewById(R.id.search_key_lv);
        mGameSearchHistoryRL = (RelativeLayout) findViewById(R.id.game_search_history_rl);
        mHistoryFlowLayout = (FlowLayout) findViewById(R.id.history_flowlayout);
        searchTv = (TextView) findViewById(R.id.tv_search);
        localGameSearchView = (LocalGameSearchView) findViewById(R.id.view_localgame);
        searchResultView = (SearchResultView) findViewById(R.id.view_searchresult);

        mCleanHistoryIgv = (ImageView) findViewById(R.id.clean_history_tv);
        localTitleTv = (TextView) findViewById(R.id.tv_localtitle);
        locationTv = (TextView) findViewById(R.id.tv_location);

        mNoDataRL = (RelativeLayout) findViewById(R.id.no_data_rl);

        ((ImageButton) findViewById(R.id.ibtn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        });

        bgView = (ImageView) findViewById(R.id.igv_bg_blur);
        // Background choice: blurred bitmap first, then the default bitmap, then the bundled
        // drawable when both are null.
        if (ApiManager.getHallHomeApi().getBlurBgBitmap() != null) {
            bgView.setImageBitmap(ApiManager.getHallHomeApi().getBlurBgBitmap());
        } else if (ApiManager.getHallHomeApi().getDefalutBitmap() != null) {
            bgView.setImageBitmap(ApiManager.getHallHomeApi().getDefalutBitmap());
        } else {
            bgView.setImageResource(R.drawable.default_bg);
        }

        //沉浸式
        View satusBarView = findViewById(R.id.view_status_bar);
        int statusBarHeight = Utils.getStatusBarHeight();
        // On KitKat and later the spacer view is sized to the status bar height so content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            satusBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
        }
    }

    /**
     * 根据游戏名关键字 搜索结果动态改变
     */
    private void cleanSearchResult(Editable editable) {
        // Empty trimmed text hides suggestions and results and brings history back; otherwise the
        // no-data and result panels are hidden while suggestions are rebuilt.
        searchKey = editable.toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            mSearchKeyLL.setVisibility(View.GONE);
            searchResultView.setVisibility(View.GONE);
            setHistoryFlowLayout();
        } else {

            mNoDataRL.setVisibility(View.GONE);
            searchResultView.setVisibility(View.GONE);


            // The true flag asks the cache for the suggestion form of the list, unlike the false
            // flag used in searchGame for full results.
            mSearchKeyList = (List<String>) SearchGameCacheManager.getInstance().getSearchGameList(searchKey, true, GameMode.MODE_CLASSIC);
            getSearchKeySize();
            // The list is cut to the screen-based limit; a negative limit, from a screen shorter
            // than the fixed layout space, is replaced by min(5, size) first so subList never
            // receives a negative end.
            if (mSearchKeyList.size() > searchKeyListSize) {
                if (searchKeyListSize < 0) {
                    searchKeyListSize = Math.min(5, mSearchKeyList.size());
                }
                mSearchKeyList = mSearchKeyList.subList(0, searchKeyListSize);
            }
            // Suggestions and history are exclusive: a non-empty list hides history, and an empty
            // one hides suggestions and redraws history.
            if (CollectionUtils.isNotEmpty(mSearchKeyList)) {
                mSearchKeyLL.setVisibility(View.VISIBLE);
                mSimpleSearchAdapter.setSearchResult(mSearchKeyList, searchKey);
                mGameSearchHistoryRL.setVisibility(View.GONE);
            } else {
                mSearchKeyLL.setVisibility(View.GONE);
                setHistoryFlowLayout();
            }
        }
    }

    /**
     * Rows that fit below a fixed 438 dp block at 45 dp each; e.g. if dip2px scales by 3 on a 1920
     * px screen, (1920 - 1314) / 135 is about 4.5, stored as 4.
     */
    private void getSearchKeySize() {
        int height = Utils.displayMetrics().heightPixels;
        double size = (height - PxUtils.dip2px(463 - 25f)) / PxUtils.dip2px(45);
        this.searchKeyListSize = (int) size;
    }

    /**
     * Clear icon visibility follows the trimmed text, so whitespace-only input keeps it hidden; it
     * also rewrites searchKey on every keystroke.
     */
    private void renderEditView(CharSequence text) {
        searchKey = text.toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            mCleanIV.setVisibility(View.INVISIBLE);
        } else {
            mCleanIV.setVisibility(View.VISIBLE);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            renderEditView(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped once after programmatic setText calls, which clear the flag beforehand; it
            // is restored to true here either way.
            if (mNeedCleanSearchResult) {
                cleanSearchResult(s);
            }
            mNeedCleanSearchResult = true;
        }
    };

    /**
     * Rebuilds the history chips from one stored string whose entries are joined by "!&!&"; each
     * split entry becomes an inflated TextView added to the FlowLayout.
     */
    private void setHistoryFlowLayout() {
        mHistoryFlowLayout.removeAllViews();
        String searchHistory = ApiManager.getHallApi().getSearchKeywordHistory();
        // An empty stored string hides the history panel and leaves the FlowLayout empty, since
        // removeAllViews already ran.
        if (TextUtils.isEmpty(searchHistory)) {
            mGameSearchHistoryRL.setVisibility(View.GONE);
        } else {

            mGameSearchHistoryRL.setVisibility(View.VISIBLE);
            final String[] searchHistorys;
            searchHistorys = searchHistory.split("!&!&");
            for (int i = 0; i < searchHistorys.length; i++) {
                // Captures the loop index so each chip's click handler searches its own full
                // entry, not the shortened display text.
                final int j = i;
                TextView v = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_tv_search_history_aggretation, mHistoryFlowLayout, false);

                // Entries longer than 6 characters show their first 5 plus "..."; e.g. a
                // 7-character name shows 5 characters and the ellipsis, while a 6-character name
                // is shown whole.
                if (searchHistorys[i].length() > 6) {
                    String string = searchHistorys[i].substring(0, 5) + "...";
                    v.setText(string);
                } else {
                    v.setText(searchHistorys[i]);
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNeedCleanSearchResult = false;//防止触发edittext的监听器的changedListener
                        mSearchET.setText(searchHistorys[j]);
                        searchGame(searchHistorys[j]);
                    }
                });
                mHistoryFlowLayout.addView(v);
            }
        }
    }

    private void searchGame(String searchName) {
        searchGame(searchName, true);
    }

    /**
     * Always hides the suggestion list first, even when the key is empty and the method returns
     * early.
     */
    private void searchGame(String searchName, boolean from) {

        mSearchKeyLL.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchName)) {
            return;
        }
        // Records the key, rebuilds the chips so the stored history stays current, then hides the
        // history panel for the result view.
        ApiManager.getHallApi().addSearchKeywordHistory(searchName);
        setHistoryFlowLayout();
        mGameSearchHistoryRL.setVisibility(View.GONE); // 搜索要隐藏历史搜索记录

        // Full results, capped at 15, from the classic game mode; an empty or null result shows
        // the no-data panel instead.
        mSearchGameList = (List<AppBean>) SearchGameCacheManager.getInstance().getSearchGameList(searchName, false, GameMode.MODE_CLASSIC, SIZE_MAX_SEARCH_RESULT);

        if (CollectionUtils.isNotEmpty(mSearchGameList)) {

            searchResultView.setVisibility(View.VISIBLE);
            searchResultView.setData(mSearchGameList);
            mNoDataRL.setVisibility(View.GONE);

            // The keyboard is dismissed only when results were found, and only if the input method
            // service is available.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {

                AndroidInputBoard.dismissInputMethod(mSearchET);
            }
        } else {
            searchResultView.setVisibility(View.GONE);
            mNoDataRL.setVisibility(View.VISIBLE);
        }
    }


    private void registerDownloadBrodacastReceiver() {
        // Forwards each download lifecycle event to both game views keyed by task id or package
        // name; most handlers return early when localGameSearchView is null, and each checks
        // searchResultView separately.
        GameDownloadListener gameDownloadListener = new GameDownloadListener() {
            @Override
            public void onNewDownload(DownloadTask downloadTask) {
                if (localGameSearchView != null) {
                    localGameSearchView.updateDownload(downloadTask.getId(), true);
                }
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), false);
                }
            }

            @Override
            public void onDownloadUpdated(DownloadTask downloadTask) {
                // Silent tasks are ignored unless their status matches the one value checked here;
                // a null local view also stops the update.
                if ((downloadTask.getIsSilent() && downloadTask.getStatus() != 128) || localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), true);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), true);
                }
            }

            @Override
            public void onDownloadSuccessed(DownloadTask downloadTask) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), true);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), true);
                }
            }

            @Override
            public void onDownloadStart(DownloadTask downloadTask) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), true);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), true);
                }
            }

            @Override
            public void onDownloadRetry(DownloadTask downloadTask) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), true);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), true);
                }
            }

            @Override
            public void onDownloadResumed(DownloadTask downloadTask) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), true);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), true);
                }
            }

            @Override
            public void onDownloadPaused(DownloadTask downloadTask) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), true);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), true);
                }
            }

            @Override
            public void onDownloadFailed(DownloadTask downloadTask) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), false);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), false);
                }
            }

            @Override
            public void onDownloadCanceled(DownloadTask downloadTask) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), false);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), false);
                }
            }

            @Override
            public void onApkInstall(String pkgName) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(pkgName, false);
                if (searchResultView != null) {
                    searchResultView.updateDownload(pkgName, false);
                }
            }

            @Override
            public void onIngoreUpdate(AppBean appBean) {
                if (localGameSearchView == null) {
                    return;
                }
                if (appBean == null) {
                    return;
                }
                // Maps the ignored app to its download task by package name; with no bean or no
                // task there is nothing to refresh.
                DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
                if (downloadTask == null) {
                    return;
                }
                localGameSearchView.updateDownload(downloadTask.getId(), false);
                if (searchResultView != null) {
                    searchResultView.updateDownload(downloadTask.getId(), false);
                }
            }

            @Override
            public void onApkUnInstall(String pkgName) {
                if (localGameSearchView == null) {
                    return;
                }
                localGameSearchView.updateDownload(pkgName, false);
                if (searchResultView != null) {
                    searchResultView.updateDownload(pkgName, false);
                }
            }
        };

        // The receiver wraps the listener above and is registered through GameBroadCastManager
        // with this activity.
        mDownloadBroadcastReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(gameDownloadListener);
        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mDownloadBroadcastReceiver);
    }

    /**
     * 将视图按给定坐标重新定位
     */
    public static void setLayout(View v, int startViewX, int startViewY) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(v.getLayoutParams());

        margin.setMargins(startViewX, startViewY, Utils.displayMetrics().widthPixels - startViewX - margin.width, Utils.displayMetrics().heightPixels - startViewY - margin.height);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        v.setLayoutParams(layoutParams);
    }

    private void registerAggregationDataReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_AGGREGATION_DATA_INITED");
        // Fired when aggregation data is ready: it closes the progress dialog opened by the
        // location subscriber, refreshes local games from the first page, searches the current
        // searchKey again and refreshes the location label.
        BroadcastManager.getInstance().registerLocalReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dismissProgressDialog();
                boolean isEmpty = CollectionUtils.isEmpty(HomeShowLogic.getInstance().getLocalAppBeans());
                if (isEmpty) {
                    localGameSearchView.setVisibility(View.INVISIBLE);
                    localTitleTv.setVisibility(View.INVISIBLE);
                } else {
                    localGameSearchView.setVisibility(View.VISIBLE);
                    localGameSearchView.showFirstPage();
                    localGameSearchView.setData(HomeShowLogic.getInstance().getLocalAppBeans());
                    showLocalTitle();
                }


                // Re-runs the last key against the fresh cache; updateDownload with a null id is
                // used to refresh every item's download state.
                if (searchResultView != null) {
                    mSearchGameList = (List<AppBean>) SearchGameCacheManager.getInstance().getSearchGameList(searchKey, false, GameMode.MODE_CLASSIC, SIZE_MAX_SEARCH_RESULT);
                    searchResultView.setData(mSearchGameList);
                    searchResultView.updateDownload(null, true);
                }

                setLocationData();
            }
        }, intentFilter);

    }

    public void showLocalTitle() {

        // Uses the local app bean's gameName as the title when one exists, otherwise the fixed
        // local-games label.
        localTitleTv.setText(HomeShowLogic.getInstance().getLocalAppBean() != null ? HomeShowLogic.getInstance().getLocalAppBean().gameName : "本地游戏");
        localTitleTv.setVisibility(View.VISIBLE);
    }

    private void registerLocationBroadcastReceiver() {
        locationModifySubscriber = new Subscriber() {
            @Override
            @Subscribe
            public void onChange(Object obj) {
                // Shows the progress dialog 100 ms after a location change, posting to the current
                // thread's looper; the aggregation-data receiver dismisses it once new data
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                    }
                }, 100);
            }
        };

        EventBusManager.register("LOCATION_MODIFY", locationModifySubscriber);
    }


    private void registerAddH5GameReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD_H5_GAME");
        BroadcastManager.getInstance().registerLocalReceiver(this, addH5GameReceiver, intentFilter);
    }

    private void registerGameOpenBroadcastReceiver() {
        openGameSubscriber = new Subscriber<String>() {
            @Override
            @Subscribe
            public void onChange(String gamePackageName) {
                // Empty package names are ignored; otherwise both views refresh the opened game's
                // state.
                if (TextUtils.isEmpty(gamePackageName)) {
                    return;
                }
                if (localGameSearchView != null) {
                    localGameSearchView.updateDownload(gamePackageName, true);
                }
                if (searchResultView != null) {
                    searchResultView.updateDownload(gamePackageName, true);
                }
            }

        };

        EventBusManager.register("_OPEN_GAME", openGameSubscriber);
    }


    /**
     * Uploads hot keywords tagged with this activity's request tag, and only when the list is
     * non-empty.
     */
    private void uploadSearKeywords(List<HotKeyword> keywords) {
        if (CollectionUtils.isNotEmpty(keywords)) {
            ApiManager.getHallApi().uploadSearchKeyword(keywords, getRequestTag());
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both EventBus subscribers registered in onCreate so they stop receiving events
        // after the activity ends.
        super.onDestroy();
        EventBusManager.unregister("LOCATION_MODIFY", locationModifySubscriber);
        EventBusManager.unregister("_OPEN_GAME", openGameSubscriber);
    }
}
