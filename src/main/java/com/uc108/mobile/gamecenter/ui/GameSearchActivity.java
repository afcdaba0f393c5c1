/*
 * Drives a game search screen: a text box whose edits show cached keyword suggestions, chips for
 * past searches and hot keywords, and a result list split into classic and open-room games. Typed
 * edits go through the TextWatcher to cleanSearchResult, which shows suggestions. Every way of
 * committing a search (the search button, Enter, or tapping a chip or suggestion) ends in
 * searchGame, which records the keyword in history and the local database and fills
 * SearchGameAdapter from SearchGameCacheManager. The tap handlers and the watcher share the flag
 * mNeedCleanSearchResult, so filling the box from code does not wipe the results just shown.
 * Download broadcasts and a GAME_CENTER_UPDATE event refresh result rows while the screen is open.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.Context;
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
import android.view.ViewTreeObserver;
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
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.ConfirmButton;
import com.uc108.mobile.basecontent.widget.FlowLayout;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.db.HallDbManager;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.ui.adapter.SearchGameAdapter;
import com.uc108.mobile.gamecenter.ui.adapter.SimpleSearchAdapter;
import com.uc108.mobile.gamecenter.util.HallConfigManager;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.cache.SearchGameCacheManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @className: GameSearchActivity
 * @description: 游戏搜索页面
 */
public class GameSearchActivity extends BaseActivity {

    private ImageButton mBackIB;
    private ImageView mCleanIV;
    private EditText mSearchET;
    private LinearLayout mSearchGameResultLL;
    private CustomRecyclerView mSearchGameResultLV;
    private LinearLayout mSearchKeyLL;
    /**
     * Renders classic and open-room results; created in initData, so the download callbacks and
     * searchGame rely on initData having run first.
     */
    private SearchGameAdapter mSearchGameAdapter;
    /**
     * Renders the suggestion list bound to mSearchKeyLV; cleanSearchResult hands it each new
     * suggestion list through setSearchResult.
     */
    private SimpleSearchAdapter mSimpleSearchAdapter;
    //搜索关键字相关列表
    private List<String> mSearchKeyList = new ArrayList<>();
    //搜索到的游戏列表
    private List<AppBean> mSearchGameList = new ArrayList<>();
    //搜索到的一起玩游戏列表
    private List<AppBean> mSearchPlaytogetherGameList = new ArrayList<>();
    //搜索关键字
    private ListView mSearchKeyLV;
    /**
     * Empty-result panel, shown only by searchGame when both mode lists are empty, and hidden
     * again on any text change.
     */
    private RelativeLayout mNoDataRL;
    //键盘是否显示
    private boolean mKeyBoardIsShowing = false;
    /**
     * Content root whose height the layout listener in initToolBar compares with its window root
     * view.
     */
    private View mRootView;
    //前往游戏中心
    private ConfirmButton mGoGameCenterBTN;
    //flowlayout相关
    private RelativeLayout mGameSearchHistoryRL,mGameHotSearchRL;
    private FlowLayout mHistoryFlowLayout,mHotKeywordFlowLayout;
    //是否需要清除搜索结果标识
    private boolean mNeedCleanSearchResult = true;
    /**
     * History string as returned by the hall API, with entries joined by a separator; reread on
     * every setHistoryFlowLayout call.
     */
    private String mSearchKeywordHistoryStr;
    /**
     * Fallback keyword for Enter on an empty box: the first hot keyword, also shown as the hint;
     * renderEditView clears it on any text change.
     */
    private String mDefaultSearchKeyword;
    //清除历史记录
    private ImageView mCleanHistoryIgv;
    //背景图
    private CtSimpleDraweView bgIgv;
    /**
     * Hot keywords currently drawn; filled from the cache at startup and replaced by the network
     * result in getHotKeywords.
     */
    private List<HotKeyword> mHotKeywordList = new ArrayList<>();
    private CacheHelper<List<HotKeyword>> mHotKeywordCacheHelper = new CacheHelper<>();
    /**
     * Same key for the read in showHotKeywordCacheData and the write in getHotKeywords.
     */
    private static final String HOT_WORDS_CACHE_KEY="mHotKeywordList";
    private GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadBroadcastReceiver;
    //页面来源标识
    private String fromStr;
    /**
     * Chip labels and hint used when no hot keywords are cached or the cached list is empty.
     */
    private static final String[] DEFAULT_HOT_KEYWORDS={"斗地主","斗牛","十三水","赢三张", "德州扑克","中国象棋","打大A","保皇","够级","逮狗腿","双扣","掼蛋"};

    /**
     * Registered in registerBroadcastReceiver and unregistered under the same key in onDestroy.
     */
    private Subscriber gameCenterUpdateSubscriber;
    /**
     * Carries the delayed focus posted by setFocus; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!CtGlobalDataCenter.isWhiteStyle) {
            setIsTint(false);
        } else {
            setIsWhiteToolbar(true);
        }
        super.onCreate(savedInstanceState);
        // 上入场动画
        overridePendingTransition(R.anim.scale_in_big, R.anim.activity_stay);
        setContentView(R.layout.activity_game_search);
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            fromStr = mBundle.getString("from");
        }
        // Order matters: initToolBar sets mRootView, initView binds the views that initData's
        // adapters and the flow layouts use, and initListener's download receiver calls into the
        // adapter created by initData.
        initToolBar();
        initView();
        initData();
        initFlowLayoutData();
        initListener();
        setFocus();
    }


    private void setFocus() {
        // Waits 500 ms before focusing the box and raising the keyboard; it is posted on mHandler
        // so that onDestroy can cancel it if the screen closes first.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mSearchET.requestFocus();
                AndroidInputBoard.showInputMethod(mSearchET);
            }
        }, 500);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        if(mHandler!=null){
            // Drops the pending focus runnable so it cannot run against the views after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        EventBusManager.unregister("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mBackIB = (ImageButton) findViewById(R.id.ibtn_back);
        // Back closes the screen with its own exit animation, paired with the enter animation set
        // in onCreate.
        mBackIB.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        });
        mCleanIV = (ImageView) findViewById(R.id.clear_iv);
        mSearchET = (EditText) findViewById(R.id.search_et);
        mSearchGameResultLL = (LinearLayout) findViewById(R.id.search_game_result_ll);
        mSearchGameResultLV = (CustomRecyclerView) findViewById(R.id.search_game_result_lv);
        // A zero change duration stops RecyclerView's crossfade when download broadcasts call
        // updateItem repeatedly on the same row.
        mSearchGameResultLV.getItemAnimator().setChangeDuration(0);
        mSearchKeyLL = (LinearLayout) findViewById(R.id.search_key_ll);
        mSearchKeyLV = (ListView) findViewById(R.id.search_key_lv);
        mNoDataRL = (RelativeLayout) findViewById(R.id.no_data_rl);
        mGoGameCenterBTN = (ConfirmButton) findViewById(R.id.go_gamecenter_btn);
        mHistoryFlowLayout = (FlowLayout) findViewById(R.id.history_flowlayout);
        mHotKeywordFlowLayout = (FlowLayout) findViewById(R.id.hot_keywords_flowlayout);
        mCleanHistoryIgv = (ImageView) findViewById(R.id.clean_history_tv);
        mGameSearchHistoryRL = (RelativeLayout) findViewById(R.id.game_search_history_rl);
        mGameHotSearchRL = (RelativeLayout) findViewById(R.id.rl_game_hot_keywords);
        bgIgv = (CtSimpleDraweView) findViewById(R.id.igv_bg);
        View viewStatusBar = findViewById(R.id.view_status_bar);
        int statusBarHeight = Utils.getStatusBarHeight();
        // The spacer is resized to the status bar height only in the non-white style on API 19 and
        // above; otherwise it keeps its layout height.
        if (!CtGlobalDataCenter.isWhiteStyle && Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            viewStatusBar.setLayoutParams(params);
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The suggestion adapter starts out with the shared mSearchKeyList; later lists reach it
        // through setSearchResult.
        mSimpleSearchAdapter = new SimpleSearchAdapter(mContext, mSearchKeyList);
        mSearchKeyLV.setAdapter(mSimpleSearchAdapter);
        mSearchGameAdapter = new SearchGameAdapter(mContext,mSearchGameResultLV);
        mSearchGameResultLV.setAdapter(mSearchGameAdapter);
        // The background image comes from the hall home API's home page background.
        HallImageLoader.getInstance().loadImage(bgIgv,ApiManager.getHallHomeApi().getHomePageBg(),true,null);
    }

    private void initFlowLayoutData() {
        setHistoryFlowLayout();
        showHotKeywordCacheData();
    }

    private void showHotKeywordCacheData() {
        // The hot keyword chips are drawn in this callback. A null or empty cached list leaves
        // mHotKeywordList unchanged, which is empty at startup, so setKeywordFlowLayout falls back
        // to the defaults.
        mHotKeywordCacheHelper.openObject(HOT_WORDS_CACHE_KEY, new CacheHelper.CacheListener<List<HotKeyword>>() {
            @Override
            public void onRead(List<HotKeyword> result) {
                if(CollectionUtils.isNotEmpty(result)){
                    mHotKeywordList = result;
                }
                setKeywordFlowLayout();
            }
        });
    }

    /**
     * Clears and rebuilds the history chips on each call, and hides the whole history panel when
     * the stored string is empty.
     */
    private void setHistoryFlowLayout() {
        mHistoryFlowLayout.removeAllViews();
        mSearchKeywordHistoryStr = ApiManager.getHallApi().getSearchKeywordHistory();
        if(TextUtils.isEmpty(mSearchKeywordHistoryStr)){
            mGameSearchHistoryRL.setVisibility(View.GONE);
        }else{
            mGameSearchHistoryRL.setVisibility(View.VISIBLE);
            // Entries are split on the separator, e.g. "abc!&!&xyz" gives the two chips abc and
            // xyz.
            final String[] mSearchHistorys = mSearchKeywordHistoryStr.split("!&!&");
            for(int i=0;i<mSearchHistorys.length;i++){
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_tv_search_history,mHistoryFlowLayout,false);
                int permanentLimit=6;
                // Labels longer than 6 chars are cut to 5 plus an ellipsis: the 8-character
                // "abcdefgh" shows as "abcde...", while a 6-character entry shows whole. A tap
                // still searches the full entry.
                if(mSearchHistorys[i].length()>permanentLimit){
                    String historyStr=mSearchHistorys[i].substring(0,permanentLimit-1)+"...";
                    textView.setText(historyStr);
                }else{
                    textView.setText(mSearchHistorys[i]);
                }

                final int postion = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag goes false before setText so the watcher keeps the results
                        // searchGame is about to show; this path searches with isDirectSearch
                        // true.
                        mNeedCleanSearchResult = false;
                        mSearchET.setText(mSearchHistorys[postion]);
                        searchGame(mSearchHistorys[postion]);
                    }
                });
                mHistoryFlowLayout.addView(textView);
            }
        }
    }

    /**
     * Builds the hot keyword chips from the titles in mHotKeywordList, or from
     * DEFAULT_HOT_KEYWORDS when that list is null or empty, so the array always has an entry at
     * index 0.
     */
    private void setKeywordFlowLayout() {
        mHotKeywordFlowLayout.removeAllViews();
        final String[] mSearchHistorys;
        if(CollectionUtils.isNotEmpty(mHotKeywordList)){
            mSearchHistorys = new String[mHotKeywordList.size()];
            for(int i=0;i<mHotKeywordList.size();i++){
                mSearchHistorys[i] = mHotKeywordList.get(i).getTitle();
            }
        }else{
            mSearchHistorys = DEFAULT_HOT_KEYWORDS;
        }
        // The first keyword becomes both the hint and the Enter fallback.
        mDefaultSearchKeyword=mSearchHistorys[0];
        mSearchET.setHint(mDefaultSearchKeyword);
        for(int i=0;i<mSearchHistorys.length;i++){
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_tv_hot_keyword,mHotKeywordFlowLayout,false);
            textView.setText(mSearchHistorys[i]);
            final int postion = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNeedCleanSearchResult = false;
                    mSearchET.setText(mSearchHistorys[postion]);
                    // The tracking tag appends the chip index: with from "home" and index 2 it is
                    // "home&hot_postion2", and the event logged is that plus "&click". This local
                    // shadows the field of the same name.
                    String fromStr = GameSearchActivity.this.fromStr+"&hot_postion"+postion;
                    EventUtil.onEvent(fromStr+"&click");
                    // Hot-keyword searches pass isDirectSearch false along with the tagged source.
                    searchGame(mSearchHistorys[postion],false,fromStr);
                }
            });
            mHotKeywordFlowLayout.addView(textView);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Uploads the locally recorded keywords when more than one day (86,400,000 ms) has passed
        // since the last successful upload.
        if((System.currentTimeMillis()-HallConfigManager.getInstance().getLastUploadKeywordsTime())> 86400000L){
            uploadSearKeywords(HallDbManager.getKeyWordsList("1"));
        }
        // The network hot keywords fetched here are only stored and cached; the chips already
        // drawn are not rebuilt from this result.
        getHotKeywords();
        registerBroadcastReceiver();
        // 关键字搜索项点击监听
        mSearchKeyLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same one-shot flag as the chip taps, so tapping a suggestion shows results
                // rather than new suggestions.
                mNeedCleanSearchResult = false;
                String itemAtPosition = (String) parent.getItemAtPosition(position);
                mSearchET.setText(itemAtPosition);
                searchGame(itemAtPosition);
            }

        });
        // 输入框清空按钮点击监听
        mCleanIV.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Returns to the idle layout: history and hot panels visible, results and no-data
                // hidden, result list emptied. The setText here fires the watcher with the flag
                // true, so cleanSearchResult's empty branch runs as well.
                setHistoryFlowLayout();
                mGameHotSearchRL.setVisibility(View.VISIBLE);
                mSearchET.setText("");
                mSearchGameResultLL.setVisibility(View.GONE);
                mNoDataRL.setVisibility(View.GONE);
                mSearchGameList.clear();
                mSearchGameAdapter.setAppBeans(mSearchGameList,mSearchPlaytogetherGameList);
            }

        });

        TextView tvSearch = (TextView) findViewById(R.id.tv_search);

        // 搜索按钮点击监听
        tvSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //TODO应该对其做输入内容过滤，如空格输入拦截等
                String searchKeyword = mSearchET.getText().toString().trim();
                // Trimmed empty text is ignored here, unlike Enter, which falls back to the
                // default keyword.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    mCleanIV.setVisibility(View.VISIBLE);
                    searchGame(searchKeyword);
                }
            }
        });
        // 按键点击监听
        mSearchET.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //TODO应该对其做输入内容过滤，如空格输入拦截等
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter searches the trimmed text, or the default hot keyword when the box
                        // is empty and no edit has cleared that default yet.
                        String searchKeyword = mSearchET.getText().toString().trim();
                        mCleanIV.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            searchGame(searchKeyword);
                        }else if(!TextUtils.isEmpty(mDefaultSearchKeyword)){
                            searchGame(mDefaultSearchKeyword);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the key event to the EditText's normal handling.
                return false;
            }
        });
        // 关键字输入框文字变化监听
        mSearchET.addTextChangedListener(textWatcher);
        // 前往游戏中心按钮点击监听
        mGoGameCenterBTN.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                UIHelper.showHallHomeActivity(GameSearchActivity.this);
                finish();
            }

        });
        // 历史记录清除按钮点击监听
        mCleanHistoryIgv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clears the stored history, then rebuilds the chips from whatever history the API
                // now returns.
                ApiManager.getHallApi().cleanSearchKeywordHistory();
                setHistoryFlowLayout();
            }

        });
    }

    private void uploadSearKeywords(List<HotKeyword> usrSearchWords) {
        // Nothing is sent for a null or empty list. On success, the recorded keywords are deleted
        // and the upload time is stamped, which resets the one-day check in initListener. On error
        // both stay, so a later start past the threshold sends them again.
        if(CollectionUtils.isNotEmpty(usrSearchWords)){
            HallRequestManager.getInstance().uploadSearchKeyword(new HallRequestManager.UploadDataListener() {
                @Override
                public void onResult(int resultCode) {
                    HallDbManager.delAllKeyword("1");
                    HallConfigManager.getInstance().setLastUploadKeywordsTime();
                }

                @Override
                public void onError(String msg) {
                    LogUtil.e(msg);
                }
            },usrSearchWords,getRequestTag());
        }
    }

    private void getHotKeywords() {
        HallRequestManager.getInstance().getHotKeyWords(new HallRequestManager.HotKeyWordsListener() {
            @Override
            public void onResult(List<HotKeyword> data) {
                // Replaces the in-memory list and writes it under the shared cache key, where the
                // next showHotKeywordCacheData read will find it.
                mHotKeywordList = data;
                mHotKeywordCacheHelper.saveObject(HOT_WORDS_CACHE_KEY,mHotKeywordList);
            }

            @Override
            public void onError(String msg) {
                LogUtil.e(msg);
            }
        },getRequestTag());
    }
    /**
     * 输入框文字变化监听器 重写onTextChanged方法，当输入框内容变化时，刷新提示文字和清空按钮。
     * 重写afterTextChanged方法，当文字改变后，隐藏无数据提示，并按需清除搜索结果。
     */
    TextWatcher textWatcher = new TextWatcher() {

        // Every change, whether typed or from setText, runs renderEditView here and then
        // afterTextChanged.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            renderEditView(s);
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            mNoDataRL.setVisibility(View.GONE);
            // Consumes the one-shot flag: a fill from code skips the clearing once, and the flag
            // is then back to true for the next edit.
            if(mNeedCleanSearchResult){
                cleanSearchResult(s);
            }
            mNeedCleanSearchResult = true;
        }
    };

    private void renderEditView(CharSequence s) {
        // Any change drops the default keyword and hint, so Enter on a box emptied later searches
        // nothing. The clear icon shows only for non-empty trimmed text; INVISIBLE keeps its space
        // in the layout.
        mDefaultSearchKeyword = "";
        mSearchET.setHint("");
        if (TextUtils.isEmpty(s.toString().trim())) {
            mCleanIV.setVisibility(View.INVISIBLE);
        } else {
            mCleanIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text returns to the history and hot panels. Otherwise old results are emptied, and
     * cached suggestions for the key replace both panels; when nothing matches, the panels stay
     * instead.
     */
    private void cleanSearchResult(Editable s) {
        // 当输入框内容为空时，即清空提示区域内容
        String searchKey = s.toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            mSearchKeyLL.setVisibility(View.GONE);
            mSearchGameResultLL.setVisibility(View.GONE);
            setHistoryFlowLayout();
            mGameHotSearchRL.setVisibility(View.VISIBLE);
        } else {
            mSearchGameResultLL.setVisibility(View.GONE); // 隐藏上次的搜索结果
            mSearchGameList.clear();
            mSearchGameAdapter.setAppBeans(mSearchGameList,mSearchPlaytogetherGameList);
            // Suggestions come from SearchGameCacheManager's lookup over both modes for the
            // trimmed key.
            mSearchKeyList = (List<String>) SearchGameCacheManager.getInstance().getSearchGameListBoth(searchKey,true);
            if (CollectionUtils.isNotEmpty(mSearchKeyList)) {
                mSearchKeyLL.setVisibility(View.VISIBLE);
                mSimpleSearchAdapter.setSearchResult(mSearchKeyList, searchKey);
                mGameSearchHistoryRL.setVisibility(View.GONE);
                mGameHotSearchRL.setVisibility(View.GONE);
            } else {
                mSearchKeyLL.setVisibility(View.GONE);
                setHistoryFlowLayout();
                mGameHotSearchRL.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 监听根布局高度变化，判断软键盘是否显示
     */
    private void initToolBar() {
        mRootView = findViewById(R.id.root_view);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The extra height the window root has beyond the content root; more than 100 px
                // is taken as the keyboard being up. The value is recomputed on every layout pass.
                int diff = mRootView.getRootView().getHeight() - mRootView.getHeight();
                if (diff > 100) {
                    mKeyBoardIsShowing = true;
                } else {
                    mKeyBoardIsShowing = false;
                }
            }
        });
    }

    private void registerBroadcastReceiver() {
        // Every download state change, install, uninstall or ignored update refreshes only the
        // matching row, found by task id or package name.
        mDownloadBroadcastReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {
            @Override
            public void onNewDownload(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadStart(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadPaused(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
                mSearchGameAdapter.updateItem(task.getId());
            }

            @Override
            public void onApkInstall(String packageName) {
                mSearchGameAdapter.updateItem(packageName);
            }

            @Override
            public void onIngoreUpdate(AppBean bean) {
                mSearchGameAdapter.updateItem(bean.gamePackageName);
            }

            @Override
            public void onApkUnInstall(String packageName) {
                mSearchGameAdapter.updateItem(packageName);
            }
        });

        GameBroadCastManager.getInstance().registerDownloadBroadcastReceiver(this, mDownloadBroadcastReceiver);

        gameCenterUpdateSubscriber = new Subscriber<Boolean>() {
            @Override
            @Subscribe
            public void onChange(Boolean msg) {
                // Only a true message refreshes the whole result list, and only once the adapter
                // exists.
                if(msg && mSearchGameAdapter != null){
                    mSearchGameAdapter.notifyDataSetChanged();
                }
            }
        };
        EventBusManager.register("GAME_CENTER_UPDATE", gameCenterUpdateSubscriber);
    }

    private void searchGame(String keyword) {
        // Searches from typing, history chips and suggestions are direct searches tagged with the
        // page's own source.
        searchGame(keyword,true,fromStr);
    }

    /**
     * 游戏搜索方法
     * @param keyword
     */
    private void searchGame(String keyword, boolean isDirectSearch,String fromStr)
    {
        mSearchKeyLL.setVisibility(View.GONE); // 隐藏搜索提示列表
        // Suggestions are hidden even when the keyword is empty and the call returns early.
        if(TextUtils.isEmpty(keyword)){
            return;
        }
        // History is saved and the chips rebuilt before both panels are hidden, so the chips are
        // current when a later edit shows them again.
        HallConfigManager.getInstance().addSearchKeywordHistory(keyword);
        setHistoryFlowLayout();
        mGameSearchHistoryRL.setVisibility(View.GONE);
        mGameHotSearchRL.setVisibility(View.GONE);
        // Also records the keyword in the local table that initListener later uploads.
        HallDbManager.replaceKeyWord(keyword,"1");
        // Two lookups by mode, open-room then classic; results show when either list is non-empty.
        mSearchPlaytogetherGameList = (List<AppBean>) SearchGameCacheManager.getInstance().getSearchGameList(keyword, false, GameMode.MODE_OPEN_ROOM);
        mSearchGameList = (List<AppBean>) SearchGameCacheManager.getInstance().getSearchGameList(keyword, false, GameMode.MODE_CLASSIC);
        if (CollectionUtils.isNotEmpty(mSearchGameList) || CollectionUtils.isNotEmpty(mSearchPlaytogetherGameList)) {
            mSearchGameResultLL.setVisibility(View.VISIBLE); // 显示游戏列表结果
            mNoDataRL.setVisibility(View.GONE);
            mSearchGameAdapter.setAppBeans(mSearchGameList,mSearchPlaytogetherGameList); // 绑定游戏列表搜索结果
            mSearchGameAdapter.setIsDirectSearch(isDirectSearch,fromStr);
            // The keyboard is dismissed whenever results are shown.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && mKeyBoardIsShowing) {
                AndroidInputBoard.dismissInputMethod(mSearchET);
            } else {
                AndroidInputBoard.dismissInputMethod(mSearchET);
            }
        } else {
            // No match in either mode shows the empty panel, whose button leads to the hall home.
            mSearchGameResultLL.setVisibility(View.GONE);
            mNoDataRL.setVisibility(View.VISIBLE);
        }
    }
}
