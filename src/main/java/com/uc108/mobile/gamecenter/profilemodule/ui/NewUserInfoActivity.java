/*
 * Shows another user's profile page: a looping avatar pager, basic details, gifts, visitors and
 * recently played games, plus buttons for friend actions and sending flowers. onCreate reads the
 * target friendid from the intent, builds the views, then calls getData, whose result callback
 * fills every section through initData and initGames. The main button's text is both what the user
 * sees and the state that dealClick dispatches on, so renderBtnSendMsg, accept and updateFriendUI
 * must keep using the three label constants. refreshFlag, isFirstTimeIn, isOnResult and
 * mCurrentItem are shared across lifecycle callbacks and request results, so returning from
 * another screen restores the pager position and a later reload keeps the already shown game grid.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.widgets.ctpulltorefresh.PullToRefreshBase;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.friend.FriendApi;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hall.widget.flowerview.GiveGoodsCallback;
import com.uc108.mobile.api.hall.widget.flowerview.SendFlowerView;
import com.uc108.mobile.api.profile.bean.GiftBean;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.dialog.HallProgressDialog;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.basecontent.widget.ListenerYScrollView;
import com.uc108.mobile.databasemanager.bean.BaseBean;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.LocationBean;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.bean.VisitInfoBean;
import com.uc108.mobile.gamecenter.profilemodule.request.HallLocationManager;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.FriendGvGameAdapter;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.MyPagerAdapter;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.ViewPagerAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.CommonUtilsInProfile;
import com.uc108.mobile.gamecenter.profilemodule.utils.LocationUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.mobile.gamecenter.profilemodule.widget.PullToRefreshListenerYScrollView;
import com.uc108.mobile.gamecenter.profilemodule.widget.UserHomepageGride;
import com.uc108.mobile.gamecenter.profilemodule.widget.jazzyviewpager.JazzyViewPager;
import com.uc108.mobile.gamecenter.profilemodule.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewUserInfoActivity extends UserHomePageActivity implements View.OnClickListener,
        FriendApi.FriendActionListener {

    private final String mytag = NewUserInfoActivity.class.getSimpleName();
    /**
     * Intent extra key under which a returning screen reports its back count; read in
     * onActivityResult for REQUESTCODE_USER_INFO_ACTIVITY results.
     */
    public static final String BACK_COUNT = "backCount";
    private ImageButton mBackIBtn;
    private Button mButtonSendFlower;
    private RelativeLayout mParentRelativeLayout;
    private TextView mTextViewUsername;
    private TextView mTvLBS;
    private Button mButtonSendmsg;
    private TextView mTextViewAge, mTextViewDistance, mTextViewVisitCount;
    private RelativeLayout mReleativeLayoutVisitors, mReleativeLayoutGifts,
            mReleativeLayoutGames;
    private UserHomepageGride mGridViewGifts, mGridViewVisitors;
    private TextView mTextViewNoGift, mTextViewNoneVisitorMessage, mTextViewNoGame;
    private TextView mTextViewUserid, mTextViewCharmValue;
    private GridView mGridViewGames;
    private ImageView mImageViewShowGiftList,
            mImageViewShowGameList, mImageViewShowVisitorList;
    /**
     * Target user id taken from the intent; stays empty when the activity starts without an
     * intent.
     */
    private String friendid = "";
    /**
     * Id of the logged-in user, set in onCreate from the profile manager and sent with every
     * profile request.
     */
    private String userid = "";
    /**
     * Source marker from the intent, passed on unchanged when opening the add-friend screen.
     */
    private String fromStr;
    /**
     * Holds the remark from the last successful load; passed to the rename screen as the current
     * name.
     */
    private String username = "";
    /**
     * True only while the last load returned a non-empty visitor list; gates the visitors row
     * click.
     */
    private boolean showlistFlag = false;
    /**
     * True only while the game grid has at least one entry; gates the played-games row click.
     */
    private boolean showgameFlag = false;
    /**
     * When true, the next successful load skips rebuilding the game grid; the result callback
     * clears it again.
     */
    private boolean refreshFlag = false;
    private PullToRefreshListenerYScrollView mPtrScrollView;
    private ListenerYScrollView listenerYScrollView;
    /**
     * Together with isOnResult, lets checkFirstTimeIn skip the refresh work on the first onResume
     * and on the resume that follows onActivityResult.
     */
    private boolean isFirstTimeIn = true;
    private ImageView mButtonMenu;
    private CirclePageIndicator mIndicatorSmall;
    public static final int REQUESTCODE_MODIFY_FRIEND_NAME = 1003;
    private List<BaseBean> mAppList;
    /**
     * The three label constants double as button states: dealClick compares the button text
     * against them to choose the action.
     */
    private final static String ADD_FRIEND = "添加好友";
    private final static String SEND_MESSAGE = "发送消息";
    private final static String ACCEPT_INVITES = "接受";
    private EmptyView mEmptyView;
    private UserInfoBean mUserInfoBean;
    private boolean isOnResult = true;
    /**
     * Pager index to restore. With a padded looping list, index 1 is the first real image, hence
     * the default.
     */
    private int mCurrentItem = 1;
    /**
     * Last avatar list shown; its size decides whether resetViewPagerCurrentItem moves the pager.
     */
    private List<PortraitInfo> bitmapStrs = new ArrayList<>();
    private FriendGvGameAdapter mGameAdapter;
    private JazzyViewPager mViewPager;
    public static final int REQUESTCODE_USER_INFO_ACTIVITY = 1004;
    private int mClickPostion = 0;
    private SendFlowerView mSendFlowerView;
    private SendFlowerView.CloseListener closeListener;
    private SendFlowerView.SendFlowerListener sendFlowerListener;
    /**
     * Invite state for friendid, refreshed by checkInvited from the friend API's invite list.
     */
    private boolean isInvited = false;
    private boolean isAccepted = false;
    /**
     * Number of flowers attached to the pending invite; when above zero, accepting also claims
     * them through receiverFlower.
     */
    private int floweNum = 0;
    /**
     * Counts failed flower-claim retries; see receiverFlower.
     */
    private int retryTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_new);
        // friendid must be read before checkInvited and the data request, which both use it.
        initParams();
        userid = String.valueOf(ProfileManager.getInstance()
                .getUserProfile().getUserId());
        // Passes false because the buttons are not found until initUI; this call only records
        // invite state without touching views.
        checkInvited(false);
        ApiManager.getFriendApi().addAddFriendSuccessListener(addFriendSuccessListener);
        // Views must exist before the sizing, flower panel and scroll setup below, which all use
        // them.
        initUI();
        initViewPagerSize();
        initBtnSize();
        initSendFlowerView();
        initScrollListener();
        // Requests with cache checking on; the empty view set in initUI shows loading until the
        // result arrives.
        getData(true);
    }

    /**
     * Reads invite status, accepted status and attached flower count for friendid, then re-renders
     * the main button when render is true.
     */
    private void checkInvited(boolean render) {
        isInvited = ApiManager.getFriendApi().isInInviteListNotOverDue(friendid);
        isAccepted = ApiManager.getFriendApi().isInInviteListAccept(friendid);
        floweNum = ApiManager.getFriendApi().getFlowerNumInInviteList(friendid);
        renderBtnSendMsg(render);
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        friendid = intent.getStringExtra("friendid");
        fromStr = intent.getStringExtra("fromStr");
        // Position of this user in the calling list, sent back on the finishing path of
        // onActivityResult and passed to the add-friend screen.
        mClickPostion = intent.getIntExtra("clickPostion", 0);
    }

    private void initBtnSize() {
        // Each button gets 42/95 of the screen width with integer division, e.g. 1080 px gives
        // 45360 / 95 = 477 px.
        int width = Utils.displayMetrics().widthPixels * 42 / 95;

        ViewGroup.LayoutParams layoutParams = mButtonSendFlower.getLayoutParams();
        layoutParams.width = width;
        mButtonSendFlower.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = mButtonSendmsg.getLayoutParams();
        layoutParams2.width = width;
        mButtonSendmsg.setLayoutParams(layoutParams2);
    }

    private void initViewPagerSize() {
        // Sets the pager to a square as wide as the screen, so each avatar page is width by width.
        int width = Utils.displayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        mViewPager.setLayoutParams(layoutParams);
    }

    private void initSendFlowerView() {
        mSendFlowerView = (SendFlowerView) findViewById(R.id.send_flower_view);
        closeListener = new SendFlowerView.CloseListener() {
            @Override
            public void close() {
                mSendFlowerView.setVisibility(View.GONE);
                mSendFlowerView.reset();
            }
        };
        mSendFlowerView.setCloseListener(closeListener);
        sendFlowerListener = new SendFlowerView.SendFlowerListener() {
            @Override
            public void sendFlower(int count) {
                doSendflower(count);
            }
        };
        mSendFlowerView.setSendFlowerListener(sendFlowerListener);
    }

    /**
     * Picks the button state in priority order: an existing friend gets the message label and the
     * menu, a pending unaccepted invite gets the accept label, anyone else gets the add-friend
     * label with the menu hidden.
     */
    private void renderBtnSendMsg(boolean render) {
        if (!render) {
            return;
        }
        if (ApiManager
                .getFriendApi().isInFriendList(friendid)) {
            LogUtil.d("acceptnofriend");
            mButtonMenu.setVisibility(View.VISIBLE);
            mButtonSendmsg.setText(SEND_MESSAGE);
        } else if (isInvited && !isAccepted) {
            LogUtil.d("accept!accepted");
            mButtonMenu.setVisibility(View.GONE);
            mButtonSendmsg.setText(ACCEPT_INVITES);
        } else {
            LogUtil.d("acceptaddfriend");
            mButtonMenu.setVisibility(View.GONE);
            mButtonSendmsg.setText(ADD_FRIEND);
        }
    }

    /**
     * Fills every profile section from a loaded bean and keeps it in mUserInfoBean, which
     * showCoverAvatar and onActivityResult read later; a null bean changes nothing.
     */
    private void initData(UserInfoBean info) {
        if (info == null) {
            return;
        }
        mUserInfoBean = info;
        // Runs first because showCoverAvatar reads the sex from mUserInfoBean, which is assigned
        // just above.
        showAvatars(mUserInfoBean);
        if (info.getGifts() != null) {
            initGifts(info.getGifts());
        }
        if (info.getVisitors() != null) {
            initVisitors(info.getVisitors());
        }
        renderBtnSendMsg(true);
        mTextViewVisitCount.setText(" " + info.getVisitCount());
        mTextViewUserid.setText(info.getUserID());
        // Sex 0 uses the male badge and 1 the female badge; any other value leaves the current
        // background.
        if (info.getSex() == 0) {
            mTextViewAge.setBackgroundResource(R.drawable.male_with_age);
        } else if (info.getSex() == 1) {
            mTextViewAge.setBackgroundResource(R.drawable.female_with_age);
        }

        ((TextView) findViewById(R.id.none_game_message)).setText("TA还没有玩过游戏~!");
        // Location text falls back from the area name to the raw location and then to a resource
        // string, so the label is never left empty.
        String locationS = info.getAreaName();
        if (TextUtils.isEmpty(locationS)) {
            locationS = info.getLocation();
            if (TextUtils.isEmpty(locationS)) {
                locationS = getResources().getString(R.string.other_location_null);
            }
        }
        mTvLBS.setText(locationS);
        mTextViewCharmValue.setText(CommonUtilsInProfile.editCharmNum(info.getCharmValue()) + "");
        mTextViewUsername.setText(info.getUsername());
        // An age of 0 is shown as an empty badge text instead of the number.
        if (info.getAge() == 0) {
            mTextViewAge.setText("");
        } else {
            mTextViewAge.setText(" " + info.getAge());
        }
        // Distance from the current device position to the user's location; when the utility
        // returns empty text the distance label is hidden.
        String distance = LocationUtils.getDistance(info.getLocationBean(), getMyLocation());
        if (TextUtils.isEmpty(distance)) {
            mTextViewDistance.setVisibility(View.GONE);
        } else {
            mTextViewDistance.setVisibility(View.VISIBLE);
            mTextViewDistance.setText(distance);
        }

    }

    /**
     * Builds a location from the latitude and longitude currently held by HallLocationManager,
     * used only for the distance text.
     */
    private LocationBean getMyLocation() {
        LocationBean myLocationBean = new LocationBean();
        myLocationBean.setLatitude(HallLocationManager.getInstance().getLatitude());
        myLocationBean.setLongitude(HallLocationManager.getInstance().getLongitude());
        return myLocationBean;
    }

    /**
     * Opens the friend menu as a full-size, focusable popup below the anchor; a click on its
     * background dismisses it.
     */
    private void showPopupWindow(View anchor) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_popup_window, null);
        final PopupWindow p_window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the popup has a background behind its content.
        p_window.setBackgroundDrawable(new BitmapDrawable());

        p_window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to normal handling by the popup's views.
                return false;
            }
        });
        p_window.setTouchable(true);
        initPopupWindowUI(p_window, view);
        p_window.showAsDropDown(anchor);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p_window.dismiss();
            }
        });
    }

    @Override
    protected void getData(final boolean needCheckCache) {
        // Saves the pager position before reloading; index 0 is the padding copy of the last
        // image, so it is mapped to 1, the first real image.
        mCurrentItem = mViewPager.getCurrentItem() == 0 ? 1 : mViewPager.getCurrentItem();
        ProfileRequestManager.getUserInfos(new ProfileRequestManager.UserInfosListener() {

            @Override
            public void onResult(String tag, boolean success, String body, UserInfoBean userinfobean, List<AppBean> appList) {
                // Only a successful result with a bean replaces the page; any other result just
                // ends the pull-to-refresh.
                if (success && userinfobean != null) {
                    mEmptyView.setVisibility(View.GONE);
                    // The remark is kept for the rename screen opened from the popup menu.
                    username = userinfobean.getRemark();
                    initData(userinfobean);
                    // Reloads after returning to this page or after deleting a friend set
                    // refreshFlag, so the game grid from the earlier load stays.
                    if (!refreshFlag) {
                        initGames(appList);
                    }
                    refreshFlag = false;
                    mPtrScrollView.onRefreshComplete();
                    // Marks content as shown, which keeps later failures from replacing it with
                    // the error view.
                    isCacheShowed = true;
                    if (needCheckCache) {
                        checkNeedRequest(body);
                    }
                } else {
                    mPtrScrollView.onRefreshComplete();
                    // A failure switches to the error view only when no content has been shown
                    // yet.
                    if (!isCacheShowed) {
                        showFailEmptyView();
                    }
                }
            }

            @Override
            public void onError() {
                showError();
            }
        }, getRequestTag(), userid, friendid);
    }

    /**
     * Same failure handling as the unsuccessful result branch in getData.
     */
    private void showError() {
        mPtrScrollView.onRefreshComplete();
        if (!isCacheShowed) {
            showFailEmptyView();
        }
    }

    private void initUI() {
        mParentRelativeLayout = (RelativeLayout) findViewById(R.id.layout_content_parent);

        mPtrScrollView = (PullToRefreshListenerYScrollView) findViewById(R.id.listener_sv);
        mPtrScrollView.setOnRefreshListener(listener);
        // Both the pull-to-refresh wrapper and the empty view are set up here, so the page shows
        // loading until the first result.
        mPtrScrollView.forbidAutoScrollToBottom();
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setLoading(R.string.loading);
        mButtonSendmsg = (Button) findViewById(R.id.btn_sendmsg);
        mButtonSendmsg.setOnClickListener(this);
        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(this);
        mButtonMenu = (ImageView) findViewById(R.id.iv_detail);
        mButtonMenu.setOnClickListener(this);
        // The menu stays hidden until renderBtnSendMsg or a successful accept finds the users are
        // friends.
        mButtonMenu.setVisibility(View.GONE);
        mButtonSendFlower = (Button) findViewById(R.id.btn_give_flower);
        mButtonSendFlower.setOnClickListener(this);
        mTvLBS = (TextView) findViewById(R.id.tv_lbs);
        mIndicatorSmall = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
        mViewPager = (JazzyViewPager) findViewById(R.id.coverflow_pager);
        // An offscreen limit of 8 keeps up to 8 pages on each side of the current one alive for
        // the transition effect.
        mViewPager.setOffscreenPageLimit(8);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.TABLET);

        mTextViewUsername = (TextView) findViewById(R.id.textview_username);
        mTextViewAge = (TextView) findViewById(R.id.textview_age);
        mTextViewDistance = (TextView) findViewById(R.id.textview_distance);
        mTextViewUserid = (TextView) findViewById(R.id.textview_userid);
        mTextViewCharmValue = (TextView) findViewById(R.id.textview_charm_value);
        mTextViewVisitCount = (TextView) findViewById(R.id.tv_visit_count);
        mReleativeLayoutGames = (RelativeLayout) findViewById(R.id.played_game_parent_rl);
        mReleativeLayoutGames.setOnClickListener(mGridViewOnclickListener);
        mTextViewNoGame = (TextView) findViewById(R.id.none_game_message);
        mImageViewShowGameList = (ImageView) findViewById(R.id.show_more_game);
        mGameAdapter = new FriendGvGameAdapter(mContext);
        mGridViewGames = (GridView) findViewById(R.id.played_game_gv);
        // The adapter itself handles item clicks on the played-games grid.
        mGridViewGames.setOnItemClickListener(mGameAdapter);
        mGridViewGames.setAdapter(mGameAdapter);
        mImageViewShowGiftList = (ImageView) findViewById(R.id.imageview_show_user_gift_list);
        mImageViewShowGiftList = (ImageView) findViewById(R.id.imageview_show_user_gift_list);
        mGridViewGifts = (UserHomepageGride) findViewById(R.id.layout_gifts);
        mTextViewNoGift = (TextView) findViewById(R.id.textview_no_gifts);
        mReleativeLayoutGifts = (RelativeLayout) findViewById(R.id.gifts_rank_parent_rl);
        mReleativeLayoutGifts.setOnClickListener(mGridViewOnclickListener);
        mTextViewNoneVisitorMessage = (TextView) findViewById(R.id.none_message);
        mImageViewShowVisitorList = (ImageView) findViewById(R.id.show_more);
        mReleativeLayoutVisitors = (RelativeLayout) findViewById(R.id.rl_vistor);
        mGridViewVisitors = (UserHomepageGride) findViewById(R.id.layout_visitors);
        mReleativeLayoutVisitors.setOnClickListener(mGridViewOnclickListener);
    }

    /**
     * Shared click handler for the visitors, games and gifts rows; a fast second click is ignored,
     * visitors and games open only when their flags say there is content, and gifts always open.
     */
    private View.OnClickListener mGridViewOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (CommonUtils.isFastDouleClick()) {
                return;
            }
            if (id == R.id.rl_vistor && showlistFlag) {
                EventUtil.onEvent("user_homepage_visitor_more_click");
                UIHelper.showVistorListActivity(mContext, userid, friendid,
                        REQUESTCODE_USER_INFO_ACTIVITY);
            } else if (id == R.id.played_game_parent_rl && showgameFlag) {
                EventUtil.onEvent("user_homepage_recent_play_more");
                // Opens the full filtered game list built by initGames, not only the grid's first
                // entries.
                UIHelper.showFriendGameListActivity(mContext, mAppList);
            } else if (id == R.id.gifts_rank_parent_rl) {
                UIHelper.showUserGiftListActivity(mContext, userid, friendid, REQUESTCODE_USER_INFO_ACTIVITY);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        checkFirstTimeIn();
        // Refreshes the flower panel with the stored flower count for the logged-in user each time
        // the page resumes.
        mSendFlowerView.resetFlowerCount(ProfileConfigUtils.getInstance()
                .getFlowerNumber(
                        ProfileManager
                                .getInstance().getUserProfile().getUserId()));
    }

    /**
     * Skips both the first resume and the resume that follows onActivityResult; any other resume
     * restores the pager position and marks the next load to keep the game grid.
     */
    private void checkFirstTimeIn() {
        if (!isFirstTimeIn && !isOnResult) {
            resetViewPagerCurrentItem();
            refreshFlag = true;
            // Closes a progress dialog still open when the user comes back to this page.
            dismissProgressDialog();
        }
        isFirstTimeIn = false;
        isOnResult = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtn_back) {
            // The back button does the same as onBackPressed, plus a closing animation.
            putResult();
            ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
            NewUserInfoActivity.this.finish();
            overridePendingTransition(R.anim.activity_stay,
                    R.anim.activity_finsh);
        } else if (id == R.id.iv_detail) {
            showPopupWindow(v);
        } else if (id == R.id.btn_sendmsg) {
            dealClick();
        } else if (id == R.id.btn_give_flower) {
            mSendFlowerView.setVisibility(View.VISIBLE);
            // Opens the flower panel and records it as shown so onBackPressed closes it first.
            mSendFlowerView.setShowState(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores the pager position when leaving so it can be restored on return.
        mCurrentItem = mViewPager.getCurrentItem();
    }

    /**
     * Chooses the action from the button's current text: add friend needs a logged-in user and
     * ignores fast repeats, send message rechecks the friend list before opening chat, accept
     * agrees to the pending invite.
     */
    private void dealClick() {
        String btnSendMsgText = mButtonSendmsg.getText().toString();
        if (btnSendMsgText.equals(ADD_FRIEND)) {
            if (!ApiManager.getAccountApi().isLogined()) {
                UIHelper.showLoginActivity(mContext);
                ToastUtils.showToastNoRepeat("请先登录");
                return;
            }
            if (CommonUtils.isFastDouleClick()) {
                return;
            }
            EventUtil.onEvent("add_friend_all");
            // Request code 121 is what onActivityResult checks to close this page after a
            // successful add.
            ApiManager.getFriendApi().openFriendAddActivity(mContext, fromStr, friendid, 121, mClickPostion);
        } else if (btnSendMsgText.equals(SEND_MESSAGE)) {
            if (ApiManager
                    .getFriendApi().isInFriendList(friendid)) {
                EventUtil.onEvent("sendmessage_clicked");
                ApiManager.getFriendApi().openChatActivity(mContext, friendid);
            }
        } else if (btnSendMsgText.equals(ACCEPT_INVITES)) {
            accept();
        }
    }

    /**
     * Agrees to the invite behind a progress dialog; on success it switches the button to the
     * message state and claims attached flowers, on failure it shows the message and for code
     * 2010103 the overdue dialog.
     */
    private void accept() {
        final HallProgressDialog hallProgressDialog = new HallProgressDialog(mContext);
        hallProgressDialog.setMessage(R.string.accepting);
        hallProgressDialog.show();
        ApiManager.getFriendApi().agreeFriendAddAction(friendid, new FriendApi.AgreeFriendAddActionListener() {
            @Override
            public void onActionCompleted(boolean success, String msg, int code) {
                if (success) {
                    mButtonMenu.setVisibility(View.VISIBLE);
                    mButtonSendmsg.setText(SEND_MESSAGE);
                    if (floweNum > 0) {
                        receiverFlower();
                    }
                } else {
                    ToastUtils.showToastNoRepeat(msg);
                    if (code == 2010103) {
                        showOverdueDialog();
                    }
                }
                hallProgressDialog.dismiss();
                // Runs after either outcome, reloading invite status and re-rendering the button
                // from the friend API's current lists.
                checkInvited(true);
            }
        });
    }

    private void showOverdueDialog() {
        // The dialog is built lazily inside the bean and shown only when DialogUtil allows this
        // bean to be shown.
        DialogBean mFriendOverdueDialogBean = new DialogBean(DialogBean.DialogType.FRIEND_OVERDUE, 5, mContext, true) {
            @Override
            public Dialog createDialog() {

                View mFriendOverdueContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_add_friend_overdue, null);
                final Dialog mFriendOverdueDialog = new HallAlertDialog.Builder(mContext)
                        .setContentView(mFriendOverdueContentView)
                        .create();
                mFriendOverdueContentView.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mFriendOverdueDialog.dismiss();
                        // Offers a new friend request with an empty source and position 0, using
                        // the same request code 121 as dealClick.
                        ApiManager.getFriendApi().openFriendAddActivity(mContext, "", friendid, 121, 0);
                    }
                });
                mFriendOverdueContentView.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mFriendOverdueDialog.dismiss();
                    }
                });
                return mFriendOverdueDialog;
            }
        };
        if (DialogUtil.needShowDialog(mFriendOverdueDialogBean)) mFriendOverdueDialogBean.showDialog();
    }


    /**
     * Sends flowers only when the network is available; the panel performs the send and the
     * callback always forwards the count and returned message to the friend API, whatever the
     * code.
     */
    private void doSendflower(final int sendCount) {

        if (!NetUtils.hasNetWork()) {
            ToastUtils.showToastNoRepeat(R.string.network_error);
            return;
        }
        mSendFlowerView.doSendflower(new GiveGoodsCallback() {

            @Override
            public void onResult(int code, String msg) {
                ApiManager.getFriendApi().sendFlowerTextMsg(sendCount, msg);
            }
        }, mParentRelativeLayout, sendCount, friendid, -1002);

    }


    /**
     * A non-empty gift list fills the grid and hides the empty message; otherwise the reverse. The
     * more arrow stays visible in both cases.
     */
    private void initGifts(List<GiftBean> giftList) {
        if (CollectionUtils.isNotEmpty(giftList)) {
            mGridViewGifts.setGiftDatas(giftList, mContext);
            mTextViewNoGift.setVisibility(View.GONE);
            mGridViewGifts.setVisibility(View.VISIBLE);
            mImageViewShowGiftList.setVisibility(View.VISIBLE);
        } else {
            mTextViewNoGift.setVisibility(View.VISIBLE);
            mGridViewGifts.setVisibility(View.GONE);
            mImageViewShowGiftList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filters the played games and splits them: the grid shows at most the first 4 kept apps,
     * mAppList keeps all kept apps for the full list screen. E.g. 6 apps with one filtered out
     * give a 4-item grid and a 5-item mAppList.
     */
    private void initGames(List<AppBean> appList) {
        mAppList = new ArrayList<BaseBean>();
        List<AppBean> simpleAppList = new ArrayList<AppBean>();
        for (AppBean app : appList) {
            if (ApiManager
                    .getHallApi().isAppBeanNull(app.appId) || "jjdw".equals(app.gameAbbreviation)) {
                continue;
            }
            if (simpleAppList.size() < 4) {
                simpleAppList.add(app);
            }
            mAppList.add(app);
        }

        if (CollectionUtils.isNotEmpty(simpleAppList)) {
            mTextViewNoGame.setVisibility(View.GONE);
            mImageViewShowGameList.setVisibility(View.VISIBLE);
            // showgameFlag follows the grid, so the games row opens the full list only when at
            // least one game is shown.
            showgameFlag = true;
        } else {
            mTextViewNoGame.setVisibility(View.VISIBLE);
            mImageViewShowGameList.setVisibility(View.GONE);
            showgameFlag = false;
        }
        mGameAdapter.setApps(simpleAppList);
        mGameAdapter.notifyDataSetChanged();
    }


    /**
     * A non-empty list fills the visitor grid and enables the visitors row click; an empty list
     * shows the empty message and disables it.
     */
    private void initVisitors(List<VisitInfoBean> vistorList) {
        if (vistorList == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(vistorList)) {
            showlistFlag = true;
            mTextViewNoneVisitorMessage.setVisibility(View.GONE);
            mGridViewVisitors.setVisibility(View.VISIBLE);
            mImageViewShowVisitorList.setVisibility(View.VISIBLE);
            List<VisitInfoBean> sVistorList = new ArrayList<VisitInfoBean>();
            for (VisitInfoBean visitinfo : vistorList) {
                sVistorList.add(visitinfo);
            }
            mGridViewVisitors.setVisitorDatas(vistorList, mContext);
        } else {
            showlistFlag = false;
            mGridViewVisitors.setVisibility(View.GONE);
            mTextViewNoneVisitorMessage.setVisibility(View.VISIBLE);
            mImageViewShowVisitorList.setVisibility(View.GONE);
        }

    }

    /**
     * Pull-to-refresh reloads without cache checking and without setting refreshFlag, so the game
     * grid is rebuilt too.
     */
    PullToRefreshBase.OnRefreshListener<ScrollView> listener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> view) {
            // Keeps the current avatar position for restoration after the reload.
            mCurrentItem = mViewPager.getCurrentItem();
            needStopRequest = true;
            getData(false);
        }
    };

    /**
     * Attaches the scroll listener to the inner scroll view that the pull-to-refresh wrapper
     * holds.
     */
    private void initScrollListener() {
        mPtrScrollView = (PullToRefreshListenerYScrollView) findViewById(R.id.listener_sv);
        mPtrScrollView.setOnRefreshListener(listener);
        listenerYScrollView = (ListenerYScrollView) mPtrScrollView
                .getRefreshableView();
        listenerYScrollView.setOnScrollListener(onScrollListener);
    }

    /**
     * Result of the delete-friend request started from the popup menu; success reloads the page
     * with refreshFlag set so the game grid is kept.
     */
    @Override
    public void onActionCompleted(boolean success, String msg) {
        dismissProgressDialog();
        if (success) {
            EventUtil.onEvent("del_friend_success");
            refreshFlag = true;
            getData(true);
        } else {
            ToastUtils.showToastNoRepeat(msg);
            EventUtil.onEvent("del_friend_fail");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add started with request code 121 closes this page and hands the clicked
        // position back to the caller.
        if (resultCode == RESULT_OK && requestCode == 121) {
            Intent intent = new Intent();
            intent.putExtra("clickPostion", mClickPostion);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        // Results without data return here, skipping the pager reset and refresh flags below.
        if (data == null) {
            LogUtil.d(mytag + " error data == null");
            return;
        } else if (requestCode == REQUESTCODE_USER_INFO_ACTIVITY) {
            // Only results from the visitor and gift list screens carry the back count.
            mBackCount = data.getIntExtra(BACK_COUNT, 0);
        }
        // After a rename, the new remark is applied to the loaded bean and the title text is
        // refreshed from it.
        if (requestCode == REQUESTCODE_MODIFY_FRIEND_NAME) {
            LogUtil.d(mytag + "::onActivityResult() MODIFY_FRIEND_NAME");
            String remark = data.getStringExtra("remark");
            if (mUserInfoBean != null) {
                mUserInfoBean.setRemark(remark);
                mTextViewUsername.setText(mUserInfoBean.getUsername());
            }
        }
        // onActivityResult runs before onResume, so setting isOnResult here makes checkFirstTimeIn
        // skip its own reset on that resume.
        resetViewPagerCurrentItem();
        refreshFlag = true;
        isOnResult = true;
    }

    /**
     * Wires the popup's two items: rename opens the name editor for a result, delete asks for
     * confirmation and then calls the friend API, with this activity receiving the result in
     * onActionCompleted.
     */
    private void initPopupWindowUI(final PopupWindow popupWindow, View view) {
        TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        tv_remark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                EventUtil.onEvent("remark_clicked");
                ApiManager.getFriendApi().openModifyFriendNameActivity(NewUserInfoActivity.this, userid, friendid, username, REQUESTCODE_MODIFY_FRIEND_NAME);
            }
        });
        TextView tv_delate = (TextView) view.findViewById(R.id.tv_delete);
        tv_delate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirmation is built inside a DialogBean and shown only when DialogUtil
                // allows it.
                DialogBean mDeleteFriendDialogBean = new DialogBean(DialogBean.DialogType.DELETE_FRIEND, 5, mContext, false) {
                    @Override
                    public Dialog createDialog() {
                        Dialog mDeleteFriendDialog = new HallAlertDialog.Builder(mContext)
                                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The progress dialog opened here is closed in
                                        // onActionCompleted when the delete result arrives.
                                        showProgressDialog("请稍等...");
                                        popupWindow.dismiss();
                                        EventUtil.onEvent("del_friend_all");
                                        ApiManager.getFriendApi().deleteFriend(friendid, NewUserInfoActivity.this);
                                    }
                                })
                                .setDescription(R.string.deleteF_friend)
                                .create();
                        return mDeleteFriendDialog;
                    }
                };
                if (DialogUtil.needShowDialog(mDeleteFriendDialogBean))
                    mDeleteFriendDialogBean.showDialog();
            }
        });


    }


    /**
     * Replaces the page with the error view, closes the flower panel and clears the shown-content
     * state so the next failure also shows this view.
     */
    private void showFailEmptyView() {
        mSendFlowerView.setVisibility(View.GONE);
        mSendFlowerView.reset();
        mSendFlowerView.setShowState(false);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setLoadFailReason(R.string.load_fail_reason);
        mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload checks the network first and shows loading before requesting again
                // without cache checking.
                if (!NetUtils.hasNetWork()) {
                    ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                    return;
                }
                mEmptyView.setLoading(R.string.loading);
                getData(false);
            }
        });
        requestForDataNum = 0;
        isCacheShowed = false;
    }

    /**
     * Builds the avatar list with the main portrait first, followed by the extra portraits,
     * prefetching each image URL, then stores it in bitmapStrs and hands it to the pager.
     */
    private void showAvatars(UserInfoBean cloudData) {
        if (cloudData == null) {
            return;
        }
        LogUtil.d(mytag + "-" + cloudData.toString());
        List<PortraitInfo> userTopPotraitStringsNost = new ArrayList<PortraitInfo>();
        PortraitInfo portrait = cloudData.getPortraitInfo();
        userTopPotraitStringsNost.add(portrait);
        HallFrescoImageLoader.prefetchImage(portrait.getPortraitUrl());
        List<PortraitInfo> show_pic = cloudData.getPortraitInfoList();
        for (PortraitInfo portraitInfo : show_pic) {
            userTopPotraitStringsNost.add(portraitInfo);
            HallFrescoImageLoader.prefetchImage(portraitInfo.getPortraitUrl());
        }
        if (CollectionUtils.isEmpty(userTopPotraitStringsNost)) {
            return;
        }

        bitmapStrs = userTopPotraitStringsNost;
        showCoverAvatar(userTopPotraitStringsNost);
    }

    /**
     * With more than one image the list is padded for looping: [A, B, C] becomes [C, A, B, C, A],
     * so real images sit at indices 1 to 3 and mCurrentItem 1 shows A. A single image is used as
     * is and the indicator is hidden.
     */
    private void showCoverAvatar(final List<PortraitInfo> imgs) {
        if (CollectionUtils.isEmpty(imgs)) {
            return;
        }
        List<PortraitInfo> mList = new ArrayList<>();
        if (imgs.size() > 1) {
            // pad both ends with the opposite image so the pager can loop
            mList.add(imgs.get(imgs.size() - 1));
            mList.addAll(imgs);
            mList.add(imgs.get(0));
            mIndicatorSmall.setIsLoop(true);
            mIndicatorSmall.setVisibility(View.VISIBLE);
        } else {
            mList = imgs;
            mIndicatorSmall.setIsLoop(false);
            mIndicatorSmall.setVisibility(View.GONE);
        }

        // The adapter gets the user's sex, which requires mUserInfoBean to be set before this
        // call.
        final MyPagerAdapter adapter = new MyPagerAdapter(NewUserInfoActivity.this, mViewPager, mUserInfoBean.getSex());
        adapter.setImgs(mList, false);
        adapter.setOnClickListener(new ViewPagerAdapter.MyOnClickListener() {

            @Override
            public void onClick() {
                mCurrentItem = mViewPager.getCurrentItem();
                // Opens the large viewer with the pager's current index as text and the unpadded
                // image list, under request code 1108.
                UIHelper.showBigAvatarViewpagerActivity(mContext,
                        mCurrentItem + "", imgs, 1108, false, mUserInfoBean.getSex());
            }
        });
        mViewPager.setAdapter(adapter);
        mViewPager.setClipChildren(false);
        // Restores the saved position after the new adapter is set, so a reload keeps the same
        // avatar.
        resetViewPagerCurrentItem();
        mIndicatorSmall.setViewPager(mViewPager);
        // Loop mode is set on the indicator after it is bound, whatever the branch above set.
        mIndicatorSmall.setIsLoop(true);
    }

    /**
     * Back first closes an open flower panel; only a second back reports the result and finishes.
     */
    @Override
    public void onBackPressed() {
        if (mSendFlowerView.isShow()) {
            mSendFlowerView.setVisibility(View.GONE);
            mSendFlowerView.reset();
            mSendFlowerView.setShowState(false);
            return;
        }
        putResult();
        ApiManager.getHallApi().checkBackCount(mContext, mBackCount);
        finish();
    }

    /**
     * Moves the pager only when there are at least two images, which is when the list is padded
     * and mCurrentItem refers to padded indices.
     */
    private void resetViewPagerCurrentItem() {
        if (mViewPager != null && bitmapStrs.size() > 1) {
            mViewPager.setCurrentItem(mCurrentItem);
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy; each friend-added message updates the
     * button state.
     */
    private FriendApi.AddFriendSuccessListener addFriendSuccessListener = new FriendApi.AddFriendSuccessListener() {

        @Override
        public void onRecieveMsg() {
            updateFriendUI();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiManager
                .getFriendApi().removeAddFriendSuccessListener(addFriendSuccessListener);

    }

    /**
     * Two-state update from the friend list alone: message state with the menu for friends,
     * add-friend state without it otherwise.
     */
    private void updateFriendUI() {
        if (ApiManager.getFriendApi().isInFriendList(friendid)) {
            mButtonMenu.setVisibility(View.VISIBLE);
            mButtonSendmsg.setText(SEND_MESSAGE);
        } else {
            mButtonMenu.setVisibility(View.GONE);
            mButtonSendmsg.setText(ADD_FRIEND);
        }
    }

    /**
     * Claims the flowers attached to an accepted invite; the request tag is null when reading it
     * from the context throws.
     */
    private void receiverFlower() {
        String tag = null;
        try {
            tag = mContext.getRequestTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProfileRequestManager.receiveFlower(friendid, new ProfileRequestManager.ReceiveFlowerListener() {
            @Override
            public void onResult(boolean success, String backString) {

            }

            @Override
            public void onError() {
                // Each error re-issues the claim and then increments retryTime; the counter goes
                // 0, 1, 2, and the error seen with retryTime at 2 stops retrying.
                if (retryTime > 1) {
                    return;
                }
                receiverFlower();
                retryTime++;
            }
        }, tag);
    }
}
