/*
 * Base view for home-page cards that show up to four game slots, each with a name, icon, progress
 * bar, status text and play, download, install and update buttons. Slot getters turn a position 0
 * to 3 into the matching widget, and updateDownloadLayout uses them to show only the controls that
 * fit a download state, recording pause or resume in per-slot status fields. setListener wires
 * each slot's controls to download, pause, resume, install, open and update actions and reads
 * those status fields at click time, so updateDownloadLayout must have run for a slot before its
 * progress controls act. It also loads the card background, starting GIF animations and keeping
 * the latest one for startGif and stopGif.
 */
package com.cymevo.m.hallhomemodule.homepageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.util.CardEventUtils;
import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.hallhome.bean.HomePageCardItem;
import com.uc108.mobile.basecontent.listener.CustomClickListener;
import com.uc108.mobile.gamelibrary.download.DownloadBtnStatus;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

/**
 * 大厅首页卡片基类
 */
public class BaseCard extends RelativeLayout {
    /**
     * Corner radius in dp, converted to pixels and applied to all four corners of non-GIF images;
     * GIF images get square corners.
     */
    public static final int RAIDUS_GIF = 6;

    /**
     * Row view whose height refreshMyGameViewHeight adjusts; stays null until setConvertView is
     * called.
     */
    protected View convertView;
    public Context mContext;
    protected HomePageCardItem mHomePageCardItem;
    public String cardId;
    /**
     * Animation of the most recent GIF loaded by loadBgUrl; null until one finishes loading.
     */
    public Animatable mAnimatable;
    /**
     * Source tag sent with every click event that setListener reports.
     */
    protected String fromStr;
    public int position;
    public static final int POSITION_ZERO = 0;
    public static final int POSITION_ONE = 1;
    public static final int POSITION_TWO = 2;
    public static final int POSITION_THREE = 3;
    /**
     * Per-slot download states: STATUS_PAUSE means a tap pauses the download, STATUS_RESUME means
     * a tap resumes it.
     */
    public static final int STATUS_PAUSE = 101;
    public static final int STATUS_RESUME = 102;

    /**
     * One state per slot, -1 until updateDownloadLayout sees a PAUSE or RESUME button status for
     * that slot; the click listeners only log an error while it is -1.
     */
    public int statusOne = -1;
    public int statusTwo = -1;
    public int statusThree = -1;
    public int statusFour = -1;

    /**
     * Widgets of slot 0; the Two, Three and Four groups below serve slots 1 to 3 the same way. All
     * are read through the position getters and are null until assigned.
     */
    protected TextView gameOneNameTv;
    protected CtSimpleDraweView gameOneIconIgv;
    protected ProgressBar gameOnePb;
    protected TextView gameOneDownloadTv;
    protected Button playOneBtn;
    protected Button downloadOneBtn;
    protected Button installOneBtn;
    protected Button updateOneBtn;

    protected TextView gameTwoNameTv;
    protected CtSimpleDraweView gameTwoIconIgv;
    protected ProgressBar gameTwoPb;
    protected TextView gameTwoDownloadTv;
    protected Button playTwoBtn;
    protected Button downloadTwoBtn;
    protected Button installTwoBtn;
    protected Button updateTwoBtn;

    protected TextView gameThreeNameTv;
    protected CtSimpleDraweView gameThreeIconIgv;
    protected ProgressBar gameThreePb;
    protected TextView gameThreeDownloadTv;
    protected Button playThreeBtn;
    protected Button downloadThreeBtn;
    protected Button installThreeBtn;
    protected Button updateThreeBtn;

    protected TextView gameFourNameTv;
    protected CtSimpleDraweView gameFourIconIgv;
    protected ProgressBar gameFourPb;
    protected TextView gameFourDownloadTv;
    protected Button playFourBtn;
    protected Button downloadFourBtn;
    protected Button installFourBtn;
    protected Button updateFourBtn;

    /**
     * Image view that initBg fills with the card background.
     */
    public CtSimpleDraweView contentIgv;

    public BaseCard(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BaseCard(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    protected void setCardBackground(int defaultBgRes, String backPictureUrl) {
        // Without a background URL the default resource is used; with one, the view's own
        // background is made transparent.
        if (TextUtils.isEmpty(backPictureUrl)) {
            setBackgroundResource(defaultBgRes);
        } else {
            setBackgroundResource(R.color.transparent);
        }
    }

    protected Button getPlayBtn(int position) {
        // Position must be 0 to 3; anything else throws ArrayIndexOutOfBoundsException, and an
        // unassigned slot widget comes back null. The other slot getters below follow the same
        // rule.
        Button[] playBtns = new Button[]{playOneBtn, playTwoBtn, playThreeBtn, playFourBtn};
        return playBtns[position];
    }

    protected CtSimpleDraweView getGameIconIgv(int position) {
        CtSimpleDraweView[] gameIcons = new CtSimpleDraweView[]{gameOneIconIgv, gameTwoIconIgv, gameThreeIconIgv, gameFourIconIgv};
        return gameIcons[position];
    }

    protected Button getDownloadBtn(int position) {
        Button[] downloadBtns = new Button[]{downloadOneBtn, downloadTwoBtn, downloadThreeBtn, downloadFourBtn};
        return downloadBtns[position];
    }

    protected Button getInstallBtn(int position) {
        Button[] installBtns = new Button[]{installOneBtn, installTwoBtn, installThreeBtn, installFourBtn};
        return installBtns[position];
    }

    protected ProgressBar getDownloadProgressBar(int position) {
        ProgressBar[] downloadPbs = new ProgressBar[]{gameOnePb, gameTwoPb, gameThreePb, gameFourPb};
        return downloadPbs[position];
    }

    protected TextView getDownloadTv(int position) {
        TextView[] downloadTvs = new TextView[]{gameOneDownloadTv, gameTwoDownloadTv, gameThreeDownloadTv, gameFourDownloadTv};
        return downloadTvs[position];
    }

    protected View getUpdateBtn(int position) {
        // Typed as View because callers only change its visibility and click listener.
        View[] updateBtns = new View[]{updateOneBtn, updateTwoBtn, updateThreeBtn, updateFourBtn};
        return updateBtns[position];
    }

    protected TextView getGameNameTv(int position) {
        TextView[] gameNames = new TextView[]{gameOneNameTv, gameTwoNameTv, gameThreeNameTv, gameFourNameTv};
        return gameNames[position];
    }

    protected void loadBgUrl(final CtSimpleDraweView imageView, String url) {
        // Loads url into imageView, choosing the loader by extension; a null view or URL loads
        // nothing.
        if (imageView == null || url == null) {
            return;
        }
        // GIFs go through the animated loader with no rounding; any other URL is loaded as a still
        // image with rounded corners.
        if (url.endsWith(".gif")) {
            // When the view's recorded last picture is contained in this URL, the load is skipped.
            if (!TextUtils.isEmpty(imageView.lastSetPicture) && url.contains(imageView.lastSetPicture)) {
                return;
            }
            imageView.setRoundRaidus(0.0f, 0.0f, 0.0f, 0.0f);
            HallImageLoader.getInstance().loadImage(imageView, Uri.parse(url), true,
                    new CtControllerListener() {
                        @Override
                        public void onFailure(String s, Throwable throwable) {
                            // Clearing the recorded picture keeps the check above from skipping
                            // the next attempt for this URL.
                            imageView.lastSetPicture = "";
                        }

                        @Override
                        public void onSubmit(String s, Object o) {

                        }

                        @Override
                        public void onFinalImageSet(String s, CtImageSize ctImageSize, Animatable animatable) {
                            // Starts the animation and keeps it so startGif and stopGif can
                            // control it later; a result without animation leaves mAnimatable
                            // unchanged.
                            if (animatable != null) {
                                animatable.start();
                                mAnimatable = animatable;
                            }
                        }

                        @Override
                        public void onIntermediateImageSet(String s, CtImageSize ctImageSize) {

                        }

                        @Override
                        public void onIntermediateImageFailed(String s, Throwable throwable) {

                        }

                        @Override
                        public void onRelease(String s) {

                        }
                    });
        } else {
            // PxUtils converts the RAIDUS_GIF dp radius to pixels for the current screen density.
            imageView.setRoundRaidus(PxUtils.dip2px(RAIDUS_GIF), PxUtils.dip2px(RAIDUS_GIF),
                    PxUtils.dip2px(RAIDUS_GIF), PxUtils.dip2px(RAIDUS_GIF));
            HallFrescoImageLoader.loadImage(imageView, url, false);
        }
    }

    public void startGif() {
        // No-op until a GIF has finished loading.
        if (mAnimatable != null) {
            mAnimatable.start();
        }
    }

    public void stopGif() {
        if (mAnimatable != null) {
            mAnimatable.stop();
        }
    }

    public void initBg(int defaultBg) {
        // mHomePageCardItem must be set before calling, or this throws NullPointerException.
        // Advert cards use the image of the first advert in the first group; if either list is
        // null or empty, nothing is loaded.
        if (mHomePageCardItem.contentType == HomePageCardItem.CONTENT_TYPE_ADVERTMENT) {
            if (mHomePageCardItem.advertList != null && !CollectionUtils.isEmpty(mHomePageCardItem.advertList.advertList)
                    && !CollectionUtils.isEmpty(mHomePageCardItem.advertList.advertList.get(0).advertList)) {
                String url = mHomePageCardItem.advertList.advertList.get(0).advertList.get(0).imgUrl;
                if (TextUtils.isEmpty(url)) {
                    HallImageLoader.getInstance().loadImage(contentIgv, Uri.parse("res:///" + R.drawable.bg_homepage_card_one_divider), true, false, null);
                } else {
                    loadBgUrl(contentIgv, url);
                }
            }
        } else {
            // Other content types show backPictureUrl, or the defaultBg drawable when it is empty.
            if (TextUtils.isEmpty(mHomePageCardItem.backPictureUrl)) {
                HallImageLoader.getInstance().loadImage(contentIgv, Uri.parse("res:///" + defaultBg), true, false, null);
            } else {
                loadBgUrl(contentIgv, mHomePageCardItem.backPictureUrl);
            }
        }
    }

    /**
     * 根据下载按钮状态更新UI显示
     */
    protected void updateDownloadLayout(AppBean mAppBean, DownloadTask task, DownloadBtnStatus btnStatus, int position) {
        // Everything is hidden first so that only the controls for the new state become visible;
        // states without a case, and COMPLETE for an installed, current game, leave the slot with
        // nothing visible.
        getPlayBtn(position).setVisibility(INVISIBLE);
        getDownloadTv(position).setVisibility(INVISIBLE);
        getDownloadProgressBar(position).setVisibility(INVISIBLE);
        getDownloadBtn(position).setVisibility(INVISIBLE);
        getUpdateBtn(position).setVisibility(INVISIBLE);
        getInstallBtn(position).setVisibility(INVISIBLE);

        // Only the COMPLETE branch uses these two values.
        boolean isInstalled = GameUtils.isGameInstalled(mAppBean);
        boolean isNeedUpdate = GameUtils.isGameNeedUpdate(mAppBean);
        switch (btnStatus) {
            case OPEN:
                getPlayBtn(position).setVisibility(VISIBLE);
                break;
            // DOWNLOAD, UPDATE and OPEN only reveal their button; the listeners from setListener
            // perform the action.
            case DOWNLOAD:
                getDownloadBtn(position).setVisibility(VISIBLE);
                break;
            case UPDATE:
                getUpdateBtn(position).setVisibility(VISIBLE);
                break;
            case PAUSE:
                // Records the state so that a tap on the status text or progress bar pauses the
                // download; positions outside 0 to 3 never get here because the getters above have
                // already thrown.
                if (position == 0) {
                    statusOne = STATUS_PAUSE;
                } else if (position == 1) {
                    statusTwo = STATUS_PAUSE;
                } else if (position == 2) {
                    statusThree = STATUS_PAUSE;
                } else if (position == 3) {
                    statusFour = STATUS_PAUSE;
                }
                getDownloadTv(position).setVisibility(View.VISIBLE);
                getDownloadTv(position).setText(R.string.click_to_pause);
                getDownloadProgressBar(position).setVisibility(View.VISIBLE);
                // Progress for this game and task comes from the hall API.
                getDownloadProgressBar(position).setProgress(ApiManager.getHallApi().getProgress(mAppBean, task));
                break;
            case RESUME:
                // Same as PAUSE, except that a tap now resumes the download.
                if (position == 0) {
                    statusOne = STATUS_RESUME;
                } else if (position == 1) {
                    statusTwo = STATUS_RESUME;
                } else if (position == 2) {
                    statusThree = STATUS_RESUME;
                } else if (position == 3) {
                    statusFour = STATUS_RESUME;
                }
                getDownloadProgressBar(position).setVisibility(View.VISIBLE);
                getDownloadTv(position).setVisibility(View.VISIBLE);
                getDownloadTv(position).setText(R.string.click_to_resume);
                getDownloadProgressBar(position).setProgress(ApiManager.getHallApi().getProgress(mAppBean, task));
                break;
            case COMPLETE:
                // Installed and needing an update shows the install button; not installed shows it
                // too; installed and current shows nothing.
                if (needInstallOrUpdate(isInstalled, isNeedUpdate)) {
                    getInstallBtn(position).setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void setListener(final AppBean mAppBean, final DownloadTask task, final int position) {
        // Listeners capture mAppBean, task and position; the status text and progress bar share
        // one behaviour that reads the slot's status field at click time rather than at setup.
        getDownloadTv(position).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                int status = -1;
                if (position == 0) {
                    status = statusOne;
                } else if (position == 1) {
                    status = statusTwo;
                } else if (position == 2) {
                    status = statusThree;
                } else if (position == 3) {
                    status = statusFour;
                }
                // A repeated tap within the fast-double-click window is ignored before any action
                // or event.
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                // Only the text changes here; the status field keeps its value until
                // updateDownloadLayout runs again for this slot.
                if (status == STATUS_PAUSE) {
                    GameDownloadManager.getInstance().pauseDownload(mAppBean.gamePackageName);
                    getDownloadTv(position).setText(R.string.click_to_resume);
                } else if (status == STATUS_RESUME) {
                    GameUtils.resumeGame(mContext, mAppBean);
                    getDownloadTv(position).setText(R.string.click_to_pause);
                } else {
                    LogUtil.e("viewHolder.btnPauseOrResume onclick status unkonw");
                }
                // Every tap that passes the double-click check reports an event with the card ID,
                // slot, game abbreviation and fromStr, even when the status is unknown.
                CardEventUtils.onCardGamePlayClickEvent(cardId, position, mAppBean.gameAbbreviation, fromStr);
            }
        });
        // Mirrors the status-text listener so that tapping the bar behaves the same.
        getDownloadProgressBar(position).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View v) {
                int status = -1;
                if (position == 0) {
                    status = statusOne;
                } else if (position == 1) {
                    status = statusTwo;
                } else if (position == 2) {
                    status = statusThree;
                } else if (position == 3) {
                    status = statusFour;
                }
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                if (status == STATUS_PAUSE) {
                    GameDownloadManager.getInstance().pauseDownload(mAppBean.gamePackageName);
                    getDownloadTv(position).setText(R.string.click_to_resume);
                } else if (status == STATUS_RESUME) {
                    GameUtils.resumeGame(mContext, mAppBean);
                    getDownloadTv(position).setText(R.string.click_to_pause);
                } else {
                    LogUtil.e("viewHolder.btnPauseOrResume onclick status unkonw");
                }
                CardEventUtils.onCardGamePlayClickEvent(cardId, position, mAppBean.gameAbbreviation, fromStr);
            }
        });

        getInstallBtn(position).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View view) {
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                // Installs from the task's saved file path, so task must be non-null whenever the
                // install button can be tapped.
                ApiManager.getHallApi().installApk(task.getDownloadSavePath(), mAppBean.gamePackageName);
                CardEventUtils.onCardGamePlayClickEvent(cardId, position, mAppBean.gameAbbreviation, fromStr);
            }
        });

        getPlayBtn(position).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View view) {
                // The context is cast to Activity for the dialog, so the card must sit in an
                // Activity; when GameUtils reports that an update is needed, the dialog is shown
                // instead of opening the game.
                if (GameUtils.isTcyAppNeedUpdate(mContext, mAppBean)) {
                    // 同城游系列应用需要更新
                    ApiManager.getHallApi().showNeedCheckTcyAppUpdateByEngineDialog((Activity) mContext);
                } else {
                    GameUtils.openGame(mContext, mAppBean);
                }
                CardEventUtils.onCardGamePlayClickEvent(cardId, position, mAppBean.gameAbbreviation, fromStr);
            }
        });

        getDownloadBtn(position).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View view) {
                GameUtils.downloadGame(mContext, mAppBean);
                CardEventUtils.onCardGamePlayClickEvent(cardId, position, mAppBean.gameAbbreviation, fromStr);
            }
        });

        getUpdateBtn(position).setOnClickListener(new CustomClickListener() {
            @Override
            protected void onViewClick(View view) {
                GameUtils.updateGame(mContext, mAppBean);

                CardEventUtils.onCardGamePlayClickEvent(cardId, position, mAppBean.gameAbbreviation, fromStr);
            }
        });
    }

    public void setConvertView(View convertView) {

        this.convertView = convertView;
    }

    public void refreshMyGameViewHeight(int height) {
        // Does nothing until setConvertView has supplied a view that already has layout params.
        if (convertView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        if (lp == null) {
            return;
        }
        // The height is written unchanged into the params, which are re-applied so the new height
        // takes effect on the next layout.
        lp.height = height;
        convertView.setLayoutParams(lp);
    }

    public void setFromStr(String fromStr) {
        this.fromStr = fromStr;
    }

    /**
     * 是否需要显示安装/更新的button
     * 未安装或者需要更新时显示
     *
     * @return true 需要显示， false 不需要显示
     */
    public boolean needInstallOrUpdate(boolean isInstalled, boolean isNeedUpdate) {
        // Not installed gives true whatever the update flag; installed and needing an update gives
        // true; installed and current gives false.
        return !isInstalled || isNeedUpdate;
    }

}
