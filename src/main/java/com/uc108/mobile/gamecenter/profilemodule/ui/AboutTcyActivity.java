/*
 * Shows an about screen with the user id, channel, device model, Android release and app version.
 * The screen closes on the back button or a sliding gesture, and it hides a debug-settings entry
 * behind a run of quick taps on the content. debugMode and clickCount are static, so a partial run
 * and the unlocked state carry over to later instances in the same process. lastClickTime belongs
 * to each instance. Once unlocked, the debug row opens DebugSettingsActivity.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.widget.SlidingFinishRLView;
import com.uc108.mobile.gamecenter.profilemodule.DebugSettingsActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;

public class AboutTcyActivity extends BaseActivity {
    private TextView channelIdTextView;
    private LinearLayout llDebug;
    private LinearLayout mLinerLayout;
    private ImageButton mBackIBtn;
    private ScrollView aboutTcySV;
    private SlidingFinishRLView slidingFinishRLView;
    private TextView phoneSystemTextView;
    private TextView phoneTypeTextView;
    private TextView settingTcyAppVerstion;
    private TextView userIdTextView;
    /**
     * Static, so once unlocked the debug row stays visible whenever the screen is opened again in
     * the same process.
     */
    private static boolean debugMode = false;
    /**
     * Length of the current run of quick taps; static, so a run begun in one instance can continue
     * in the next.
     */
    private static int clickCount = 0;
    /**
     * Taps needed in one run; the check uses ==, and counting stops once unlocked, so the count
     * never passes this value.
     */
    private static int DEBUG_COUNT = 10;
    /**
     * Zero means no tap has happened yet in this instance.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_tcy);
        this.aboutTcySV = (ScrollView) findViewById(R.id.about_tcy_sv);
        this.slidingFinishRLView = (SlidingFinishRLView) findViewById(R.id.silding_finish_rl);
        this.slidingFinishRLView.setOnSildingFinishListener(new SlidingFinishRLView.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                AboutTcyActivity.this.finish();
            }
        });
        this.slidingFinishRLView.setTouchView(this.aboutTcySV);
        this.mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
        this.mBackIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutTcyActivity.this.finish();
            }
        });
        this.llDebug = (LinearLayout) findViewById(R.id.llDebug);
        showInfo();
        initDebugMode();
    }

    private void initDebugMode() {
        // Tapping the content quickly DEBUG_COUNT times unlocks the debug entry
        this.aboutTcySV.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once unlocked, taps are ignored here.
                if (!AboutTcyActivity.debugMode) {
                    long clickTime = System.currentTimeMillis();
                    // The first tap in an instance measures a gap of 0 against itself and
                    // therefore counts.
                    if (AboutTcyActivity.this.lastClickTime == 0) {
                        AboutTcyActivity.this.lastClickTime = clickTime;
                    }
                    long count = clickTime - AboutTcyActivity.this.lastClickTime;
                    // A gap over 500 ms, or a clock that went backwards, resets the run to 0
                    // rather than 1. For example, taps at 0, 300 and 600 ms give counts 1, 2 and
                    // 3, and a tap at 1200 ms resets to 0. After such a reset, ten more quick taps
                    // are needed to reach 10.
                    if (count < 0 || count > 500) {
                        AboutTcyActivity.clickCount = 0;
                    } else {
                        AboutTcyActivity.clickCount++;
                    }
                    AboutTcyActivity.this.lastClickTime = clickTime;
                    // Unlocking shows the debug row at once, along with a short toast.
                    if (AboutTcyActivity.clickCount == AboutTcyActivity.DEBUG_COUNT) {
                        AboutTcyActivity.debugMode = true;
                        AboutTcyActivity.this.llDebug.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("点击按钮打开调试设置", 1000);
                    }
                }
            }
        });
        // Shows the row immediately for an instance opened after an earlier unlock.
        if (debugMode) {
            this.llDebug.setVisibility(View.VISIBLE);
        }
        this.llDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent = new Intent(AboutTcyActivity.this, DebugSettingsActivity.class);
            AboutTcyActivity.this.startActivity(intent);
            }
        });
    }

    private void initToolBar() {
        final RelativeLayout toolBarRL;
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolBarRL = (RelativeLayout) findViewById(R.id.toolbar_rl);
            toolBarRL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect frame = new Rect();
                    AboutTcyActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    RelativeLayout.LayoutParams newParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AboutTcyActivity.this.mContext.getResources().getDimensionPixelOffset(R.dimen.toolbar_height) + statusBarHeight);
                    toolBarRL.setLayoutParams(newParam);
                    RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(AboutTcyActivity.this.mBackIBtn.getLayoutParams());
                    backParam.setMargins(0, statusBarHeight, 0, 0);
                    AboutTcyActivity.this.mBackIBtn.setLayoutParams(backParam);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Only the back key applies the stay/finish transition pair; the back button and the slide
        // call finish without it.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
    }

    private void showInfo() {
        this.userIdTextView = (TextView) findViewById(R.id.setting_userid);
        this.channelIdTextView = (TextView) findViewById(R.id.setting_channelid);
        this.phoneTypeTextView = (TextView) findViewById(R.id.setting_phonetype);
        this.phoneSystemTextView = (TextView) findViewById(R.id.setting_phonesystem);
        this.settingTcyAppVerstion = (TextView) findViewById(R.id.settingTcyAppVerstion);
        this.mLinerLayout = (LinearLayout) findViewById(R.id.liyt_show);
        // Concatenating with an empty string turns the user id into text whatever its type.
        this.userIdTextView.setText("" + ProfileManager.getInstance().getUserProfile().getUserId());
        String chanelId = ChannelUtils.getTcyChannel();
        // A null channel shows a fixed placeholder text instead; an empty string is shown as it
        // is.
        if (chanelId == null) {
            this.channelIdTextView.setText("无");
        } else {
            this.channelIdTextView.setText(chanelId);
        }
        this.phoneTypeTextView.setText(Build.MODEL);
        this.phoneSystemTextView.setText(Build.VERSION.RELEASE);
        this.settingTcyAppVerstion.setVisibility(View.VISIBLE);
        // Shown as the letter V followed by the version name.
        this.settingTcyAppVerstion.setText("V" + PackageUtilsInCommon.getVersionName());
    }
}
