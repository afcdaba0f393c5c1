/*
 * Renders one ranked game row: name, size, play count, icon, rank number, a rounded background
 * image and a download button. setData looks up the game's current download task and derives one
 * DownloadBtnStatus from it. It passes that same status to setListener and setDownLoadInfo, so the
 * button's look and its click action agree. Both are a snapshot taken at bind time, and a later
 * download change shows only after setData runs again. The context is cast to Activity for the
 * background callback, the detail page and the update dialog, so the row must be created with an
 * Activity context.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

public class DownloadTopItem extends RelativeLayout {
    /**
     * Empty by default; while it stays empty, clicks pass an empty fromID and no download click
     * event is recorded.
     */
    private String fromStr = "";
    private LinearLayout downloadLL;
    private CtSimpleDraweView ivIcon;
    private TextView tvName, gameDescTV, gamePlayNumTV, tvSize;
    private TextView gameNoTv;
    private View allRl;
    private RelativeLayout contentRl;
    private TextView btnOperate;
    private ProgressBar pbDownload;
    private TextView pauseOrResumeTV;
    private RelativeLayout pauseOrResumeRL;
    private Context mContext;
    /**
     * Image URL for the row background, loaded in setAppInfo.
     */
    private String itemBg;

    public DownloadTopItem(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DownloadTopItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DownloadTopItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Views are looked up once here and reused by every later setData call.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.item_classic_game, this, true);
        ivIcon = (CtSimpleDraweView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        gameDescTV = (TextView) findViewById(R.id.game_desc_tv);
        gamePlayNumTV = (TextView) findViewById(R.id.play_num_tv);
        tvSize = (TextView) findViewById(R.id.game_size_tv);

        allRl = findViewById(R.id.rl_all);
        btnOperate = (TextView) findViewById(R.id.btn_download);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        pauseOrResumeTV = (TextView) findViewById(R.id.tv_pause_or_resume);
        pauseOrResumeRL = (RelativeLayout) findViewById(R.id.rl_pause_or_resume);
        downloadLL = (LinearLayout) findViewById(R.id.ll_download);
        gameNoTv = (TextView) findViewById(R.id.game_number);
        contentRl = (RelativeLayout) findViewById(R.id.rl_content);
        // Rows here always show the rank number and never the description line.
        gameNoTv.setVisibility(VISIBLE);
        gameDescTV.setVisibility(GONE);
    }

    /**
     * Binds a row: position is the zero-based slot index and itemBg the background URL; a null
     * appBean stores only itemBg.
     */
    public void setData(final AppBean appBean, String itemBg, int position) {
        this.itemBg = itemBg;
        if (appBean == null) {
            return;
        }
        // Any exception from the lookup or binding is printed and the remaining steps are skipped,
        // so the row may be left partly updated.
        try {
            DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
            final DownloadBtnStatus btnStatus = GameUtils.getBtnStatus(appBean, downloadTask);
            setListener(appBean, downloadTask, btnStatus);
            setAppInfo(appBean);
            setDownLoadInfo(appBean, downloadTask, btnStatus);
            // The rank is one-based: position 0 shows 1.
            gameNoTv.setText((position + 1) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each status names what a click will do. DOWNLOAD and UPDATE share one button style, and
     * COMPLETE and OPEN share a white-text style. PAUSE and RESUME hide the button and show the
     * progress bar with a pause or resume hint.
     */
    private void setDownLoadInfo(AppBean appBean, DownloadTask downloadTask, DownloadBtnStatus btnStatus) {
        switch (btnStatus) {
            case DOWNLOAD:
                pauseOrResumeRL.setVisibility(View.GONE);
                btnOperate.setVisibility(View.VISIBLE);
                btnOperate.setBackgroundDrawable(mContext.getResources().getDrawable(com.uc108.mobile.gamelibrary.R.drawable.bg_btn_wanwankan));
                btnOperate.setText(com.uc108.mobile.gamelibrary.R.string.download_btn);
                btnOperate.setTextColor(mContext.getResources().getColor(com.uc108.mobile.gamelibrary.R.color.color_wanwankan_btn_text));
                break;
            case COMPLETE:
                pauseOrResumeRL.setVisibility(View.GONE);
                btnOperate.setVisibility(View.VISIBLE);
                btnOperate.setBackgroundDrawable(mContext.getResources().getDrawable(com.uc108.mobile.gamelibrary.R.drawable.bg_btn_kaishiwan));
                btnOperate.setText(com.uc108.mobile.gamelibrary.R.string.install_btn);
                btnOperate.setTextColor(mContext.getResources().getColor(com.uc108.mobile.gamelibrary.R.color.color_white));
                break;
            // OPEN and COMPLETE look alike apart from the label, but their clicks differ:
            // launching versus installing.
            case OPEN:
                btnOperate.setVisibility(View.VISIBLE);
                pauseOrResumeRL.setVisibility(View.GONE);
                btnOperate.setBackgroundDrawable(mContext.getResources().getDrawable(com.uc108.mobile.gamelibrary.R.drawable.bg_btn_kaishiwan));
                btnOperate.setText(com.uc108.mobile.gamelibrary.R.string.open_app_btn);
                btnOperate.setTextColor(mContext.getResources().getColor(com.uc108.mobile.gamelibrary.R.color.color_white));
                break;
            // PAUSE means a download is running: the hint invites a click to pause it.
            case PAUSE:
                pauseOrResumeRL.setVisibility(View.VISIBLE);
                btnOperate.setVisibility(View.GONE);
                // Progress is read at bind time only, so the bar moves only when the row is
                // rebound.
                pbDownload.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                pauseOrResumeTV.setText(com.uc108.mobile.gamelibrary.R.string.click_to_pause);
                break;
            // RESUME means a download is paused: the hint invites a click to continue it.
            case RESUME:
                pauseOrResumeRL.setVisibility(View.VISIBLE);
                btnOperate.setVisibility(View.GONE);
                pbDownload.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                pauseOrResumeTV.setText(com.uc108.mobile.gamelibrary.R.string.click_to_resume);
                break;
            case UPDATE:
                pauseOrResumeRL.setVisibility(View.GONE);
                btnOperate.setVisibility(View.VISIBLE);
                btnOperate.setBackgroundDrawable(mContext.getResources().getDrawable(com.uc108.mobile.gamelibrary.R.drawable.bg_btn_wanwankan));
                btnOperate.setText(com.uc108.mobile.gamelibrary.R.string.update_btn);
                btnOperate.setTextColor(mContext.getResources().getColor(com.uc108.mobile.gamelibrary.R.color.color_wanwankan_btn_text));
                break;
        }
    }

    private void setAppInfo(AppBean appBean) {
        String name = appBean.getGameAreaName(GameMode.MODE_CLASSIC);
        tvName.setText(name);
        gameDescTV.setText(appBean.iconUrl);
        tvSize.setText(appBean.gameSize);
        // 显示“在玩数”
        if (appBean.startNum != 0) {
            gamePlayNumTV.setVisibility(View.VISIBLE);
            String mode1TableOnlineNumString = ApiManager.getHallApi()
                    .getShowPlayNum(appBean.startNum);
            // 设置字体颜色
            SpannableString spannableString = new SpannableString(mode1TableOnlineNumString + " 在玩");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(
                    com.uc108.mobile.gamelibrary.R.color.text_orange));
            // Only the number is colored: if getShowPlayNum returns 1200, the text is 1200 在玩 and
            // the span covers its first 4 characters.
            spannableString.setSpan(colorSpan, 0, mode1TableOnlineNumString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            gamePlayNumTV.setText(spannableString);
        } else {
            gamePlayNumTV.setVisibility(View.INVISIBLE);
        }
        // The icon comes from the classic-mode info, matching the classic-mode name above.
        HallFrescoImageLoader.loadImage(ivIcon, appBean.getClassicInfo().appIcon);

        // The background loads asynchronously; only a successful load changes it, and the result
        // is posted to the UI thread through the Activity before any view is touched.
        HallImageLoader.getInstance().loadImage(itemBg, new CtImageLoadingListener() {
            @Override
            public void onLoadingComplete(int imageloadingstate, String imageUrl, View view, Bitmap loadedBitmap, String localPath) {
                if (imageloadingstate == CtImageLoadingListener.LOADSUCCEED) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The loaded bitmap is wrapped in a drawable with 5 dp rounded
                                // corners; an OutOfMemoryError is printed and leaves the old
                                // background in place.
                                Bitmap bitmap = Bitmap.createBitmap(loadedBitmap);
                                RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(),
                                        bitmap);
                                mDrawable.setCornerRadius(PxUtils.dip2px(5));
                                mDrawable.setAntiAlias(true);
                                contentRl.setBackground(mDrawable);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
        });
    }

    /**
     * Listeners capture the bind-time status, task and app, so a click acts on the state seen when
     * setData last ran.
     */
    private void setListener(final AppBean appBean, final DownloadTask downloadTask, final DownloadBtnStatus btnStatus) {
        downloadLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole download area dispatches on the status: start, update, open, pause,
                // resume, or install the finished file.
                switch (btnStatus) {
                    case DOWNLOAD:
                        download(appBean);
                        break;
                    case UPDATE:
                        // 更新游戏
                        GameUtils.updateGame(mContext, appBean);
                        break;
                    case OPEN:
                        // 打开游戏
                        open(appBean);
                        break;
                    case PAUSE:
                        // 暂停游戏
                        GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                        break;
                    case RESUME:
                        // 继续游戏
                        GameUtils.resumeGame(mContext, appBean);
                        break;
                    case COMPLETE:
                        // Installs from the file the download task saved, identified by the game's
                        // package name.
                        ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), appBean.gamePackageName);
                        break;
                }

            }
        });
        // The pause-or-resume area reacts only to PAUSE and RESUME; in any other status a click
        // here does nothing.
        pauseOrResumeRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (btnStatus) {
                    case PAUSE:
                        // 暂停游戏
                        GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                        break;
                    case RESUME:
                        // 继续游戏
                        GameUtils.resumeGame(mContext, appBean);
                        break;
                }
            }
        });
        // Tapping elsewhere on the row opens the game's detail page.
        allRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appBean == null) {
                    return;
                }
                String fromID = "";
                // fromID has the form fromStr&abbreviation, for example home&ddz, and stays empty
                // when fromStr is empty.
                if (!TextUtils.isEmpty(fromStr)) {
                    fromID = fromStr + "&" + appBean.gameAbbreviation;
                }
                ApiManager.getHallApi().showGameDetailActivity((Activity) mContext, appBean, false, fromID);
            }
        });
    }

    private void open(AppBean appBean) {
        // When GameUtils.isTcyAppNeedUpdate reports true, a dialog is shown instead of launching
        // the game.
        if (GameUtils.isTcyAppNeedUpdate(mContext, appBean)) {
            ApiManager.getHallApi().showNeedCheckTcyAppUpdateByEngineDialog((Activity) mContext);
        } else {
            GameUtils.openGame(mContext, appBean);
        }
    }

    private void download(AppBean appBean) {
        if (appBean == null) {
            return;
        }
        String fromID = "";
        // The click event is recorded only with a non-empty fromStr; for fromStr home and
        // abbreviation ddz, its name is home&ddz&download_click.
        if (!TextUtils.isEmpty(fromStr)) {
            fromID = fromStr + "&" + appBean.gameAbbreviation;
            EventUtil.onEvent(fromID + "&download_click");

        }
        // The download starts whether or not an event was recorded, with an empty fromID when
        // fromStr is empty.
        GameUtils.downloadGame(mContext, appBean, null, fromID);
    }

}
