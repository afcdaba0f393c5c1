/*
 * Full-screen popup that expands a home-screen folder into a card of games, growing out of the
 * folder icon and shrinking back into it. Callers set the position (setPosition) before setData,
 * because the position shapes the game view built there. They also set the icon location
 * (setLocation) and size (setEndViewSize) before showing and dismissing, since both use them.
 * setData inflates the layout and builds a MoreThan9GameView, which reports the card size through
 * getSize and edit-mode changes through onModeChange. dismiss plays a shrink animation and only
 * calls PopupWindow.dismiss when it ends. updateView reloads the folder from HomeShowLogic and
 * rebuilds the card. The updateDownloadStatus overloads forward download progress to the current
 * game view.
 */
package com.cymevo.m.hallhomemodule.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.download.DownloadTask;
import com.ct108.download.util.StringUtil;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.aggregation.HomeShowLogic;
import com.cymevo.m.hallhomemodule.ui.aggregation.IGameView;
import com.cymevo.m.hallhomemodule.ui.aggregation.MoreThan9GameView;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.api.profile.bean.UserDistrict;
import com.uc108.mobile.basecontent.utils.EventUtil;

import java.util.List;

public class FolderPopupWindow extends PopupWindow implements IGameView.SizeCallback, IGameView.ModeChangeListener {

    private Context mContext;
    private float mPivotX;
    private float mPivotY;
    /**
     * Card size reported by the game view through getSize, and used as the divisors in
     * calculatePivot.
     */
    private int cardWidth;
    private int cardHeight;
    private View root;
    RelativeLayout llRoot;
    RelativeLayout rlTop;
    TextView tvCity;
    TextView tvTitle;
    /**
     * Screen position of the folder icon as {x, y}, read when showing and when dismissing.
     */
    int[] loc;
    /**
     * Folder icon size: the target size the card shrinks to on dismiss.
     */
    private int endWidth;
    private int endHeight;
    /**
     * Dismiss-animation parameters computed by calculateTranslate just before each dismiss.
     */
    private float scaleX;
    private float scaleY;
    private int translateX;
    private int translateY;
    private View cardView;
    private IGameView gameView;
    private int position;
    private List<AppBean> folder;
    private AppBean mData;
    /**
     * Reapplied to each rebuilt card in addCardView, so delete mode survives updateView.
     */
    private int mode = IGameView.MODE_NORMAL;//1: normal mode, 2: delete mode
    private boolean isLongScreen;
    /**
     * Folders larger than this show only their first 54 games.
     */
    private int maxCount = 54;


    public FolderPopupWindow(Context mContext, boolean longScreen) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mContext = mContext;
        // Lets the popup's window extend past the screen bounds.
        setClippingEnabled(false);
        isLongScreen = longScreen;
    }

    /**
     * Must run before showAtLocation, which does nothing while no card view exists.
     */
    public void setData(AppBean mData) {
        this.mData = mData;
        folder = mData.folder;
        createContentView();
        setContentView(root);
    }

    public AppBean getData() {
        return mData;
    }

    private void createContentView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_popupwindow_folder, null, false);
        llRoot = (RelativeLayout) root.findViewById(R.id.root);
        rlTop = (RelativeLayout) root.findViewById(R.id.rlTop);
        tvCity = (TextView) root.findViewById(R.id.tv_location_city);
        tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        // A tap on the background goes to the Activity's back handling. If that tap only hid the
        // guide, nothing else happens. Otherwise the background ignores taps for 400 ms.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((Activity) mContext).onBackPressed();
                if (hideGuide()) {
                    return;
                }
                v.setClickable(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                    }
                }, 400);
            }
        });
        setText();
        addCardView();
    }

    private void addCardView() {
        LinearLayout llcontent = (LinearLayout) root.findViewById(R.id.llcontent);
        llcontent.removeAllViews();
        int selected = 0;
        // Carries the previous view's selected value into the rebuilt one, so updateView keeps it.
        if (gameView != null && gameView instanceof MoreThan9GameView) {
            selected = ((MoreThan9GameView) gameView).selected;
        }
        // The last argument maps the position into the range -7..4; for example, position 9 gives
        // 2 and position 15 gives -4.
        gameView = new MoreThan9GameView(mContext, llcontent, true, null, selected, position % 12 - 7);
        if (isMyGameFolder()) {
            ((MoreThan9GameView) gameView).canDelete = true;
        }
        ((MoreThan9GameView) gameView).setSizeCallback(this);
        // subList returns a view backed by the folder list. A 60-game folder shows games 0 to 53.
        if (folder.size() > maxCount) {
            folder = folder.subList(0, maxCount);
        }
        ((MoreThan9GameView) gameView).showGame(folder);
        // The new view is switched with changeMode and the header updated, so an open delete
        // session is kept.
        if (mode == IGameView.MODE_DELETE) {
            ((MoreThan9GameView) gameView).changeMode();
            setMyFolderText(mode);
        }
        cardView = gameView.getView();
        llcontent.addView(cardView);
        // The listener is attached only after the mode restore above.
        gameView.setOnModeChangeListener(this);
    }

    /**
     * A folder counts as "my games" when its name equals the localized my_game string.
     */
    private boolean isMyGameFolder() {
        if (mData == null) {
            return false;
        }
        return TextUtils.equals(mData.gameName, mContext.getResources().getString(R.string.my_game));
    }

    public boolean isLocalGame() {
        if (mData == null) {
            return false;
        }
        return mData.isLocal;
    }

    /**
     * Grows the card from 20% to full size over 200 ms, pivoting on its own bounds. The position
     * is reduced mod 12 and its column i = position % 4 sets the pivot x at the centre of one of
     * four columns; position 6 gives i = 2 and pivot 0.625. The pivot y is the bottom edge on long
     * screens and 80% down otherwise. The header fades in alongside.
     */
    private void addAnimation(View cardView, int position) {
        ScaleAnimation anim;
        position = position % 12;
        int i = position % 4;
        int j = position / 4;
        anim = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.25f * i + 0.125f, Animation.RELATIVE_TO_SELF, isLongScreen ? 1f : 0.8f);
        cardView.setAnimation(anim);
        anim.setDuration(200);
        anim.start();

        final Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(200);
        rlTop.setAnimation(alpha);
        rlTop.startAnimation(alpha);
    }


    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        // Without setData there is no card, so the popup is not shown.
        if (cardView == null) {
            return;
        }
        calculatePivot();
        super.showAtLocation(anchor, gravity, x, y);
        addAnimation(cardView, position);
        addBgAnim(true);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Fades the root background between transparent and translucent black, in the direction given
     * by show. When the guide is pending, the dim colour is transparent too. The guide is shown
     * when this animation ends and the flag is cleared, so it appears at most once.
     */
    private void addBgAnim(final boolean show) {
        int finish = Color.parseColor("#00000000");
        int color = Color.parseColor("#66000000");
        if (showGuide) {
            color = Color.parseColor("#00000000");
        }
        ValueAnimator animator = ValueAnimator.ofInt(show ? finish : color, show ? color : finish).setDuration(300);
        // ArgbEvaluator interpolates each colour channel separately; plain int interpolation would
        // blend the packed value and produce wrong colours.
        animator.setEvaluator(new ArgbEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int color = (int) valueAnimator.getAnimatedValue();
                root.setBackgroundColor(color);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (showGuide) {
                    showGuide();
                    showGuide = false;
                }
            }
        });
        animator.start();
    }

    /**
     * Returns to normal mode, computes the shrink toward the icon, and hides the header while the
     * card animates. The real dismissal happens in onAnimationEnd, so the window stays up until
     * the shrink finishes.
     */
    @Override
    public void dismiss() {
        gameView.resetMode();
        mode = IGameView.MODE_NORMAL;
        setMyFolderText(mode);
        calculateTranslate(cardView);
        AnimationSet anim = getDismissAnimation();
        rlTop.setVisibility(View.INVISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                superDismiss();
                rlTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        addBgAnim(false);
        cardView.startAnimation(anim);
    }

    /**
     * Gives the animation listener a way to reach PopupWindow.dismiss without re-entering the
     * overridden dismiss, which would start another animation.
     */
    private void superDismiss() {
        super.dismiss();
    }

    private AnimationSet getDismissAnimation() {
        AnimationSet result = new AnimationSet(true);
        // Scales about the card's bottom-left corner, and the translate moves that corner onto the
        // icon's bottom-left corner.
        ScaleAnimation scale = new ScaleAnimation(1f, scaleX, 1f, scaleY, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        TranslateAnimation translate = new TranslateAnimation(0, translateX, 0, translateY);
        result.addAnimation(scale);
        result.addAnimation(translate);
        result.setDuration(200);
        return result;
    }

    public void setLocation(int[] location) {
        loc = location;
    }

    /**
     * Derives the scale from icon size over card size, and the offset by aligning left edges and
     * bottom edges. Example: a 1000 px wide parent and a 200 px icon give scaleX 0.2. An icon at
     * top 300 with height 200 and a card at top 400 with height 800 give translateY = 500 - 1200 =
     * -700. Width comes from the parent, height from the card itself.
     */
    private void calculateTranslate(View cardView) {
        int[] out = new int[2];
        cardView.getLocationOnScreen(out);
        int width = ((ViewGroup) cardView.getParent()).getWidth();
        int height = cardView.getHeight();
        scaleX = endWidth * 1f / width;
        scaleY = endHeight * 1f / height;

        translateX = loc[0] - out[0];
        translateY = loc[1] + endHeight - (out[1] + height);
    }

    private void calculatePivot() {
        int[] out = loc;
        int left = out[0];
        int top = out[1];
        // Horizontal pivot as a fraction of card width: the icon's centre x less 12 dp, divided by
        // the card width.
        mPivotX = 1f * (left + endWidth / 2 - PxUtils.dip2px(12f)) / cardWidth;
        //空白区域高度的一半，即卡片上沿到屏幕上沿的距离
        int windowHeight = (Utils.displayMetrics().heightPixels - cardHeight) / 2;
        //文件夹图标中心相对卡片上沿的距离
        int offset = (endHeight / 2 + (top - windowHeight));
        // Vertical pivot: the icon centre's distance below the card's top edge, where the card is
        // assumed centred vertically on screen, divided by the card height.
        mPivotY = 1f * offset / cardHeight;
    }

    public void setEndViewSize(int width, int height) {
        endHeight = height;
        endWidth = width;
    }

    /**
     * These forwarders do nothing until setData has built a game view.
     */
    public void updateDownloadStatus(DownloadTask task, boolean isUpdateProgress, IGameView.DownloadStatus status) {
        if (gameView != null) {
            gameView.updateDownloadStatus(task, isUpdateProgress, status);
        }
    }

    public void updateDownloadStatus(String packageName, boolean isUpdateProgress, IGameView.DownloadStatus status) {
        if (gameView != null) {
            gameView.updateDownloadStatus(packageName, isUpdateProgress, status);
        }
    }

    public void updateDownloadStatus(AppBean appBean, boolean isUpdateProgress) {
        if (gameView != null) {
            gameView.updateDownloadStatus(appBean, isUpdateProgress);
        }
    }

    /**
     * For the local folder, an unknown name falls back to the local app bean, and the returned
     * name switches to that bean's name. For any other folder there is no fallback. If nothing is
     * found, the popup backs out when showing and returns "". Otherwise it returns the name now
     * displayed.
     */
    public String updateView(String folderName) {
        if (isLocalGame()) {
            mData = HomeShowLogic.getInstance().getFolderByName(folderName);
            if (mData == null) {
                mData = HomeShowLogic.getInstance().getLocalAppBean();
                if (mData == null && isShowing()) {
                    ((Activity) mContext).onBackPressed();
                    return "";
                }
                if (mData != null) {
                    folderName = mData.gameName;
                }
            }
        } else {
            mData = HomeShowLogic.getInstance().getFolderByName(folderName);
        }
        if (mData == null && isShowing()) {
            ((Activity) mContext).onBackPressed();
            return "";
        }
        if (mData == null) {
            return "";
        }
        folder = mData.folder;
        setText();
        addCardView();
        return folderName;
    }

    private void setText() {
        // Reads the current location on every call, even when the header ends up showing something
        // else.
        UserDistrict myLocation = ApiManager.getProfileApi().getMyLocationForRequestHeader(true);
        String curProvinceName = myLocation.getCityName();
        String curCityName = myLocation.getDistrictName();
        String displayCurrentName = ApiManager.getProfileApi().getDisplayCurrentCity(curProvinceName, curCityName);
        // My-games shows the management button. The local folder shows the city, shortened with
        // getStringWithLength(…, 5) or the country label when empty, and opens the location
        // chooser on tap. Every other folder shows a search button.
        if (isMyGameFolder()) {
            setMyFolderText(IGameView.MODE_NORMAL);
        } else if (isLocalGame()) {
            if (!TextUtils.isEmpty(displayCurrentName)) {
                displayCurrentName = StringUtil.getStringWithLength(displayCurrentName, 5);
                tvCity.setText(displayCurrentName);
            } else {
                tvCity.setText(mContext.getString(R.string.country));
            }
            tvCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_aggregation_location, 0, 0, 0);
            tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiManager.getProfileApi().showChooseLocationActivity((Activity) mContext, false);
                }
            });
        } else {
            tvCity.setText(R.string.search);
            tvCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_folder_search, 0, 0, 0);
            tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiManager.getGameAggregationApi().openAggregationSearch(mContext, 1);

                    EventUtil.onEvent("gamecollection_folder_search_click");
                    Log.e("xiaoyi", "event:    gamecollection_folder_search_click");
                }
            });
        }
        if (mData != null) {
            tvTitle.setText(mData.gameName);
        }
    }

    /**
     * Called by the game view with {width, height} of the card.
     */
    @Override
    public void getSize(int[] ints) {
        cardWidth = ints[0];
        cardHeight = ints[1];
    }

    @Override
    public void onModeChange(int mode) {
        // Only the my-games folder tracks edit mode; other folders stay in normal mode.
        if (!isMyGameFolder()) {
            return;
        }
        this.mode = mode;
        setMyFolderText(mode);
    }

    private void setMyFolderText(int mode) {
        if (!isMyGameFolder()) {
            return;
        }
        if (mode == IGameView.MODE_DELETE) {
            tvCity.setText(R.string.finish);
            tvCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tvCity.setText(R.string.game_management);
            tvCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_folder_manager, 0, 0, 0);
        }
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameView.changeMode();//change the mode now
                EventUtil.onEvent("gamecollection_folder_management_click");
                Log.e("xiaoyi", "event:    gamecollection_folder_management_click");
            }
        });
    }

    /**
     * Set through setShowGuide before showing, and consumed once by the background animation's
     * end.
     */
    private boolean showGuide;

    /**
     * Shows the guide images and pulses the background one back and forth every 400 ms, with no
     * practical end until hideGuide clears it.
     */
    private void showGuide() {
        final ImageView iv_guide_bg = (ImageView) getContentView().findViewById(R.id.iv_guide_bg);
        iv_guide_bg.setVisibility(View.VISIBLE);
        final ImageView iv_guide_tips = (ImageView) getContentView().findViewById(R.id.iv_guide_tips);
        iv_guide_tips.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_guide_popup);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(400);
        anim.setRepeatCount(Integer.MAX_VALUE);
        iv_guide_bg.startAnimation(anim);
    }

    /**
     * Reports whether the guide tips were visible before hiding them. It restores the dim
     * background, because the guide path had left it transparent.
     */
    private boolean hideGuide() {
        final ImageView iv_guide_bg = (ImageView) getContentView().findViewById(R.id.iv_guide_bg);
        final ImageView iv_guide_tips = (ImageView) getContentView().findViewById(R.id.iv_guide_tips);
        boolean result = iv_guide_tips.getVisibility() == View.VISIBLE;
        iv_guide_bg.clearAnimation();
        iv_guide_bg.setVisibility(View.GONE);
        iv_guide_tips.setVisibility(View.GONE);
        root.setBackgroundColor(Color.parseColor("#66000000"));
        return result;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
