/*
 * Shows one game special: a header with title, subtitle, date and banner image, a list of its
 * games, and a footer that appears only when there are more than three games. onCreate sizes the
 * banner from the screen width and reads specialId and from from the Intent. It then builds views
 * before the adapter and requests the special's data; the result replaces the adapter's list or
 * switches the EmptyView to a no-content or reload state. Download broadcasts refresh rows and, on
 * new, successful or cancelled downloads, recompute the badge on the game management button.
 * Tapping a download button flies a copy of the icon toward that button and then pulses it; both
 * steps are posted to mHandler, whose pending posts are cleared in onDestroy.
 */
package com.uc108.mobile.gamecenter.ui;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.bean.SpecialBean;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.ui.adapter.GameCenterAdapter;
import com.uc108.mobile.gamecenter.ui.adapter.GameSpecialAdapter;
import com.uc108.mobile.gamecenter.util.AnimatorManager;
import com.uc108.mobile.gamelibrary.broadcast.GameBroadCastManager;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.download.listener.GameDownloadListener;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseActivity {

    private ImageButton mBackIBtn;
    private List<AppBean> specialGameList = new ArrayList<>();
    private ListView specialLV;
    private TextView specialTitleTV;
    private TextView specialTimeTV;
    private TextView specialSubTitleTV;
    private CtSimpleDraweView specialLogoIV;
    private String specialId;
    private View footView;
    private TextView mTvCount;
    private RelativeLayout mGameManageRL;
    private RelativeLayout mGameSearchRL;
    private RelativeLayout addRL;
    /**
     * Runs the delayed steps of the download animation; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();
    private int specialLogoWidth;
    private int specialLogoHeight;
    private int screenWidth;
    private GameSpecialAdapter mGameSpecialAdapter;
    private EmptyView mEmptyView;
    private GameBroadCastManager.GameDownloadBroadcastReceiver mDownloadReceiver;
    private String from;
    /**
     * The footer is shown only when the list holds more than this many games.
     */
    private static final int SHOW_FOOTVIEW_COUNT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        screenWidth = Utils.displayMetrics().widthPixels;
        // Banner width and height must be set before initView, which uses them for the banner's
        // layout params.
        specialLogoWidth = screenWidth;
        // Integer math keeps a 34:11 aspect ratio; for a 1080-pixel-wide screen, 1080 * 11 / 34 =
        // 11880 / 34, which truncates to 349.
        specialLogoHeight = specialLogoWidth * 11 / 34;
        specialId = getIntent().getStringExtra("specialId");
        from = getIntent().getStringExtra("from");
        initView();
        // initData has to create the adapter before initSpecialData starts, because the request
        // callback writes into mGameSpecialAdapter.
        initData();
        initSpecialData();
        initGameManageCount();
        registerDownloadListener();
    }

    private void initData() {
        mGameSpecialAdapter = new GameSpecialAdapter(mContext, specialLV);
        mGameSpecialAdapter.setGameAdapterFromType(from);
        // The list starts empty, so no rows appear until the request returns.
        mGameSpecialAdapter.setAppBeans(specialGameList);
        mGameSpecialAdapter.setOnDownloadClickListener(new GameCenterAdapter.GameCenterListener() {

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onDownloadClick(CtSimpleDraweView imageView) {
                animatorStart(imageView);
            }
        });

        specialLV.setAdapter(mGameSpecialAdapter);
        // The adapter handles its own item clicks as well as supplying the rows.
        specialLV.setOnItemClickListener(mGameSpecialAdapter);
    }

    private void initSpecialData() {
        // A loading state is shown while the request runs, and it is hidden or replaced in each
        // callback branch.
        mEmptyView.setLoading(R.string.loading);
        HallRequestManager.getInstance().getSpecialGameData(new HallRequestManager.ListSpecialGameListener() {
            @Override
            public void onResult(String ret, SpecialBean specialBean, List<AppBean> gameList) {
                // A null SpecialBean counts as "no content", and the ret text becomes the message;
                // with a bean, the list replaces the field's reference as returned.
                if (specialBean != null) {
                    specialGameList = gameList;
                    // For example, 4 games shows the footer, while 3 games, an empty list or a
                    // null list hides it.
                    if (CollectionUtils.isNotEmpty(specialGameList) && specialGameList.size() > SHOW_FOOTVIEW_COUNT) {
                        footView.setVisibility(View.VISIBLE);
                    } else {
                        footView.setVisibility(View.GONE);
                    }
                    mGameSpecialAdapter.setAppBeans(specialGameList);
                    initSpecialHeaderData(specialBean);
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setNoContent(ret);
                }
            }

            @Override
            public void onError(String errMessage) {
                // A request error switches to the reload state instead of the no-content message.
                showEmptyView();
            }
        }, specialId, getRequestTag());

    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs only when a network is present; otherwise a toast is shown and the
                // reload view stays up.
                if (!NetUtils.hasNetWork()) {
                    ToastUtils.showToastNoRepeat(R.string.net_disconnect);
                    return;
                }
                initSpecialData();
            }
        });
    }

    private void initSpecialHeaderData(SpecialBean specialBean) {
        specialTitleTV.setText(specialBean.getTitle());
        specialSubTitleTV.setText(specialBean.getSubTitle());
        specialTimeTV.setText(specialBean.getCreateDate());
        HallFrescoImageLoader.loadImage(specialLogoIV, specialBean.getImgUrl());
    }

    /**
     * 初始化下载数
     */
    private void initCount() {
        // The badge shows the number of unfinished download tasks and is hidden when that number
        // is zero.
        int count = GameDownloadManager.getInstance().getUnfinishedTaskCount();
        if (count > 0) {
            mTvCount.setText(String.valueOf(count));
            mTvCount.setVisibility(View.VISIBLE);
        } else {
            mTvCount.setVisibility(View.GONE);
        }
    }

    private void initView()

    {
        addRL = (RelativeLayout) findViewById(R.id.rl_add);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Replaces the default exit transition with the activity's own stay and finish
                // animations.
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
            }
        });

        specialLV = (ListView) findViewById(R.id.lv_special);
        specialTitleTV = (TextView) findViewById(R.id.tv_special_title);
        specialTimeTV = (TextView) findViewById(R.id.tv_special_time);
        // The header is inflated with no parent, so the subtitle and logo views are looked up in
        // headView rather than in the activity layout.
        View headView = View.inflate(mContext, R.layout.layout_subject_header, null);
        footView = View.inflate(mContext, R.layout.widget_footview, null);
        specialSubTitleTV = (TextView) headView.findViewById(R.id.tv_special_subtitle);
        specialLogoIV = (CtSimpleDraweView) headView.findViewById(R.id.iv_special_logo);
        // Header and footer are attached here, before initData sets the adapter.
        specialLV.addHeaderView(headView);
        specialLV.addFooterView(footView);
        // The footer stays hidden until a loaded result has more than SHOW_FOOTVIEW_COUNT games.
        footView.setVisibility(View.GONE);
        // The banner gets the full screen width and the 34:11 height computed in onCreate.
        android.widget.RelativeLayout.LayoutParams imagewParam = new android.widget.RelativeLayout.LayoutParams(
                specialLogoWidth, specialLogoHeight);
        specialLogoIV.setLayoutParams(imagewParam);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mGameManageRL = (RelativeLayout) findViewById(R.id.game_manage_rl);
        mGameManageRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showGameManagementActivity(mContext);
                EventUtil.onEvent("gamemanagementclick");
            }
        });
        mGameSearchRL = (RelativeLayout) findViewById(R.id.rl_game_search);
        mGameSearchRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showGameSearchActivity(mContext, "gamespecial_search");
                EventUtil.onEvent("search_click_special");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending animation runnables so that they do not run against views after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void registerDownloadListener() {
        mDownloadReceiver = new GameBroadCastManager.GameDownloadBroadcastReceiver(new GameDownloadListener() {

            @Override
            public void onNewDownload(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
                // New, successful and cancelled downloads can change which games have updates, so
                // the badge is recomputed; other events refresh only the row.
                initGameManageCount();
            }

            @Override
            public void onDownloadUpdated(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadSuccessed(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
                initGameManageCount();
            }

            @Override
            public void onDownloadStart(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadRetry(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadResumed(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadPaused(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadFailed(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
            }

            @Override
            public void onDownloadCanceled(DownloadTask task) {
                mGameSpecialAdapter.updateItem(task.getId());
                initGameManageCount();
            }

            @Override
            public void onApkInstall(String gamePackageName) {
                mGameSpecialAdapter.updateItem(gamePackageName);
            }

            @Override
            public void onIngoreUpdate(AppBean appBean) {
                mGameSpecialAdapter.updateItem(appBean.gamePackageName);
            }

            @Override
            public void onApkUnInstall(String gamePackageName) {
                mGameSpecialAdapter.updateItem(gamePackageName);
            }
        });

        GameBroadCastManager.getInstance().
                registerDownloadBroadcastReceiver(this, mDownloadReceiver);
    }

    private void initGameManageCount() {
        List<AppBean> updateApps = GameUtils.getUpdateGames(mContext);
        if (updateApps.size() > 0) {
            // The badge text is a single space, so it marks that updates exist without showing a
            // number.
            mTvCount.setText(" ");
            mTvCount.setVisibility(View.VISIBLE);
        } else {
            mTvCount.setVisibility(View.GONE);
        }
    }

    private void animatorStart(final CtSimpleDraweView downloadPhotoIV) {
        try {
            // The fly animation runs only above API level 11; on older devices nothing happens.
            if (Build.VERSION.SDK_INT > 11) {

                // 添加一个游动的图片到布局
                final ImageView moveIV = new ImageView(mContext);
                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                        mContext.getResources().getDimensionPixelSize(R.dimen.icon_size),
                        mContext.getResources().getDimensionPixelSize(R.dimen.icon_size));
                moveIV.setLayoutParams(lp);

                // 将源布局中的图片复制到游动图片中
                downloadPhotoIV.setDrawingCacheEnabled(true);
                // The icon's drawing cache is copied into a new bitmap for the moving view; any
                // exception in this block is logged and the animation is skipped.
                moveIV.setImageBitmap(Bitmap.createBitmap(downloadPhotoIV.getDrawingCache(true)));
                addRL.addView(moveIV);
                moveIV.setVisibility(View.GONE);

                // 得到图标的坐标
                int[] start_location = new int[2];
                downloadPhotoIV.getLocationInWindow(start_location);

                // 得到游戏管理按钮的坐标
                int[] end_location = new int[2];
                mGameManageRL.getLocationInWindow(end_location);
                // The target is raised by half an icon and a quarter of the button height; for
                // example, y 100, a 48-pixel icon and a 40-pixel button give 100 - 24 - 10 = 66.
                end_location[1] = end_location[1] -
                        mContext.getResources().getDimensionPixelSize(R.dimen.icon_size) / 2
                        - mGameManageRL.getHeight() / 4;

                final AnimatorSet animatorSet = AnimatorManager.getMoveAnimatorSet(downloadPhotoIV, moveIV,
                        start_location, end_location, 500);
                // The move starts 500 ms after the tap, and the button pulse below is posted at
                // 1000 ms, 500 ms after the move begins.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (animatorSet == null) {
                            return;
                        }
                        animatorSet.start();
                    }
                }, 500);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The button shrinks from 1.3 times its size back to normal over 300 ms,
                        // scaling about its center.
                        ScaleAnimation scaleAnimator = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimator.setDuration(300);
                        mGameManageRL.startAnimation(scaleAnimator);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }
}
