/*
 * Hosts two registration pages, phone and username, in a swipeable pager under a pair of tabs, and
 * shows them inside an alert dialog. init builds the views, creates both page objects, then lays
 * out the tabs and fills the pager, in that order because the pager reads the page views and the
 * tab indices. Tab taps, pager swipes and the hint dialogs raised by the pages all go through
 * switchToRegisterByPhone or switchToRegisterByUsername, which keep the underline, the selected
 * state and the current page in step. A static flag stops a second display while one is up, and
 * close dismisses the dialog and drops it.
 */
package com.ct108.sdk.identity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.core.ChannelConfigHelper;
import com.ct108.sdk.identity.center.DialogHelper;
import com.ct108.sdk.identity.listener.OnAndroidBackKeyClickedListener;
import com.ct108.sdk.identity.listener.OnHintDialogListener;
import com.ct108.sdk.identity.tools.CtViewPager;
import com.ct108.sdk.identity.tools.InjectHandlerEvent;
import com.ct108.sdk.identity.tools.MyPagerAdapter;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.UnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterDialog extends BaseDialog implements View.OnClickListener {
    /**
     * TAB_WIDTH is in dp and is also the username tab's left margin, which places the two tabs
     * side by side. FIRST_SHOW_TYPE and SECOND_SHOW_TYPE are pager indices.
     */
    private final int DEFAULT_PARAMS = 0;
    private final int TAB_WIDTH = 135;// 控制tab长度
    private final int FIRST_SHOW_TYPE = 0;
    private final int SECOND_SHOW_TYPE = 1;
    private FrameLayout linearLayout;

    private ImageView registerByPhoneLineImageView;
    private ImageView registerByUsernameLineImageView;

    private TextView registerByUsernameTextView;
    private TextView registerByPhoneTextView;
    private TextView titleTextView;

    private LinearLayout registerByPhoneTabLayout;
    private LinearLayout registerByUsernameTabLayout;
    private RelativeLayout registerTabRelativeLayout;

    private Dialog dialog;

    /**
     * Static, so it is shared by every RegisterDialog. While one is on screen, show on any
     * instance does nothing until the dismiss listener clears the flag.
     */
    private static boolean isShowing;

    private CtViewPager contentViewPager;

    private List<View> listViews; // Tab pages list

    private View registerByUsernameLinearLayout;
    private View registerByPhoneLinearLayout;

    /**
     * Pager index of each page, set in setFirstType before initViewPager reads them to order the
     * pages.
     */
    private int registerByUsernameTab;
    private int registerByPhoneTab;

    private RegisterByUsernameTabView registerByUsernameTabView;
    private RegisterByPhoneTabView registerByPhoneTabView;

    public RegisterDialog(Context context, String dialogString) {
        super(context, dialogString);

        init();
    }

    private void init() {
        initView();

        // Both page views must exist before setFirstType, because initViewPager adds them to the
        // pager list. Run in the other order, the list would hold nulls.
        initRegisterByPhoneLayout();
        initRegisterByUsernameLayout();

        setFirstType();
        // In this mode only the phone page is usable: the tabs and their underlines are hidden, a
        // plain title shows instead, and the pager does not allow swiping. onPageSelected also
        // ignores page changes in this mode.
        if (ChannelConfigHelper.getInstance().isFromTcyApp()) {
            titleTextView.setVisibility(View.VISIBLE);
            registerTabRelativeLayout.setVisibility(View.GONE);
            registerByPhoneLineImageView.setVisibility(View.GONE);
            registerByUsernameLineImageView.setVisibility(View.GONE);
            contentViewPager.setCanScroll(false);
        }

    }

    private void initView() {
        linearLayout = findFrameLayoutByName("ct108_register_frame");

        registerByPhoneLineImageView = (ImageView) findViewByName(linearLayout, "registerByPhoneLineImageView");

        registerByUsernameLineImageView = (ImageView) findViewByName(linearLayout, "registerByUsernameLineImageView");

        // These views get this dialog as click listener so onClick can dispatch them. The names
        // match the InjectHandlerEvent names on the handler methods below.
        registerByUsernameTextView = (TextView) setOnClickListener(linearLayout, "registerByUsernameTextView", this);

        registerByPhoneTextView = (TextView) setOnClickListener(linearLayout, "registerByPhoneTextView", this);
        setOnClickListener(linearLayout,"backImageButton",this);

        titleTextView = (TextView) findViewByName(linearLayout, "titleTextView");

        registerTabRelativeLayout = (RelativeLayout) findViewByName(linearLayout, "registerTabRelativeLayout");

        setOnClickListener(linearLayout,"registerOneKey",this);

        registerByPhoneTabLayout = (LinearLayout) findViewByName(linearLayout, "registerByPhoneTabLayout");
        registerByUsernameTabLayout = (LinearLayout) findViewByName(linearLayout, "registerByUsernameTabLayout");
    }

    private void setFirstType() {
        // Worked layout: the phone tab is 135 dp wide at margin 0, and the username tab has the
        // same width at a left margin of 135 dp, so together they span 0 to 270 dp. Each value is
        // converted to pixels by dip2px.
        int width = UnitUtil.dip2px(context, TAB_WIDTH);
        RelativeLayout.LayoutParams registerByPhoneLayoutParams = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        registerByPhoneLayoutParams.setMargins(
                UnitUtil.dip2px(context, DEFAULT_PARAMS),
                UnitUtil.dip2px(context, DEFAULT_PARAMS),
                UnitUtil.dip2px(context, DEFAULT_PARAMS),
                UnitUtil.dip2px(context,  DEFAULT_PARAMS));

        RelativeLayout.LayoutParams registerByUsernameLayoutParams = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        registerByUsernameLayoutParams.setMargins(
                UnitUtil.dip2px(context, TAB_WIDTH),
                UnitUtil.dip2px(context, DEFAULT_PARAMS),
                UnitUtil.dip2px(context, DEFAULT_PARAMS),
                UnitUtil.dip2px(context, DEFAULT_PARAMS));

        // The phone page is index 0 and the username page index 1. initViewPager orders the pages
        // by these values, and onPageSelected compares against them.
        registerByPhoneTab = FIRST_SHOW_TYPE;
        registerByUsernameTab = SECOND_SHOW_TYPE;

        registerByPhoneTabLayout.setLayoutParams(registerByPhoneLayoutParams);
        registerByUsernameTabLayout.setLayoutParams(registerByUsernameLayoutParams);

        initViewPager();

        // Runs after initViewPager because it moves the pager, so the dialog opens on the phone
        // page.
        switchToRegisterByPhone();
    }

    private void initRegisterByUsernameLayout() {
        registerByUsernameTabView = new RegisterByUsernameTabView(context, this, onUserNameRegisterHintDialogListener);
        registerByUsernameLinearLayout = registerByUsernameTabView.getLinearLayout();
    }

    private void initRegisterByPhoneLayout() {
        registerByPhoneTabView = new RegisterByPhoneTabView(context, this, onPhoneRegisterHintDialogListener);
        registerByPhoneLinearLayout = registerByPhoneTabView.getLinearLayout();
    }

    private void switchToRegisterByUsername() {
        // The other tab's underline becomes INVISIBLE rather than GONE, so it keeps its place in
        // the tab row.
        registerByUsernameLineImageView.setVisibility(View.VISIBLE);
        registerByPhoneLineImageView.setVisibility(View.INVISIBLE);

        registerByUsernameTextView.setSelected(true);
        registerByPhoneTextView.setSelected(false);

        contentViewPager.setCurrentItem(registerByUsernameTab);
    }

    public void switchToRegisterByPhone() {
        registerByPhoneLineImageView.setVisibility(View.VISIBLE);
        registerByUsernameLineImageView.setVisibility(View.INVISIBLE);

        registerByUsernameTextView.setSelected(false);
        registerByPhoneTextView.setSelected(true);

        contentViewPager.setCurrentItem(registerByPhoneTab);
    }

    public void show() {
        // Returns early while any RegisterDialog is showing, through the static flag.
        if(isShowing) {
            return;
        }

        isShowing = true;

        // The listeners are attached after show. Dismissing through close or any other path runs
        // onDismiss and clears the static flag.
        dialog = Utility.createAlertDialog(context, linearLayout);
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        // The back key is sent to onBack and consumed by returning true, so the system does not
        // also dismiss the dialog.
        dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
            @Override
            public boolean onBackKeyClicked() {
                onBack();
                return true;
            }
        });
    }

    /**
     * The handler names do not match what they switch to; go by the bodies. This one shows the
     * username page and the next one shows the phone page.
     */
    @InjectHandlerEvent(name = "registerByUsernameTextView")
    private void onSwitchToPhoneReset() {
        switchToRegisterByUsername();
    }

    @InjectHandlerEvent(name = "registerByPhoneTextView")
    private void onSwitchToPhoneFind() {
        switchToRegisterByPhone();
    }

    @InjectHandlerEvent(name = "backImageButton")
    private void onBack() {
        // Goes back to the dialog named by dialogString when one was given, otherwise to the
        // switch-account dialog, and closes this dialog after opening the other.
        if(dialogString != null) {
            DialogHelper.showUserDialog(dialogString);
        } else {
            DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
        }
        onDestroy();
    }

    @InjectHandlerEvent(name = "registerOneKey")
    private void onOneKeyRegister() {
        // Unlike onBack, this closes the dialog before opening the one-key dialog.
        onDestroy();
        DialogHelper.showUserDialog("DIALOG_USER_REGISTER_ONEKEY");
    }

    public void onDestroy() {
        close();
    }

    @Override
    public void onClick(View v) {
        onExcuteClick(this , v.getId());
    }

    /**
     * Initiate ViewPager
     */
    private void initViewPager() {
        contentViewPager = (CtViewPager) linearLayout
                .findViewById(PackageUtilsInCommon.getIdByName(context, "id", "viewPager"));

        listViews = new ArrayList<>();

        // Pages are added in index order, so with setFirstType's values position 0 holds the phone
        // page. The else branch covers the reverse assignment.
        if (registerByPhoneTab == FIRST_SHOW_TYPE) {
            listViews.add(registerByPhoneLinearLayout);
            listViews.add(registerByUsernameLinearLayout);
        } else {
            listViews.add(registerByUsernameLinearLayout);
            listViews.add(registerByPhoneLinearLayout);
        }

        contentViewPager.setAdapter(new MyPagerAdapter(listViews));
        contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                // A swipe that lands on registerByPhoneTab selects the phone tab; any other index
                // counts as the username page.
                if (ChannelConfigHelper.getInstance().isFromTcyApp()) {
                    return;
                }
                if (registerByPhoneTab == pageIndex) {
                    switchToRegisterByPhone();
                } else {
                    switchToRegisterByUsername();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private String getStringByName(String name) {
        return PackageUtilsInCommon.findStringByName(name);
    }

    /**
     * Both hint listeners hide the register frame while a hint dialog is up, using INVISIBLE so
     * its size is kept. They show it again when the back or left button is pressed.
     */
    private OnHintDialogListener onPhoneRegisterHintDialogListener = new OnHintDialogListener() {

        @Override
        public void hintDialogToShow() {
            linearLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            linearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            linearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            // Closes this dialog and opens the switch-account dialog. It passes the number typed
            // on the phone page as UserName and the normal register dialog as DialogString.
            onDestroy();

            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("UserName", registerByPhoneTabView.getRegisteringPhoneNumber());
            parameters.put(
                    "DialogString", "DIALOG_USER_REGISTER_NORMAL");
            DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", parameters);
        }
    };

    private OnHintDialogListener onUserNameRegisterHintDialogListener = new OnHintDialogListener() {

        @Override
        public void hintDialogToShow() {
            linearLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void hintDialogBackButtonClicked() {
            linearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogLeftButtonClicked() {
            linearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void hintDialogRightButtonClicked() {
            // Here the right button keeps this dialog open, switches to the phone page, and hands
            // the trimmed username to the phone page as its phone number.
            linearLayout.setVisibility(View.VISIBLE);

            switchToRegisterByPhone();

            String registeringUserName = registerByUsernameTabView.getRegisteringUserName();
            registerByPhoneTabView.setPhoneNumberAndSendSmsCode(registeringUserName);
        }
    };

    /**
     * 设置手机注册时要注册的手机号并发送验证码
     *
     * @param phoneNumber 要注册的手机号
     */
    public void setPhoneNumberAndSendSmsCode(String phoneNumber) {
        // Delegates to the phone page only; this method does not switch the pager to that page.
        registerByPhoneTabView.setPhoneNumberAndSendSmsCode(phoneNumber);
    }
    @Override
    public void close() {
        // The null check and the reset make repeated calls a no-op. The pages call this through
        // their own close to end the whole dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


}
