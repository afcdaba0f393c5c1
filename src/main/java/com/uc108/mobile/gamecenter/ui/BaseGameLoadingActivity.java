/*
 * Runs the loading screen that appears while a game, its engine and a recording download or
 * initialize, and shows one combined progress bar and tip line for them. A
 * DownLoadOrStartGamePresenter is created in onCreate and supplies download sizes, update flags
 * and the update dialog, and it also takes the back-press decision. The public progress methods
 * fold three shares into one figure: game up to 69, engine up to 20 and recording up to 10 points.
 * That figure is clamped to 5..100 before it is drawn. The failure, room-error and quit dialogs
 * finish the activity when they close, and onDestroy clears pending handler work, the presenter's
 * receiver and a static context held by Tcysdk.
 */
package com.uc108.mobile.gamecenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.ct108.tcysdk.Tcysdk;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.dialogmanager.DialogUtil;
import com.uc108.mobile.dialogmanager.bean.DialogBean;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.presenter.DownLoadOrStartGamePresenter;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.EngineUtils;

import java.lang.reflect.Field;

/**
 * 游戏loading界面
 *
 */
public class BaseGameLoadingActivity extends BaseActivity {
    protected static final String TAG = "NewGameLoadingActivity_THM";

    /**
     * Design-canvas size for the ad image: showAdvertisePic scales the width by the screen's
     * shorter side over 750 and the height by the longer side over 1334.
     */
    private final static float DEFAULT_BASE_WIDTH = 750f;
    private final static float DEFAULT_BASE_HEIGHT = 1334f;

    /**
     * Displayed percentages are clamped into PROGRESS_MIN..PROGRESS_MAX, so the bar never shows
     * less than 5%.
     */
    protected final static int PROGRESS_MAX = 100;
    protected final static int PROGRESS_MIN = 5;
    /**
     * 60 000 ms; showRecordTimeOut waits this long before showing the recording failure dialog.
     */
    protected final static int RECORD_TIME_OUT = 1000 * 60;
    protected final static int GAME_TIME_OUT = 1000 * 60 * 5;
    /**
     * 进度条总值
     */
    private static final float PROGRESS_TOTAL_MAX = 100f;

    /**
     * The three shares sum to 99, not 100, so a fully finished set of downloads computes to 99%
     * unless 100 is passed in directly.
     */
    private static final float PROGRESS_GAME_PERCENT_MAX = 69f;

    private static final float PROGRESS_ENGINE_PERCENT_MAX = 20f;

    private static final float PROGRESS_RECORED_PERCENT_MAX = 10f;

    /**
     * Replaced in onCreate by the "fromStr" intent extra, which is null when the extra is absent.
     */
    public String fromStr = "dwc";
    public Handler mRecordTimeOutHandler = new Handler();
    protected Dialog mFailDialog;
    protected ProgressBar mProgressbar;
    protected TextView mTvProgress;
    protected CtSimpleDraweView mImgBg;
    protected Button mDialogButton;
    protected DownLoadOrStartGamePresenter downLoadOrStartGamePresenter;
    /**
     * Posted by showRecordTimeOut; when it fires, the screen fails with the recording-download
     * message.
     */
    protected Runnable mRecordTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            showFailDialog("下载录像失败");
        }
    };
    /**
     * The shares start at their maxima (69 + 20 + 10 = 99), so calling setLoadingProgress() before
     * setProgress shows 99%.
     */
    protected double progressGame = PROGRESS_GAME_PERCENT_MAX;
    protected double progressEngine = PROGRESS_ENGINE_PERCENT_MAX;
    protected double progressRecord = PROGRESS_RECORED_PERCENT_MAX;
    private HallAlertDialog quitDialog;
    private Handler mHandler = new Handler();
    private CtSimpleDraweView mIvAd;

    /**
     * Each call queues one more runnable, and it stays queued until removed from
     * mRecordTimeOutHandler, which onDestroy does.
     */
    public void showRecordTimeOut() {
        mRecordTimeOutHandler.postDelayed(mRecordTimeOutRunnable, RECORD_TIME_OUT);
    }

    /**
     * Closes the quit dialog and the presenter's update dialog first, so that only the failure
     * dialog remains. Closing it by the button, the back key or dismiss finishes the activity
     * through the dismiss listener.
     */
    public void showFailDialog(String errMsg) {
        dismissQuitDialog();

        if (downLoadOrStartGamePresenter.gameUpdateDialog != null) {
            downLoadOrStartGamePresenter.gameUpdateDialog.dismiss();
            downLoadOrStartGamePresenter.gameUpdateDialog = null;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_gameloading_error, null);
        // The extra hint view is shown only for this exact start-failure text and hidden for every
        // other message.
        if("启动游戏失败".equals(errMsg)){
            view.findViewById(R.id.text_shzs).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.text_shzs).setVisibility(View.GONE);
        }
        mFailDialog = new Dialog(mContext, R.style.progress_dialog_theme);
        mFailDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDialogButton = (Button) mFailDialog.findViewById(R.id.button);
        TextView dialogTextView = (TextView) mFailDialog.findViewById(R.id.textView);
        dialogTextView.setText(errMsg);

        if (mDialogButton != null) {
            mDialogButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // dismiss also fires the dismiss listener below, so finish is reached from
                    // both paths.
                    mFailDialog.dismiss();
                    finish();
                }
            });
        }

        mFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseGameLoadingActivity.this.finish();
            }
        });

        // This only blocks outside taps; a back-key cancel still dismisses and so finishes the
        // activity.
        mFailDialog.setCanceledOnTouchOutside(false);
        // Also finishes a StrongUpdateActivity if it is the last entry in mActivities.
        dismissUpdateDialog();
        mFailDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsTint(false);
        super.onCreate(savedInstanceState);

        // requestWindowFeature throws once content has been added to the window; the exception is
        // swallowed so the screen still opens, just without the no-title and fullscreen setup.
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch (Exception e){}

        fromStr = getIntent().getStringExtra("fromStr");

        // Most methods below dereference the presenter without a null check, so they rely on
        // onCreate having run first.
        downLoadOrStartGamePresenter = new DownLoadOrStartGamePresenter(this);

    }

    /**
     * Views are looked up here rather than in onCreate, so the progress setters null-check them.
     * When noEngineOrGame is false, the bar and tip text are hidden.
     */
    public void initUI(AppBean appBean, boolean noEngineOrGame) {
        mImgBg = (CtSimpleDraweView) findViewById(R.id.img_bg);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar_download);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mIvAd = (CtSimpleDraweView) findViewById(R.id.iv_ad);

        // The presenter is asked for the ad picture; showAdvertisePic is the method here that
        // loads a URL into mIvAd.
        downLoadOrStartGamePresenter.getAdvertisePic();

        if (!noEngineOrGame) {
            mProgressbar.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
        }
    }

    public void showErrorDialog(String errorMsg) {
        showFailDialog(errorMsg);
    }

    public void setLoadingProgress() {
        setLoadingProgress(progressEngine + progressGame + progressRecord);
    }

    public void setLoadingProgress(double progress) {
        setLoadingProgress(progress, 0);
    }

    /**
     * For example, engine 20 + game half done (34.5) + recording 10 gives 64.5, which shows as
     * "(64%)" because of the int cast. A value of 3 becomes 5 and 120 becomes 100. When neither
     * the game nor the engine needs an update, the size/speed tip is replaced by the
     * initialization text.
     */
    public void setLoadingProgress(double progress, double recordSpeed) {
        if (progress < PROGRESS_MIN)
            progress = PROGRESS_MIN;
        if (progress > PROGRESS_MAX)
            progress = PROGRESS_MAX;
        // The engine task's speed is read globally and recordSpeed is added to it;
        // updateGameProgress passes the game task's speed in that slot.
        double speed = EngineUtils.getEngineDownloadTask() != null ? EngineUtils.getEngineDownloadTask().getDownloadSpeed() : 0;
        // The engine and game byte counts from the presenter are converted to megabytes with one
        // decimal, e.g. 52428800 bytes gives "50.0".
        String densityStr = String.format("%.1f", (downLoadOrStartGamePresenter.downloadSizeEngine + downLoadOrStartGamePresenter.downloadSizeGame) / 1024.0 / 1024.0);
        String speedStr = String.format("%.1f", (speed + recordSpeed) / 1024);
        String tips = "正在下载游戏，共" + densityStr + "M" + "，速度" + speedStr + "KB/S" + "(" + (int) progress + "%)";
        if (!downLoadOrStartGamePresenter.gameNeedUpdate && !downLoadOrStartGamePresenter.engineNeedUpdate) {
            tips = "正在初始化游戏，初始化不消耗流量" + "(" + (int) progress + "%)";
        }
        // Null checks cover calls made before initUI has found the views.
        if (mProgressbar != null) {
            mProgressbar.setProgress((int) progress);
        }

        if (mTvProgress != null) {
            mTvProgress.setText(tips);
        }
    }

    /**
     * 通知关闭缓冲弹框
     */
    protected void dismissUpdateDialog() {
        // Assumes mActivities has at least one entry, since an empty list makes get(-1) throw.
        // Only the last entry is examined.
        final Activity act = mActivities.get(mActivities.size() - 1);
        if (act instanceof StrongUpdateActivity) {
            act.finish();
        }
    }

    /**
     * Recomputes all three shares from their tasks. Recording gets its full 10 points when it
     * cannot be recorded. Game gets 0 unless a download is needed, the game is absent and appBean
     * is set. Engine gets its full 20 once the .so file exists. For example, no game download, an
     * engine present and no recording gives 0 + 20 + 10 = 30%.
     */
    public void setProgress(boolean needDownloadGame, boolean canRecord, DownloadTask recordDownloadTask, boolean hasGame, AppBean appBean) {
        if (canRecord) {
            progressRecord = PROGRESS_RECORED_PERCENT_MAX * getProgress(recordDownloadTask) / PROGRESS_TOTAL_MAX;
        } else {
            progressRecord = PROGRESS_RECORED_PERCENT_MAX;
        }
        if (needDownloadGame && !hasGame && null != appBean) {
            progressGame = PROGRESS_GAME_PERCENT_MAX * getProgress(GameDownloadManager.getInstance().getDownloadTask(appBean.gamePackageName)) / PROGRESS_TOTAL_MAX;
        } else {
            progressGame = 0;
        }
        if (EngineUtils.hasEngineSoFile()) {
            progressEngine = PROGRESS_ENGINE_PERCENT_MAX;
        } else {
            progressEngine = PROGRESS_ENGINE_PERCENT_MAX * getProgress(GameDownloadManager.getInstance().getDownloadTask(EngineUtils.ENGINE_PACKAGE_NAME)) / PROGRESS_TOTAL_MAX;
        }
        setLoadingProgress();
    }

    /**
     * Returns the task's completion as 0..100, or 0 for a null task. Because the division is in
     * double, a total size of 0 yields NaN or Infinity instead of throwing.
     */
    protected double getProgress(DownloadTask task) {
        if (task == null)
            return 0;
        return task.getDownloadFinishedSize() / (double) task.getDownloadTotalSize() * 100;
    }

    /**
     * Recomputes only the engine share and keeps the other two. The sum is capped at 99, so
     * download events alone never reach 100. Example: engine task at 50% gives 10, plus record 10
     * and game 69, for 89.
     */
    public void updateEngineProgress(DownloadTask task) {
        if (task == null)
            return;
        progressEngine = PROGRESS_ENGINE_PERCENT_MAX * getProgress(task) / PROGRESS_TOTAL_MAX;
        double progress = progressEngine + progressRecord + progressGame;
        progress = Math.min(PROGRESS_MAX - 1, progress);
        setLoadingProgress(progress);
    }

    public void updateGameProgress(DownloadTask task) {
        if (task == null)
            return;
        progressGame = PROGRESS_GAME_PERCENT_MAX * getProgress(task) / PROGRESS_TOTAL_MAX;
        double progress = progressEngine + progressRecord + progressGame;
        progress = Math.min(PROGRESS_MAX - 1, progress);
        setLoadingProgress(progress, task.getDownloadSpeed());
    }

    public void updateRecordProgress(DownloadTask task) {
        if (task == null)
            return;
        progressRecord = PROGRESS_RECORED_PERCENT_MAX * getProgress(task) / PROGRESS_TOTAL_MAX;
        double progress = progressEngine + progressRecord + progressGame;
        progress = Math.min(PROGRESS_MAX - 1, progress);
        setLoadingProgress(progress);
    }

    /**
     * The OK button does nothing itself. Whenever the dialog closes, the dismiss listener finishes
     * the activity.
     */
    public void showRoomErrorDialog(String msg) {
        dismissQuitDialog();
        HallAlertDialog dialog = new HallAlertDialog.Builder(mContext)
                .setTitle(getString(R.string.dialog_title_tips))
                .setDescription(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        // Returning false leaves every key event to the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseGameLoadingActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending delayed finishes and the recording timeout are dropped so they cannot run after
        // destruction. The presenter then resumes paused downloads and unregisters its receiver.
        clearGcLeak();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        downLoadOrStartGamePresenter.resumePauseDownload();
        mRecordTimeOutHandler.removeCallbacksAndMessages(null);
        downLoadOrStartGamePresenter.unregiterBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Uses reflection to null Tcysdk's private topContext whenever it holds any
     * BaseGameLoadingActivity, so the singleton stops referencing the activity. If the field is
     * not found, the error is printed and ignored.
     */
    private void clearGcLeak() {
        Context context = Tcysdk.getInstance().getTopContext();
        if (context instanceof BaseGameLoadingActivity) {
            try {
                Field f = Tcysdk.class.getDeclaredField("topContext");
                f.setAccessible(true);
                f.set(Tcysdk.getInstance(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes the activity after one second on mHandler; onDestroy removes this if it has not run
     * yet.
     */
    public void postFinish() {
        Log.d("lwj_dwc", "close gameloadingactivity");
        int delay = 1000;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseGameLoadingActivity.this.finish();
            }
        }, delay);
    }

    /**
     * super is not called, so the back key never finishes the activity directly; the presenter
     * decides what happens.
     */
    @Override
    public void onBackPressed() {
        downLoadOrStartGamePresenter.userReadyToLeave();
    }

    /**
     * Builds the dialog without showing it and does not store it in quitDialog. Confirm pauses the
     * game's download when appBean is set, resets DWCGameLoadingActivity.isActivityExit and
     * finishes the activity; cancel only closes the dialog.
     */
    public Dialog showQuitDialog(final AppBean appBean) {
        HallAlertDialog.Builder builder = new HallAlertDialog.Builder(this)
                .setDialogAutoDismiss(true)
                .setTitle(R.string.game_loading_quit_title)
                .setDescription(R.string.game_loading_quit)
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (appBean != null)
                            GameDownloadManager.getInstance().pauseDownload(appBean.gamePackageName);

                        DWCGameLoadingActivity.isActivityExit = false;
                        finish();
                    }
                });
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * Acts only when quitDialog is set and showing, and then also tells DialogUtil that the
     * GAME_LOADING_QUIT dialog is gone.
     */
    public void dismissQuitDialog() {
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
            quitDialog = null;
            DialogUtil.dialogDismiss(DialogBean.DialogType.GAME_LOADING_QUIT);
        }
    }

    public void showAdvertisePic(String url) {
        HallFrescoImageLoader.loadAvatar(mIvAd, url, new CtControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, final CtImageSize imageInfo, Animatable animatable) {
                // A null image size leaves the view at its layout size.
                if (null == imageInfo)
                    return;
                // Resizes the view once the final image size is known. On a 1080x1920 screen, a
                // 750x200 image becomes 750*1080/750 = 1080 wide and 200*1920/1334 ≈ 287 high.
                mIvAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams lp = mIvAd.getLayoutParams();
                        DisplayMetrics displayMetrics = Utils.displayMetrics();
                        lp.width = (int) (imageInfo.width * Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / DEFAULT_BASE_WIDTH);
                        lp.height = (int) (imageInfo.height * Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / DEFAULT_BASE_HEIGHT);
                        mIvAd.setLayoutParams(lp);
                    }
                }, 0);
            }

            @Override
            public void onIntermediateImageSet(String id, CtImageSize imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {

            }
        });
    }

    /**
     * Returns null before onCreate has created the presenter.
     */
    public AppBean getDownloadAppBean() {
        if (downLoadOrStartGamePresenter == null) {
            return null;
        }
        return downLoadOrStartGamePresenter.appBean;
    }


}
