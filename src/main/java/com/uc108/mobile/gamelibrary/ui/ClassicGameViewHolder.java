/*
 * Draws one game row in the classic or download-ranking list and drives its download button. On
 * each bind it looks up the package's current download task and derives one button status from the
 * game and that task. That same status both draws the button or progress area and decides what a
 * tap does, so the row must be rebound when the status changes for a tap to act on the new state.
 * The type set at construction decides whether the rank number or the description is shown. The
 * background image loads asynchronously and is applied on the UI thread.
 */
package com.uc108.mobile.gamelibrary.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.gamelibrary.bean.GameMode;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.gamelibrary.R;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

public class ClassicGameViewHolder extends BaseViewHolder<AppBean> {

    /**
     * Row types passed in by the delegate; any other value leaves the rank number and the
     * description at their layout visibility.
     */
    public static final int TYPE_CLASSIC = 0; // 经典
    public static final int TYPE_DOWNLOADTOP = 1; // 下载榜

    private String fromStr = "";
    private View allRl;
    private CtSimpleDraweView ivIcon;
    private TextView btnOperate;
    private TextView gameNoTv;

    private LinearLayout downloadLL; //下载布局
    private ProgressBar pbDownload;
    private TextView tvName;
    private TextView gameDescTV;
    private TextView gamePlayNumTV;
    private TextView tvSize;

    private Activity activity;
    private RelativeLayout pauseOrResumeRL;
    private TextView pauseOrResumeTV;

    private int type = 0;
    /**
     * Image URI applied as the rounded row background on every bind.
     */
    private String itemBg = "";

    public ClassicGameViewHolder(Activity activity, View itemView, String fromStr, int type, String itemBg) {
        super(itemView);
        this.activity = activity;
        this.fromStr = fromStr;
        this.type = type;
        this.itemBg = itemBg;
        ivIcon = (CtSimpleDraweView) getView(R.id.iv_icon);
        tvName = (TextView) getView(R.id.tv_name);
        gameDescTV = (TextView) getView(R.id.game_desc_tv);
        gamePlayNumTV = (TextView) getView(R.id.play_num_tv);
        tvSize = (TextView) getView(R.id.game_size_tv);
        allRl = getView(R.id.rl_all);
        btnOperate = (TextView) getView(R.id.btn_download);
        pbDownload = (ProgressBar) getView(R.id.pb_download);
        pauseOrResumeTV = (TextView) getView(R.id.tv_pause_or_resume);
        pauseOrResumeRL = (RelativeLayout) getView(R.id.rl_pause_or_resume);
        downloadLL = (LinearLayout) getView(R.id.ll_download);
        gameNoTv = (TextView) getView(R.id.game_number);

        // Visibility is set once per holder here, since type never changes after construction.
        if (type == TYPE_CLASSIC) {
            gameNoTv.setVisibility(View.GONE);
            gameDescTV.setVisibility(View.VISIBLE);
        } else if (type == TYPE_DOWNLOADTOP) {
            gameNoTv.setVisibility(View.VISIBLE);
            gameDescTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final AppBean appBean) {
        // A null item leaves the views showing whatever was bound before.
        if (appBean == null) return;
        try {
            final DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName);
            // The status is computed once and passed to both the listeners and the drawing code,
            // so what is shown and what a tap does stay in step for this bind.
            final DownloadBtnStatus btnStatus = GameUtils.getBtnStatus(appBean, downloadTask);
            setListener(appBean, downloadTask, btnStatus);
            setAppInfo(appBean);
            setDownLoadInfo(appBean, downloadTask, btnStatus);
            if (type == TYPE_DOWNLOADTOP) {
                // Turns the zero-based position into a rank: position 0 shows "1". Concatenating
                // with an empty string makes it text.
                gameNoTv.setText((position + 1) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDownLoadInfo(AppBean appBean, DownloadTask downloadTask, DownloadBtnStatus btnStatus) {
        // Each handled status sets the visibility of both the button and the pause/resume area.
        // PAUSE and RESUME show progress; the other statuses show the button.
        switch (btnStatus) {
            case DOWNLOAD: { // 下载
                pauseOrResumeRL.setVisibility(View.GONE);
                btnOperate.setVisibility(View.VISIBLE);
                btnOperate.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_btn_wanwankan));
                btnOperate.setText(R.string.download_btn);
                btnOperate.setTextColor(activity.getResources().getColor(R.color.color_wanwankan_btn_text));
                break;
            }
            case COMPLETE: { // 完成
                pauseOrResumeRL.setVisibility(View.GONE);
                btnOperate.setVisibility(View.VISIBLE);
                btnOperate.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_btn_kaishiwan));
                btnOperate.setText(R.string.install_btn);
                btnOperate.setTextColor(activity.getResources().getColor(R.color.color_white));
                break;
            }
            case OPEN: { // 打开
                btnOperate.setVisibility(View.VISIBLE);
                pauseOrResumeRL.setVisibility(View.GONE);
                btnOperate.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_btn_kaishiwan));
                btnOperate.setText(R.string.open_app_btn);
                btnOperate.setTextColor(activity.getResources().getColor(R.color.color_white));
                break;
            }
            case PAUSE: { // 暂停
                pauseOrResumeRL.setVisibility(View.VISIBLE);
                btnOperate.setVisibility(View.GONE);
                pbDownload.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                // In PAUSE status a tap pauses the download (see setListener), so the label offers
                // pausing; RESUME works the other way round.
                pauseOrResumeTV.setText(R.string.click_to_pause);
                break;
            }
            case RESUME: { // 继续
                pauseOrResumeRL.setVisibility(View.VISIBLE);
                btnOperate.setVisibility(View.GONE);
                pbDownload.setProgress(ApiManager.getHallApi().getProgress(appBean, downloadTask));
                pauseOrResumeTV.setText(R.string.click_to_resume);
                break;
            }
            case UPDATE: { // 更新
                pauseOrResumeRL.setVisibility(View.GONE);
                btnOperate.setVisibility(View.VISIBLE);
                btnOperate.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_btn_wanwankan));
                btnOperate.setText(R.string.update_btn);
                btnOperate.setTextColor(activity.getResources().getColor(R.color.color_wanwankan_btn_text));
                break;
            }
        }
    }

    private void setAppInfo(AppBean appBean) {
        // The title uses the classic-mode area name, while the description line shows the plain
        // game name.
        tvName.setText(appBean.getGameAreaName(GameMode.MODE_CLASSIC));
        gameDescTV.setText(appBean.gameName);
        tvSize.setText(appBean.gameSize);

        // A zero start count hides the count with INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        if (appBean.startNum != 0) {
            gamePlayNumTV.setVisibility(View.VISIBLE);
            String numStr = ApiManager.getHallApi().getShowPlayNum(appBean.startNum);
            SpannableString spannableString = new SpannableString(numStr + " 在玩");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_orange));
            // Only the number part is colored. For example, numStr "120" gives the text "120 在玩"
            // with the span covering indices 0 to 3.
            spannableString.setSpan(foregroundColorSpan, 0, numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            gamePlayNumTV.setText(spannableString);
        } else {
            gamePlayNumTV.setVisibility(View.INVISIBLE);
        }

        //应用的Icon加载
        HallFrescoImageLoader.loadImage(ivIcon, appBean.getClassicInfo().appIcon);

        // The background is requested on every bind, even when itemBg is empty. The completion
        // callback posts its view work to the UI thread.
        HallImageLoader.getInstance().loadImage(itemBg, new CtImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(int status, String imageUri, View view, final Bitmap loadedImage, String localPath) {
                // A failed load leaves the existing background untouched.
                if (status != CtImageLoadingListener.LOADSUCCEED) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(activity.getResources(),
                                    loadedImage);
                            // A 5dp corner radius, converted to pixels for the current screen
                            // density.
                            dr.setCornerRadius(PxUtils.dip2px(5));
                            dr.setAntiAlias(true);
                            // Replaces the background of the whole row view, not just the icon.
                            getConvertView().setBackground(dr);
                        }
                        catch (OutOfMemoryError e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void setListener(final AppBean appBean, final DownloadTask downloadTask, final DownloadBtnStatus btnStatus) {
        // Both button listeners switch on the status captured at bind time, not on a fresh lookup.
        downloadLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (btnStatus) {
                    case DOWNLOAD:
                        download(appBean);
                        break;
                    case RESUME:
                        GameUtils.resumeGame(activity, appBean);
                        break;
                    case COMPLETE:
                        // Installs from the task's save path, so this branch needs a non-null task
                        // whenever the status is COMPLETE.
                        ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), appBean.gamePackageName);
                        break;
                    case PAUSE:
                        GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                        break;
                    case UPDATE:
                        GameUtils.updateGame(activity, appBean);
                        break;
                    case OPEN:
                        open(appBean);
                        break;
                }
            }
        });
        pauseOrResumeRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on RESUME and PAUSE, the two statuses in which this area is visible.
                switch (btnStatus) {
                    case RESUME:
                        GameUtils.resumeGame(activity, appBean);
                        break;
                    case PAUSE:
                        GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);
                        break;
                }
            }
        });
        allRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appBean == null) {
                    return;
                }
                String from = "";
                // The from tag becomes source&abbreviation when a source was given; for example,
                // "list" and "abc" give "list&abc". With no source it stays empty.
                if (!TextUtils.isEmpty(fromStr)) {
                    from = fromStr + "&" + appBean.gameAbbreviation;
                }
                ApiManager.getHallApi().showGameDetailActivity(activity,appBean, false,from);
            }
        });
    }


    //打开应用
    private void open(final  AppBean appBean) {
        // A game that needs a newer hall app shows the update dialog instead of launching.
        if (GameUtils.isTcyAppNeedUpdate(activity, appBean)) {
            ApiManager.getHallApi().showNeedCheckTcyAppUpdateByEngineDialog(activity);
        } else {
            GameUtils.openGame(activity, appBean);
        }
    }

    //开始下载
    private void download(AppBean appBean) {
        if (appBean == null) return;

        String from = "";
        // The click event is logged as from&download_click only when a source tag exists, but the
        // download starts either way.
        if (!TextUtils.isEmpty(fromStr)) {
            from = fromStr + "&" + appBean.gameAbbreviation;
            EventUtil.onEvent(from + "&download_click");
        }

        GameUtils.downloadGame(activity, appBean, null, from);
    }
}
