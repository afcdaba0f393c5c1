/*
 * Shows the user's profile screen as a swipe-to-refresh list of keyed items, filled from
 * ProfileMenuManager menus, goods results and installed games. onViewCreated builds the views with
 * four default items, adds listeners and receivers, then schedules a menu request 500 ms later and
 * asks for the head frame. On pull-to-refresh the menu and goods requests run side by side, and
 * two flags hold back refreshComplete until both have answered. Broadcasts, an event-bus
 * subscriber, user-data changes and lifecycle callbacks each re-render only the items they touch.
 * Installed games are read on a worker thread, cut to three and pushed on the UI thread only when
 * they differ.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.AndroidViewUtils;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.api.profile.fragment.AbstractProfileFragment;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.eventbus.EventBusManager;
import com.uc108.mobile.basecontent.eventbus.Subscriber;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListener;
import com.uc108.mobile.ctdatacenter.listener.UserDataChangeListenerWrapper;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.ProfileData;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.ProfileAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;
import com.uc108.mobile.gamelibrary.util.SortGameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements TcyPluginWrapperInitListener so that onCallback can re-render the menus while the
 * fragment is attached.
 */
public class ProfileFragment extends AbstractProfileFragment implements AccountApi.TcyPluginWrapperInitListener {
    SwipeRefreshRecyclerView mRvData;
    ProfileAdapter profileAdapter;
    /**
     * Operations menu list from the last renderMenus pass, compared with the next list so that an
     * unchanged list is not pushed to the adapter again.
     */
    private List<FoundModule> showListOps;
    /**
     * Up to three games last pushed to the adapter, compared by gameAbbreviation in
     * rebuildMyGames.
     */
    private List<AppBeanData> mShowGames;
    /**
     * True from onResume until onStop; the flower subscriber only shows its toast while this is
     * true.
     */
    private boolean isTop = false;
    private View bgColorView;
    private View mView404;
    private Subscriber showAddFlowerSubscriber;
    private BroadcastReceiver signStatusChangeReceiver = null;
    private BroadcastReceiver mUserInfoUpdateBroadCastReceiver = null;
    private BroadcastReceiver wealthChangeReceiver = null;
    private CtSimpleDraweView bgIgv;
    /**
     * Last name seen by nickNameChanged, so item 257 is refreshed only when the shown name
     * actually changes.
     */
    private String nickName = "";
    /**
     * Added in onViewCreated and removed in onDestroy; change ids 11 and 1 both refresh item 257,
     * other ids are ignored, and nothing happens before the adapter exists.
     */
    private UserDataChangeListener avatarChangeListener = new UserDataChangeListener() {
        @Override
        public void onUserDataChangeListener(int changeId, String key, HashMap<String, Object> userDatas) {
            if (profileAdapter == null) {
                return;
            }
            if (changeId == 11) {
                profileAdapter.updateItem(257);
            } else if (changeId == 1) {
                profileAdapter.updateItem(257);
            }
        }
    };
    private View mIvSignRedDot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through mContext rather than the passed inflater; attachToRoot is false because
        // the fragment manager attaches the returned view.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because initDatas, initListeners and the receivers all use
        // mRvData or profileAdapter, and they return early or fail without them.
        initViews(view);
        initDatas();
        UserDataChangeListenerWrapper.addUserDataChangeListener(avatarChangeListener);
        initListeners(view);
        registerBroadcasts();

        // The first menu request is delayed 500 ms on the thread manager, so getMenus may run off
        // the main thread; this is why it posts the progress dialog to the main handler.
        ThreadManager.getInstance().addScheduledTask(new TaskBase() {
            @Override
            public void run() {
                getMenus();
            }
        }, 500);

        ProfileRequestManager.getUseHeadFrame();
    }

    /**
     * 加载菜单时的进度框是否在显示
     */
    private boolean isProgressShowing = false;
    /**
     * Completion flags for the two parallel requests; for example after onRefresh clears both, a
     * menu answer sets getMenuFinish only, and the later goods answer sees it and calls
     * refreshComplete.
     */
    private boolean getGoodsNumFinish = false;
    private boolean getMenuFinish = false;

    private void onGetGoodsNumFinish() {
        // Repeated goods callbacks are no-ops until onRefresh clears the flags, so refreshComplete
        // runs once per round.
        if (getGoodsNumFinish) return;
        getGoodsNumFinish = true;
        if (getMenuFinish) {
            mRvData.refreshComplete();
        }
    }

    private void onGetMenuFinish() {
        // The dialog is closed before the finish guard, so every menu answer dismisses it;
        // exceptions, such as a host that is not a BaseActivity, are swallowed.
        if (isProgressShowing && getActivity() != null) {
            try {
                ((BaseActivity) getActivity()).dismissProgressDialog();
                isProgressShowing = false;
            } catch (Exception e) {
            }
        }
        if (getMenuFinish) return;
        getMenuFinish = true;
        if (getGoodsNumFinish) {
            mRvData.refreshComplete();
        }
    }

    private void getMenus() {
        // A spinner is shown only when no menu exists in memory or in the database; the flag is
        // set right after posting so renderMenus or onGetMenuFinish can dismiss it.
        if (ProfileMenuManager.getInstance().isDataAndDbEmpty()) {
            if (getActivity() != null) {
                try {
                    ThreadManager.getInstance().getMainThreadHandler().post(new TaskBase() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).showProgressDialog();
                            }
                        }
                    });
                    isProgressShowing = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ProfileRequestManager.getProfileMenu(new ProfileApi.ProfileMenuListener() {
            @Override
            public void onGetMenus() {
                // A success after an earlier failure brings the list back and hides the error page
                // before rendering.
                if (mRvData.getVisibility() == View.GONE) {
                    mRvData.setVisibility(View.VISIBLE);
                }
                if (mView404.getVisibility() == View.VISIBLE) {
                    mView404.setVisibility(View.GONE);
                }
                renderMenus();
                onGetMenuFinish();
            }

            @Override
            public void onError() {
                onGetMenuFinish();
                // The error page replaces the list only when there is no cached menu; otherwise
                // the old content stays on screen.
                if (ProfileMenuManager.getInstance().isDataAndDbEmpty()) {
                    if (mRvData.getVisibility() == View.VISIBLE) {
                        mRvData.setVisibility(View.GONE);
                    }
                    mView404.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void renderGoodsMenu() {
        if (profileAdapter == null) {
            return;
        }
        profileAdapter.updateItem(257);
    }

    @Override
    public void onResume() {
        super.onResume();
        isTop = true;
        // The header item is refreshed only on a name change, while goods are always requested
        // again and the gif is restarted to pair with stopGif in onPause.
        if (nickNameChanged()) {
            if (profileAdapter != null) {
                profileAdapter.updateItem(257);
            }
        }
        getGoods();
        if (profileAdapter != null) {
            profileAdapter.startGif();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isTop = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onViewCreated and registerSignShowFlowerBroadcast.
        UserDataChangeListenerWrapper.removeUserDataChangeListener(avatarChangeListener);
        EventBusManager.unregister("TAG_SHOW_FLOWER_NUM", showAddFlowerSubscriber);
    }

    private void initDatas() {
        renderMenus();
    }

    /**
     * Four placeholder items keyed 257 to 260, in this order; renderMenus and rebuildMyGames later
     * update or remove 258, 259 and 260.
     */
    private List<ProfileData> getDefaultData() {
        List<ProfileData> datas = new ArrayList<>();
        datas.add(new ProfileData(257));
        datas.add(new ProfileData(258));
        datas.add(new ProfileData(259));
        datas.add(new ProfileData(260));
        return datas;
    }

    private void initViews(View view) {
        View statusBarView = view.findViewById(R.id.view_status_bar);
        int statusBarHeight = Utils.getStatusBarHeight();
        // On API 19 and above the placeholder view is resized to the status bar height and, in
        // white style, tinted; below that it keeps its layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(params);
            if (CtGlobalDataCenter.isWhiteStyle) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color.color_tabbar));
            }
        }

        bgIgv = (CtSimpleDraweView) view.findViewById(R.id.igv_bg);
        // The background image is visible only in white style, and renderBg depends on this
        // visibility to decide whether to reload it.
        if (CtGlobalDataCenter.isWhiteStyle) {
            bgIgv.setVisibility(View.VISIBLE);
            HallImageLoader.getInstance().loadImage(bgIgv, ApiManager.getHallHomeApi().getHomePageBg(), true, null);
        } else {
            bgIgv.setVisibility(View.GONE);
        }

        mRvData = (SwipeRefreshRecyclerView) view.findViewById(R.id.rv_data);
        profileAdapter = new ProfileAdapter(getDefaultData(), getActivity());
        View headerView = AndroidViewUtils.getBaseView(mContext, 24);
        // Header and footer holders wrap plain spacer views and bind nothing.
        profileAdapter.addHeaderViewHolder(new BaseViewHolder(headerView) {
            @Override
            public void onBindViewHolder(Object data) {

            }
        });
        mRvData.setAdapter(profileAdapter);
        View footerView = AndroidViewUtils.getBaseView(mContext, 10);
        profileAdapter.addFootViewHolder(new BaseViewHolder(footerView) {
            @Override
            public void onBindViewHolder(Object data) {

            }
        });

        // All item animation durations are zero and change animations are off, so the frequent
        // updateItem calls redraw items in place without cross-fades.
        mRvData.getItemAnimator().setAddDuration(0);
        mRvData.getItemAnimator().setChangeDuration(0);
        mRvData.getItemAnimator().setMoveDuration(0);
        mRvData.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRvData.getItemAnimator()).setSupportsChangeAnimations(false);
        // Enabling refresh is posted to the main handler, so it runs after the current layout
        // setup has finished.
        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mRvData.setRefreshEnabled(true);
            }
        });
        bgColorView = view.findViewById(R.id.bg_color_view);
        // mutate gives this view its own drawable state, so setting alpha to 0 does not change
        // other views sharing the same background resource.
        bgColorView.getBackground().mutate().setAlpha(0);

        mView404 = view.findViewById(R.id.ll_errorpage);
        View retryBtn = view.findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(onClickListener);

        mIvSignRedDot = view.findViewById(R.id.iv_sign_redpoint);
        // Runs last because updateSignUI needs mIvSignRedDot, which is looked up just above.
        updateSignUI();
        showSignTips();
    }

    private void initListeners(View view) {
        View signBtn = view.findViewById(R.id.rl_qiandao);
        signBtn.setOnClickListener(onClickListener);
        mRvData.setOnRefreshListener(onRefreshListener);
    }

    private void registerBroadcasts() {
        registerSignShowFlowerBroadcast();
        registerSignStatusBroadcast();
        registerUserInfoUpdate();
        registerWealthChangeBroadcast();
    }

    private void registerWealthChangeBroadcast() {
        // Receivers are registered through BroadcastManager with this fragment as owner; this one
        // re-renders only the goods item.
        IntentFilter filter = new IntentFilter("TAG_WEALTH_NUM_CHANGE_CODE");

        wealthChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Guard on the action in case the receiver gets an intent outside its filter.
                if (!"TAG_WEALTH_NUM_CHANGE_CODE".equals(intent.getAction())) {
                    return;
                }

                renderGoodsMenu();
            }
        };
        BroadcastManager.getInstance().registerLocalReceiver(this, wealthChangeReceiver, filter);
    }

    private void registerUserInfoUpdate() {
        mUserInfoUpdateBroadCastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (profileAdapter != null) {
                    profileAdapter.updateItem(257);
                }
            }

        };
        if (mUserInfoUpdateBroadCastReceiver == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.TAG_USER_INFO_UPDATE);
        BroadcastManager.getInstance().registerLocalReceiver(this, mUserInfoUpdateBroadCastReceiver, intentFilter);
    }

    private void registerSignStatusBroadcast() {
        IntentFilter filter = new IntentFilter(BroadcastActions.TAG_SIGN_STATUS_CHANGED);
        signStatusChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(BroadcastActions.TAG_SIGN_STATUS_CHANGED)) {
                    updateSignUI();
                }
            }
        };
        BroadcastManager.getInstance().registerLocalReceiver(this, signStatusChangeReceiver, filter);
    }

    private void registerSignShowFlowerBroadcast() {
        // Does nothing while the profile tips flag is still set; showSignTips clears that flag for
        // logged-in users, after which the toast and setTag run only when isTop is true.
        showAddFlowerSubscriber = new Subscriber() {
            @Override
            @Subscribe
            public void onChange(Object info) {
                if (ProfileConfigUtils.getInstance().getProfileTipsNeedShow()) {
                    return;
                }
                if (isTop) {
                    ApiManager.getHallApi().setTag(mContext, false);
                    ToastUtils.showLongToastNoRepeat(R.string.str_sign_toast);
                }
            }
        };
        EventBusManager.register("TAG_SHOW_FLOWER_NUM", showAddFlowerSubscriber);
    }

    private void updateSignUI() {
        if (mIvSignRedDot == null) {
            return;
        }
        boolean isSigned = ProfileMenuManager.getInstance().isSigned();
        // The red dot is shown while the user has not signed and hidden once signed.
        mIvSignRedDot.setVisibility(isSigned ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCallback(int state, String message, Hashtable<String, String> table) {
        // Plugin callbacks can arrive after the fragment is detached, when the activity that
        // renderMenus touches may be gone.
        if (!isAdded()) {
            return;
        }
        renderMenus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Installed games are checked on every start, because games may change while the screen is
        // away.
        rebuildMyGames();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: rebuild games, refresh item 257 on a name change and restart the gif;
        // hidden: only stop the gif.
        if (!hidden) {
            rebuildMyGames();
            if (profileAdapter == null) {
                return;
            }
            if (nickNameChanged()) {
                profileAdapter.updateItem(257);
            }
            profileAdapter.startGif();
        } else {
            if (profileAdapter != null) {
                profileAdapter.stopGif();
            }
        }
    }

    @Override
    public boolean isDataEmpty() {
        return ProfileMenuManager.getInstance().isDataEmpty();
    }

    @Override
    public void renderMenus() {
        if (profileAdapter == null) {
            return;
        }
        if (isProgressShowing && getActivity() != null) {
            try {
                ((BaseActivity) getActivity()).dismissProgressDialog();
                isProgressShowing = false;
            } catch (Exception e) {
            }
        }

        renderGoodsMenu();
        List<FoundModule> stsMenuList = ProfileMenuManager.getInstance().getListMenuSts();
        ProfileData stsData = new ProfileData(260, stsMenuList);
        // The sts item is pushed on every pass with no comparison, unlike the ops item below.
        if (CollectionUtils.isEmpty(stsMenuList)) {
            profileAdapter.removeItem(260);
        } else {
            profileAdapter.updateItem(stsData);
        }

        List<FoundModule> opsMenuList = ProfileMenuManager.getInstance().getListMenuOps();
        ProfileData opsData = new ProfileData(258, opsMenuList);
        if (CollectionUtils.isEmpty(opsMenuList)) {
            profileAdapter.removeItem(258);
        } else {
            // the first list, a list of a new size, or a same-size list with a changed entry is re-rendered
            boolean skipUpdate = showListOps != null && showListOps.size() == opsMenuList.size();
            // showListOps starts null, so the first non-empty operations list is always pushed to
            // the adapter here; later lists are pushed when their size or some entry differs.
            if (showListOps != null) {
                if (showListOps.size() == opsMenuList.size()) {
                    int size = showListOps.size();
                    for (int i = 0; i < size; i++) {
                        FoundModule module = showListOps.get(i);
                        FoundModule newModule = opsMenuList.get(i);
                        // For example, a previous list [A, B] and a new list [A, C] differ at
                        // index 1, so the item is updated; [A, B] again keeps skipUpdate true.
                        if (!module.equals(newModule)) {
                            skipUpdate = false;
                            break;
                        }
                    }
                }
            }
            if (!skipUpdate) {
                profileAdapter.updateItem(opsData);
            }
        }
        // Stored even when empty, so a later non-empty list differs in size and is pushed.
        showListOps = opsMenuList;

        // Games are rebuilt last so the games item follows a change in the my-game module.
        rebuildMyGames();
    }

    @Override
    public void onGetAvatar() {
        if (profileAdapter == null) {
            return;
        }
        profileAdapter.updateItem(257);
    }

    /**
     * Reads classic-mode installed games on a worker thread and aborts on a null result; sorting,
     * filtering and adapter changes run on the UI thread via mContext.
     */
    private void rebuildMyGames() {
        if (profileAdapter == null) {
            return;
        }
        TaskBase task = new TaskBase() {
            @Override
            public void run() {
                final List<com.uc108.mobile.api.gamelibrary.bean.AppBean> installedList = GameCacheManager.getInstance().getInstallGamesByGameMode(GameMode.MODE_CLASSIC, false);
                if (installedList == null) {
                    return;
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SortGameUtils.sortInstalledGames(installedList);
                        List<AppBeanData> showList = new ArrayList<>();
                        int i = 0;
                        // Entries for which isDWC is true are skipped, and only the first three
                        // others are kept; for example, with five games where the second is
                        // skipped, the list holds the first, third and fourth.
                        for (AppBeanData bean : installedList) {
                            if (!GameUtils.isDWC(bean.gameAbbreviation)) {
                                if (i < 3) {
                                    showList.add(bean);
                                }
                                i++;
                            }
                        }

                        // Equal means the same size and the same abbreviations in the same order;
                        // on the first call mShowGames is null, so the adapter is always updated.
                        boolean isEqual = false;
                        if (mShowGames != null) {
                            if (mShowGames.size() == showList.size()) {
                                int size = mShowGames.size();
                                isEqual = true;
                                for (int i1 = 0; i1 < size; i1++) {
                                    AppBeanData bean = mShowGames.get(i1);
                                    AppBeanData newBean = showList.get(i1);
                                    if (!bean.gameAbbreviation.equals(newBean.gameAbbreviation)) {
                                        isEqual = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if (isEqual) {
                            return;
                        }
                        mShowGames = showList;
                        // With no my-game module, item 259 is removed instead of updated.
                        if (ProfileMenuManager.getInstance().getMyGameFoundModule() != null) {
                            ProfileData gameData = new ProfileData(showList);
                            profileAdapter.updateItem(gameData);
                        } else {
                            profileAdapter.removeItem(259);
                        }

                    }
                });

            }
        };
        ThreadManager.getInstance().addTask(task);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (profileAdapter != null) {
            profileAdapter.stopGif();
        }
    }

    SwipeRefreshRecyclerView.OnRefreshListener onRefreshListener = new SwipeRefreshRecyclerView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // new Handler binds to the calling thread's looper, and the zero delay runs the flag
            // reset and both requests after the refresh callback returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Flags are cleared before the requests, so the pair of answers from this
                    // round calls refreshComplete once.
                    getGoodsNumFinish = false;
                    getMenuFinish = false;
                    getMenus();
                    getGoods();
                }
            }, 0);
        }
    };

    @Override
    public void getGoods() {
        // Each call passes a new listener and the fragment's request tag.
        ProfileRequestManager.getGoods(new GetGoodsListener(), getRequestTag());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_qiandao) {
                // Opens the sign-in web page and logs the click event.
                ApiManager.getHallApi().showEventWebActivity(mContext, RequestUtils.getSignUrl(), getString(R.string.text_signin_everyday));
                EventUtil.onEvent("me_signin_click");
            } else if (id == R.id.btn_retry) {
                // The flags are not reset here, so these answers still close the progress dialog
                // but do not call refreshComplete again once both flags are already true.
                getMenus();
                getGoods();
            } else {
                LogUtil.e("ProfileFragment unknown clickEvent");
            }
        }
    };

    private void showSignTips() {
        // Clearing the flag for logged-in users is what lets the flower subscriber show its toast.
        if (ApiManager.getAccountApi().isLogined()) {
            if (ProfileConfigUtils.getInstance().getProfileTipsNeedShow()) {
                ProfileConfigUtils.getInstance().setKeyProfileTipsNeedShow(false);
            }
        }
    }

    /**
     * Returns true and stores the name when it differs from the stored one; for example, stored
     * "abc" and current "abd" gives true, and the next call with "abd" gives false.
     */
    private boolean nickNameChanged() {
        String newNickName = ProfileManager.getInstance().getUserProfile().getNickName();
        if (TextUtils.isEmpty(newNickName)) {
            // 昵称为空时使用用户名
            newNickName = UserDataCenter.getInstance().getUserName();
        }
        if (nickName.equals(newNickName)) {
            return false;
        }
        nickName = newNickName;
        return true;
    }

    @Override
    public void renderBg() {
        // Reloads only while the background is visible, which happens only in white style.
        if (bgIgv == null || bgIgv.getVisibility() == View.GONE || bgIgv.getVisibility() == View.INVISIBLE) {
            return;
        }
        HallImageLoader.getInstance().loadImage(bgIgv, ApiManager.getHallHomeApi().getHomePageBg(), true, null);
    }

    /**
     * On success all menus are re-rendered, which includes the goods item, before the request is
     * marked finished; on error the request is only marked finished.
     */
    class GetGoodsListener implements ProfileRequestManager.GetGoodsListener {

        @Override
        public void onResult(List<UserGoods> userGoodsList) {
            renderMenus();
            onGetGoodsNumFinish();
        }

        @Override
        public void onError() {
            onGetGoodsNumFinish();
        }
    }
}
