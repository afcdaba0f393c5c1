/*
 * Shows a two-column grid of settings entries over a blurred background and carries out the action
 * for each tapped entry. onCreate builds the views first and then fills the grid in up to three
 * passes: a list read from the cache, a local default list chosen by channel and build flags, and
 * hall-server menus appended after the local entries. Each list that is accepted is saved under
 * the same cache key, so the next launch can draw the grid at once. Taps come back through the
 * SettingsClickListener callback onclick, which routes by businessType and menuCode to dialogs or
 * to other screens reached through ApiManager.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.core.UrlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtGridLayoutManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.Share;
import com.uc108.mobile.api.hallhome.HallHomeApi;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.listener.SettingsClickListener;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.SettingsAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.mobile.sharedpreferences.CtSharedPreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 类描述：设置界面
 */
public class SettingsActivity extends BaseActivity implements SettingsClickListener {

    private static final String APP_CACAHE_DIRNAME = "/webcache";

    private ImageView bgView;
    private Handler mHandler = new Handler();

    /**
     * Read from the "show_sign_out" meta flag in initUiAndData. When true, both getData callbacks
     * append a "退出登录" entry to the end of the shown list unless the list already ends with one.
     */
    private boolean isShowLogout;
    private CustomRecyclerView recyclerView;
    /**
     * Created in initUiAndData with this activity as its click listener. It is attached to
     * recyclerView only when data is first set, either by loadCache or by initFoundModuleListData.
     */
    SettingsAdapter settingsAdapter;
    /**
     * Center divider whose minimum height follows the grid's row count. It is null until
     * initUiAndData runs, which is why updateCenterDividerHeight checks for null.
     */
    private ImageView mIvDivider;
    /**
     * The on-screen back button only finishes this activity. The hardware back key goes through
     * onBack instead, which may open the hall home first.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * The list now on screen. It is replaced as a whole by the cache, the defaults or a server
     * response, and its last element is checked so the logout entry is not added twice.
     */
    private List<FoundModule> foundModuleList = new ArrayList<>();
    /**
     * Local entries, built once in initFoundModuleListData. getData copies this list before
     * appending server menus, so server menus never pile up in it across updates.
     */
    private List<FoundModule> defaultFoundModuleList = new ArrayList<>();
    /**
     * Stores the shown list under SETTING_ITEM_CACHE. loadCache reads it back, and
     * initFoundModuleListData and getData write it.
     */
    private CacheHelper<List<FoundModule>> foundModuleListCacheHelper = new CacheHelper<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化UI
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // initUiAndData must run first, because every later step uses recyclerView,
        // settingsAdapter, mIvDivider or isShowLogout. The divider is then sized for a provisional
        // 4 items (2 rows, the 280dp floor) before any data arrives.
        initUiAndData();
        updateCenterDividerHeight(4);
        // loadCache is called before initFoundModuleListData. A cached list that is already in
        // place therefore stops the defaults from replacing it.
        loadCache();
        initFoundModuleListData();
        getData();
    }

    /**
     * 根据数据项个数调整中间分隔线的高度
     *
     * @param size 数据项目个数
     */
    public void updateCenterDividerHeight(int size) {
        if (mIvDivider == null) {
            return;
        }
        // Rounds up for the two-column grid: 4 items give 2 rows and 5 give 3. Up to 4 rows the
        // minimum height is a fixed 280dp. Beyond that it is (rows - 2) * 140dp, so 11 items give
        // 6 rows and 560dp, and 9 items give 5 rows and 420dp.
        int rowCount = (size + 1) / 2;
        mIvDivider.setVisibility(View.VISIBLE);
        mIvDivider.setMinimumHeight(
                PxUtils.dip2px(rowCount <= 4 ? 280f : (rowCount - 2) * 140));
    }

    /**
     * Key shared by the cache read in loadCache and both cache writes, so all of them refer to one
     * stored list.
     */
    public final String SETTING_ITEM_CACHE = "settingitemcache";

    /**
     * 从缓存加载数据
     */
    private void loadCache() {
        foundModuleListCacheHelper.openObject(SETTING_ITEM_CACHE,
                new CacheHelper.CacheListener<List<FoundModule>>() {
            @Override
            public void onRead(List<FoundModule> cache) {
                // Only a non-empty cached list replaces the current one. A missing or empty cache
                // leaves foundModuleList empty, which lets initFoundModuleListData install the
                // defaults.
                if (!CollectionUtils.isEmpty(cache)) {
                    foundModuleList = cache;
                    recyclerView.setAdapter(settingsAdapter);
                    settingsAdapter.setData(foundModuleList);
                    updateCenterDividerHeight(foundModuleList.size());
                }
            }
        });
    }

    private void initFoundModuleListData() {
        // The TCY channel gets share, update check and clear cache; other channels get clear cache
        // only. Either way the default list has at least one entry, which the last-element checks
        // in getData rely on.
        if (ApiManager.getGameAggregationApi().isTcyChannel()) {
            defaultFoundModuleList.add(addFoundModule("分享", R.drawable.icon_setting_share));
            defaultFoundModuleList.add(addFoundModule("检查更新", R.drawable.icon_setting_checkupdate));
            defaultFoundModuleList.add(addFoundModule("清除缓存", R.drawable.icon_setting_cleancache));
        } else {
            defaultFoundModuleList.add(addFoundModule("清除缓存", R.drawable.icon_setting_cleancache));
        }
        // Non-release builds add URL switching and built-in game loading. The channel switch and
        // the H5 test page below are also offered in IS_YUFA builds, and all of these debug
        // entries reuse one icon.
        if (!RequestUtils.IS_RELEASE) {
            defaultFoundModuleList.add(addFoundModule("切换链接", R.drawable.icon_setting_abouttcy));
            defaultFoundModuleList.add(addFoundModule("集成游戏", R.drawable.icon_setting_abouttcy));

        }
        if (!RequestUtils.IS_RELEASE || RequestUtils.IS_YUFA) {
            defaultFoundModuleList.add(addFoundModule("切换渠道号", R.drawable.icon_setting_abouttcy));
        }
        if (!RequestUtils.IS_RELEASE || RequestUtils.IS_YUFA) {
            defaultFoundModuleList.add(addFoundModule("打开h5测试页", R.drawable.icon_setting_abouttcy));
        }
        // The defaults are shown and cached only when the cache supplied nothing. In that case
        // foundModuleList refers to the same list object as defaultFoundModuleList.
        if (CollectionUtils.isEmpty(foundModuleList)) {
            foundModuleList = defaultFoundModuleList;
            recyclerView.setAdapter(settingsAdapter);
            settingsAdapter.setData(foundModuleList);
            //缓存写入数据
            foundModuleListCacheHelper.saveObject(SETTING_ITEM_CACHE, foundModuleList);
        }
    }

    private FoundModule addFoundModule(String menuCode, int resource) {
        FoundModule foundModule = new FoundModule();
        foundModule.menuCode = menuCode;
        foundModule.businessType = 2;
        foundModule.menuName = menuCode;
        foundModule.iconUrl = "res:///" + resource;
        return foundModule;
    }

    /**
     * 获取数据
     */
    private void getData() {
        ApiManager.getHallHomeApi().getMenuData(new HallHomeApi.MenuDataListener() {
            @Override
            public void onGetMenus(List<FoundModule> allMenus, JSONArray menuJSONArray, boolean isUpdate) {
                // A response with isUpdate false is ignored, so the cached or default list stays
                // on screen.
                if (!isUpdate) {
                    return;
                }

                // Server menus are appended to a fresh copy of the local entries, so local items
                // always lead the grid and each update replaces the previous server menus.
                List<FoundModule> menuList = new ArrayList<>(defaultFoundModuleList);
                menuList.addAll(allMenus);
                // Assumes menuList is non-empty; initFoundModuleListData always adds
                // at least "清除缓存" before this callback can run, so get(size - 1) is in range. The
                // check stops a second "退出登录" entry when the list already ends with one.
                if (isShowLogout && !(menuList.get(menuList.size() - 1).menuCode
                        .equals("退出登录"))) {
                    menuList.add(addFoundModule("退出登录", R.drawable.icon_setting_logout));
                }

                // The new list becomes the current one, so later taps and an onError call see the
                // merged local and server entries.
                foundModuleList = menuList;
                settingsAdapter.setData(menuList);
                updateCenterDividerHeight(menuList.size());
                //缓存写入数据
                foundModuleListCacheHelper.saveObject(SETTING_ITEM_CACHE, menuList);
            }

            @Override
            public void onError() {
                // When the request fails, the current list is kept and only the logout entry is
                // appended, if it is enabled and not already last. The list is then redrawn and
                // the divider resized. Nothing is written to the cache on this path.
                if (isShowLogout && !(foundModuleList.get(foundModuleList.size() - 1).menuCode.equals("退出登录"))) {
                    foundModuleList.add(addFoundModule("退出登录", R.drawable.icon_setting_logout));
                }

                settingsAdapter.setData(foundModuleList);
                updateCenterDividerHeight(foundModuleList.size());
            }
        }, 11);
    }

    /**
     * 初始化UI、数据
     */
    private void initUiAndData() {
        // Background falls back in order: the hall's blurred bitmap, then its default bitmap, then
        // the bundled default_bg drawable.
        bgView = (ImageView)findViewById(R.id.igv_bg_blur);
        if (ApiManager.getHallHomeApi().getBlurBgBitmap() != null) {
            bgView.setImageBitmap(ApiManager.getHallHomeApi().getBlurBgBitmap());
        } else {
            if (ApiManager.getHallHomeApi().getDefalutBitmap() != null) {
                bgView.setImageBitmap(ApiManager.getHallHomeApi().getDefalutBitmap());
            } else {
                bgView.setImageResource(R.drawable.default_bg);
            }
        }
        recyclerView = (CustomRecyclerView)findViewById(R.id.recyclerview);
        // Two spans per row, which matches the (size + 1) / 2 row count used by
        // updateCenterDividerHeight.
        CtGridLayoutManager linearLayoutManager = new CtGridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is disabled so the grid does not take part in a surrounding parent's
        // nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // Passing this as the listener makes the adapter report taps to onclick below.
        settingsAdapter = new SettingsAdapter(mContext, this, recyclerView);

        findViewById(R.id.ibtn_back).setOnClickListener(backListener);

        View tvStatus = findViewById(R.id.view_status_bar);
        int tempHeight = Utils.getStatusBarHeight();
        // From KitKat on, the placeholder view is given the status bar's height so content starts
        // below the bar. On older versions it keeps its inflated layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tvStatus.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tempHeight));
        }

        TextView versionTv = (TextView)findViewById(R.id.tv_version);
        versionTv.setText("版本号：V" + PackageUtilsInCommon.getGameVersionName());

        mIvDivider = ((ImageView)findViewById(R.id.divider_center));

        // Read here, before getData starts, so both menu callbacks see the final value.
        isShowLogout = Utils.getMetaInfoDataBoolean("show_sign_out");
    }

    public void onViewClick(View v) {

    }

    // *****************************跳转逻辑*****************************
    /**
     * 点击返回：还有其他页面时直接关闭，否则先打开大厅首页再关闭
     */
    private void onBack() {
        // When this is the only activity in mActivities, the hall home is opened before finishing,
        // so leaving settings does not leave the app without a screen.
        if (mActivities.size() > 1) {
            finish();
        } else {
            ApiManager.getHallApi().showHallhomeActivity(this, 0, false, false);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled entirely by onBack; super is not called for it, so default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showSwitchChannelDialog() {
        // The channel override lives in multi-process shared preferences under
        // "key_swicth_channel". The current value is shown, and confirming stores the typed text
        // as is, even when it is empty.
        final CtSharedPreferencesHelper mPreferences = new CtSharedPreferencesHelper("sp_name_switchchannel",
                Context.MODE_MULTI_PROCESS);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting_switchchannel, null);
        TextView tv_current_channel = (TextView)view.findViewById(R.id.tv_current_channel);
        final EditText et_switch_channel = (EditText)view.findViewById(R.id.et_switch_channel);

        tv_current_channel.setText(mPreferences.getStringValue("key_swicth_channel", ""));

        new HallAlertDialog.Builder(mContext).setTitle("切换渠道").setContentView(view)
                .setPositiveButton(
                        CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPreferences.setStringValue("key_swicth_channel", et_switch_channel.getText().toString());
                            }
                        }).show();
    }

    private void showSwitchUrlDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting_switchurl, null);
        final RadioButton rb_1505 = (RadioButton)view.findViewById(R.id.rb_1505);
        final RadioButton rb_1506 = (RadioButton)view.findViewById(R.id.rb_1506);
        final RadioButton rb_1507 = (RadioButton)view.findViewById(R.id.rb_1507);

        // The three radio buttons map to URL type values 1, 3 and 4. Any other current value
        // leaves none checked, and confirming with none checked leaves the type unchanged.
        if (UrlManager.getUrlTypeValue() == 1) {
            rb_1505.setChecked(true);
        } else if (UrlManager.getUrlTypeValue() == 3) {
            rb_1506.setChecked(true);
        } else if (UrlManager.getUrlTypeValue() == 4) {
            rb_1507.setChecked(true);
        }
        new HallAlertDialog.Builder(mContext).setTitle("切换端口").setContentView(view)
                .setPositiveButton(
                        CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (rb_1505.isChecked()) {
                                    UrlManager.setUrlTypeValue(1);
                                } else if (rb_1506.isChecked()) {
                                    UrlManager.setUrlTypeValue(3);
                                } else if (rb_1507.isChecked()) {
                                    UrlManager.setUrlTypeValue(4);
                                }
                            }
                        }).show();
    }

    private void showSwitchH5Dialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting_switchh5, null);
        final RadioButton rb_test_h5_1 = (RadioButton)view.findViewById(R.id.rb_test_h5_1);
        final RadioButton rb_test_h5_2 = (RadioButton)view.findViewById(R.id.rb_test_h5_2);
        final RadioButton rb_test_h5_3 = (RadioButton)view.findViewById(R.id.rb_test_h5_3);
        final RadioButton rb_test_h5_4 = (RadioButton)view.findViewById(R.id.rb_test_h5_4);
        // Each option opens a page bundled in the app's assets in the event web screen. Confirming
        // with no option checked opens nothing.
        new HallAlertDialog.Builder(mContext).setTitle("请选择要打开的H5测试页面").setContentView(view)
                .setPositiveButton(
                        CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (rb_test_h5_1.isChecked()) {
                                    ApiManager.getHallApi()
                                            .showEventWebActivity(SettingsActivity.this, "file:///android_asset/" +
                                                    "test_h5_1.html", "测试页1");
                                } else if (rb_test_h5_2.isChecked()) {
                                    ApiManager.getHallApi()
                                            .showEventWebActivity(SettingsActivity.this, "file:///android_asset/" +
                                                    "test_h5_2.html", "测试页2");
                                } else if (rb_test_h5_3.isChecked()) {
                                    ApiManager.getHallApi()
                                            .showEventWebActivity(SettingsActivity.this, "file:///android_asset/" +
                                                    "test_h5_3.html", "测试页3");
                                } else if (rb_test_h5_4.isChecked()) {
                                    ApiManager.getHallApi()
                                            .showEventWebActivity(SettingsActivity.this, "file:///android_asset/" +
                                                    "echo1.html", "测试页4");
                                }
                            }
                        }).show();
    }

    private void showIsCleanDataDialog() {
        // The dialog is wrapped in a DialogBean whose createDialog builds it only when needed. It
        // is shown only if DialogUtil.needShowDialog accepts the bean.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.CLEAN_DATA, 5,
                mContext, false) {
            @Override
            public Dialog createDialog() {
                HallAlertDialog.Builder builder = new HallAlertDialog.Builder(SettingsActivity.this.mContext);
                Dialog mCleanDataDialog = builder.setTitle(getString(R.string.hall_settings_iscleandata)).setCancelable(
                        true).setDialogAutoDismiss(true).setDescription(
                                getString(R.string.hall_settings_cleandata_detail)).setPositiveButton(
                                        getString(R.string.dialog_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The clearing runs as a ThreadManager task, so
                                                // database deletion and directory walks stay off the
                                                // UI thread. In order, it resets the last chosen
                                                // location, clears ads and social data, deletes both
                                                // WebView databases, resets the update time and
                                                // deletes the WebView cache files. It then posts
                                                // LOCATION_MODIFY so listeners react to the reset
                                                // location.
                                                ThreadManager.getInstance().addTask(new TaskBase() {
                                                    @Override
                                                    public void run() {
                                                        ProfileConfigUtils.getInstance().setLastChoiceLocation("", "",
                                                                "");
                                                        ApiManager.getHallHomeApi().clearAdvertise();
                                                        ApiManager.getFriendApi().cleanSocialCache();
                                                        CtGlobalDataCenter.applicationContext.deleteDatabase(
                                                                "webviewCache.db");
                                                        CtGlobalDataCenter.applicationContext.deleteDatabase(
                                                                "webview.db");
                                                        ApiManager.getHallApi().setGameCenterUpdateTime("");
                                                        // getWebViewCacheFile may return the whole cache
                                                        // directory, in which case the entire app cache
                                                        // directory is deleted.
                                                        for (File webViewCacheFile : getWebViewCacheFile()) {
                                                            FileUtils.deleteDir(webViewCacheFile);
                                                        }
                                                        // Called from the worker task, which is why
                                                        // showCleanToast posts the toast through
                                                        // runOnUiThread.
                                                        showCleanToast();
                                                        EventBusManager.post("LOCATION_MODIFY", new Object());
                                                    }
                                                });
                                            }
                                        }).setNegativeButton(
                                                getString(R.string.dialog_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                }).create()
                        .setOnBackPressed(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back dismisses the dialog. Returning false leaves the key event
                                // unconsumed.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                return mCleanDataDialog;
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }

    private void sendLocationModifyBroadcast() {
        EventBusManager.post("LOCATION_MODIFY", new Object());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLongToastNoRepeat("位置切换成功");
            }
        });
    }

    private void showCleanToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLongToastNoRepeat("清除缓存成功");
            }
        });
    }

    private void onShareClick() {
        // Repeated taps in quick succession are dropped, so only one share screen opens.
        if (CommonUtils.isFastDouleClick()) {
            return;
        }
        String keyShareJson = ProfileConfigUtils.getInstance().getKeyShareJson();
        // The stored share config is parsed with Gson, which returns null for a null or empty JSON
        // string. An empty Share is used in that case so the share screen still opens.
        Share share = new Gson().fromJson(keyShareJson, new TypeToken<Share>() {
        }.getType());
        if (share == null) {
            share = new Share();
        }
        UIHelper.showShareApp2WXActivity(mContext, share);
        EventUtil.onEvent("share_onclick");
    }

    private void checkTcyAppUpdate() {
        EventUtil.onEvent("check_upgrade_tcy_onclick");
        // The progress dialog is shown before checkUpdate starts.
        mContext.showProgressDialog("检测更新…", false);
        ApiManager.getHallApi().checkUpdate(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes any pending callbacks or messages so none run after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * @return 返回WebView缓存文件，如果查找不到返回缓存目录本身
     */
    private List<File> getWebViewCacheFile() {
        // Collects the cache entries whose absolute path contains "webview" in any letter case.
        // For example, a cache holding "WebView" and "images" returns only "WebView".
        File cacheDir = CtGlobalDataCenter.applicationContext.getCacheDir();
        File[] files = cacheDir.listFiles();
        List<File> fileList = new ArrayList<File>();
        // listFiles returns null when the cache directory cannot be listed. The directory itself
        // is returned then, and also below when no entry matches.
        if (files == null) {
            fileList.add(cacheDir);
            return fileList;
        }
        for (File file : files) {
            String absolutePath = file.getAbsolutePath();
            if (absolutePath.toLowerCase().contains("webview")) {
                fileList.add(file);
            }
        }
        if (fileList.isEmpty()) {
            fileList.add(cacheDir);
        }
        return fileList;
    }

    @Override
    public void onclick(FoundModule module) {
        // Type 2 covers local entries and any server menu of that type, handled by menuCode. Type
        // 3 opens h5Url in a web screen, using the gift screen for "Hwdlb". Any other type is
        // ignored.
        if (module.businessType == 2) {
            doFunctionLogic(module);
        } else if (module.businessType == 3) {
            if (module.menuCode.equals("Hwdlb")) {
                ApiManager.getHallApi().showGiftWebActivity(mContext, module.h5Url, module.menuName, null);
            } else {
                ApiManager.getHallApi().showEventWebActivity(mContext, module.h5Url, module.menuName, module.menuCode);
            }
        }
    }

    private void doFunctionLogic(FoundModule item) {
        // Matches both server codes such as "Fgytcy" and "Fqhcs" and the local Chinese labels set
        // by addFoundModule. Any code not listed here is passed to dealWithFunctionCode.
        if (item.menuCode.equals("Fgytcy")) {
            UIHelper.showAboutTcyActivity(mContext);
        } else if (item.menuCode.equals("检查更新")) {
            // The update check runs only when game aggregation is off or the "isNeedShowUpdate"
            // meta flag is set; otherwise the tap does nothing.
            if ((!ApiManager.getGameAggregationApi().isOpenGameAggregation()) || Utils.getMetaInfoDataBoolean(
                    "isNeedShowUpdate")) {
                checkTcyAppUpdate();
            }
        } else if (item.menuCode.equals("清除缓存")) {
            showIsCleanDataDialog();
        } else if (item.menuCode.equals("Fqhcs")) {
            UIHelper.showChooseLocationActivity(mContext);
            EventUtil.onEvent("modify_city");
        } else if (item.menuCode.equals("分享")) {
            onShareClick();
        } else if (item.menuCode.equals("切换链接")) {
            showSwitchUrlDialog();
        } else if (item.menuCode.equals("集成游戏")) {
            startActivity(new Intent(mContext, LoadBuildinZipActivity.class));
        } else if (item.menuCode.equals("切换渠道号")) {
            showSwitchChannelDialog();
        } else if (item.menuCode.equals("打开h5测试页")) {
            showSwitchH5Dialog();
        } else if (item.menuCode.equals("退出登录")) {
            showConfirmDialog();
        } else {
            ApiManager.getHallApi().dealWithFunctionCode(mContext, item.menuCode);
        }
    }

    /**
     * 退出登录
     */
    private void showConfirmDialog() {
        // The logout dialog goes through the same DialogBean and needShowDialog gate as the
        // clear-cache dialog, and it cannot be cancelled by touching outside.
        DialogBean dialogBean = new DialogBean(DialogBean.DialogType.LOGIN_OUT, 5, this) {
            @Override
            public Dialog createDialog() {
                HallAlertDialog.Builder builder = new HallAlertDialog.Builder(SettingsActivity.this);

                Dialog mLogoutDialog = builder.setTitle(
                        CtGlobalDataCenter.applicationContext.getString(R.string.dialog_title_tips_logout))
                        .setCancelable(false).setDialogAutoDismiss(true).setDescription(
                                CtGlobalDataCenter.applicationContext.getString(R.string.dialog_logout_text))
                        .setPositiveButton(
                                CtGlobalDataCenter.applicationContext.getString(R.string.dialog_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On confirm, it logs out of the friend service and sets
                                        // the logout flag. It then closes every activity except
                                        // the home screen and opens the aggregation login for
                                        // aggregation builds outside the TCY channel, or the
                                        // account login otherwise.
                                        ApiManager.getFriendApi().friendLogout(true);
                                        ApiManager.getAccountApi().setLoginOutFlag(true);
                                        EventUtil.onEvent("switchaccount");
                                        overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
                                        DialogUtil.dialogDismissDelay(DialogBean.DialogType.LOGIN_OUT);
                                        exitAllActivityWithoutHome();
                                        if (ApiManager.getGameAggregationApi().isOpenGameAggregation() && (
                                                !ApiManager.getGameAggregationApi().isTcyChannel())) {
                                            ApiManager.getGameAggregationApi().showGameAggregationLoginActivity(
                                                    SettingsActivity.this);
                                        } else {
                                            ApiManager.getAccountApi().openLoginActivity(SettingsActivity.this, true);
                                        }
                                    }
                                }).setNegativeButton(
                                        CtGlobalDataCenter.applicationContext.getString(R.string.dialog_cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancel and the back key both report the LOGIN_OUT
                                                // dialog to DialogUtil as dismissed, matching the
                                                // delayed dismissal on confirm.
                                                DialogUtil.dialogDismiss(DialogBean.DialogType.LOGIN_OUT);
                                            }
                                        })
                        .create()
                        .setOnBackPressed(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    DialogUtil.dialogDismiss(DialogBean.DialogType.LOGIN_OUT);
                                    dialog.dismiss();
                                }
                                return false;
                            }
                        });
                return mLogoutDialog;
            }
        };
        if (DialogUtil.needShowDialog(dialogBean)) {
            dialogBean.showDialog();
        }
    }
}
