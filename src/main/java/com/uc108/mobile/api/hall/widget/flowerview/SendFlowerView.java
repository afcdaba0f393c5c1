/*
 * A panel for giving flowers: the user picks a preset of 1, 11 or 99 or types an amount, and the
 * holding that the profile API reports for the current hall user caps the amount. Text changes
 * pass through mTextWatcher, which clamps the value and then refreshes the cursor, the preset
 * labels and the +/- styles. The presets are driven by show/dismiss and currentSelectedItem, which
 * getMinCount uses as the floor for the minus button. The give button hands the field value to a
 * SendFlowerListener. doSendflower maps check() to a preset image, plays a fly-off animation,
 * calls giveFlower and resyncs the counts from the server.
 */
package com.uc108.mobile.api.hall.widget.flowerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.apimanager.R;

public class SendFlowerView extends LinearLayout {

    /**
     * Sentinel for "no preset chosen". While it holds, setTextVaule changes nothing and
     * getMinCount returns 1. reset() replaces it with FIRST_ITEM whenever the holding is above
     * zero.
     */
    private static final int NONE_SELECTED = 1000;
    private int currentSelectedItem = NONE_SELECTED;   //当前选择的Item
    /**
     * The item ids 1001 to 1003 are only keys for show, dismiss, resetSendCount and selectItem.
     * They never stand for flower quantities.
     */
    private static final int FIRST_ITEM = 1001;        //第一项 一支
    private static final int SECOND_ITEM = 1002;        //第二项 11支
    private static final int THIRD_ITEM = 1003;         //第三项 99支

    /**
     * 送鲜花动画的来源标识，决定动画目标位置
     */
    public static final int FROM_CHAT_ACTIVITY = -1001;
    /**
     * Only showSendFlowerAnimation reads these source flags, to pick the target Y. Any value not
     * matched there, FROM_CHAT_ACTIVITY included, falls to the container half-height branch.
     */
    public static final int FROM_USERINFO_ACTIVITY = -1002;
    public static final int FROM_LOCAL_STAR_ACTIVITY = -1003;
    public static final int FROM_USER_GIFT_ACTIVITY = -1004;

    public static final int FALSE = -1;
    /**
     * ZERO is also passed to setBackgroundResource, where resource id 0 removes the background.
     */
    public static final int ZERO = 0;
    /**
     * These three counts serve twice: as holding thresholds in flowerClickListener and as the tier
     * codes that check() returns.
     */
    public static final int SINGLE_FLOWER = 1;//送一支花
    public static final int SMALL_BUNCH_OF_FLOWERS = 11;//送一束花
    public static final int BIG_BUNCH_OF_FLOWERS = 99;//送一大束花

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout11;
    private LinearLayout linearLayout99;
    private TextView textViewTop1;
    private TextView textViewTop11;
    private TextView textViewTop99;
    private TextView textViewBottom1;
    private TextView textViewBottom11;
    private TextView textViewBottom99;
    private RelativeLayout relativeLayout1;
    private RelativeLayout relativeLayout11;
    private RelativeLayout relativeLayout99;
    private TextView mTextViewMyNumber;  //自己鲜花数量
    private EditText mEditText;  //鲜花数量输入
    private Button mButtonGiveGift;   //赠送礼物按钮
    private ImageButton mButtonClose;   //关闭赠送礼物的Window窗口按钮
    private ImageView mButtonAdd;   //按钮 + 送鲜花数量
    private ImageView mButtonSub;  //按钮 - 送鲜花数量
    private TextView mButtonTotal;   //按钮 （所有数量）Total鲜花数量
    private SendFlowerListener mGiveGiftListener;   //调用送鲜花按钮监听
    private CloseListener closeListener;
    /**
     * Calling setText inside onTextChanged runs the watcher again on the clamped text. That text
     * is no larger than the holding, so the nested pass changes nothing more.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private String inputString;
        private int number;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            inputString = s.toString();
            if (!TextUtils.isEmpty(inputString.trim())) {
                // The holding is read again from the profile API on every edit, so the cap follows
                // server-side changes.
                number = getFlowerNumber();
                try {
                    // Example: with a holding of 30, typing "45" replaces the text with "30". Text
                    // that does not parse as an int, such as a number beyond the int range, lands
                    // in the catch and also becomes the holding.
                    if (Integer.valueOf(inputString) > number) {
                        mEditText.setText(String.valueOf(number));
                    }
                } catch (NumberFormatException e) {
                    mEditText.setText(String.valueOf(number));
                }
                checkButton();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The order is: move the cursor to the end, then relabel the selected preset, then
            // restyle +/-. A programmatic setText can leave the cursor at the start, which is why
            // setSelect comes first.
            setSelect();
            setTextVaule();
            checkButton();

        }
    };
    private boolean isShow = false;
    private int flowerCount;
    private int sendCount;

    /**
     * Each preset has two tap targets, its LinearLayout and its RelativeLayout. The
     * non-short-circuit & behaves like && here, because both operands have no side effects.
     */
    View.OnClickListener flowerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int number = getFlowerNumber();
            // A preset is selected only when the holding reaches its size. Example: with 5
            // flowers, tapping the 11 preset fails every branch and shows the not-enough-flowers
            // toast.
            if (number >= SINGLE_FLOWER & (id == R.id.linearlayout1 || id == R.id.relativelayout1)) {
                selectItem(FIRST_ITEM);
            } else if (number >= SMALL_BUNCH_OF_FLOWERS & (id == R.id.linearlayout11 || id == R.id.relativelayout11)) {
                selectItem(SECOND_ITEM);
            } else if (number >= BIG_BUNCH_OF_FLOWERS & (id == R.id.linearlayout99 || id == R.id.relativelayout99)) {
                selectItem(THIRD_ITEM);
            } else {
                ToastUtils.showToastNoRepeat(R.string.no_enough_flower);
            }
        }
    };

    /**
     * Both constructors run the same init, so XML and code creation give the same initial state.
     */
    public SendFlowerView(Context context) {
        super(context);
        init();
    }

    public SendFlowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is inflated into this LinearLayout itself. Every findViewById below depends
        // on ids defined in myview_send_flower.
        LayoutInflater.from(getContext()).inflate(R.layout.myview_send_flower, this);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearlayout1);
        mTextViewMyNumber = (TextView) findViewById(R.id.textview_value);
        // Shows the holding at construction time. setVisibility refreshes it on later show/hide
        // calls.
        mTextViewMyNumber.setText(getFlowerNumberStr());
        textViewTop1 = (TextView) findViewById(R.id.textview_charm_count1);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativelayout1);
        // Clears the highlight backgrounds so no preset looks selected until reset() decides.
        textViewTop1.setBackgroundResource(ZERO);
        relativeLayout1.setBackgroundResource(ZERO);
        linearLayout1.setOnClickListener(flowerClickListener);
        relativeLayout1.setOnClickListener(flowerClickListener);
        textViewBottom1 = (TextView) findViewById(R.id.textview_flower_count1);

        linearLayout11 = (LinearLayout) findViewById(R.id.linearlayout11);
        textViewTop11 = (TextView) findViewById(R.id.textview_charm_count11);
        relativeLayout11 = (RelativeLayout) findViewById(R.id.relativelayout11);
        textViewTop11.setBackgroundResource(ZERO);
        relativeLayout11.setBackgroundResource(ZERO);
        linearLayout11.setOnClickListener(flowerClickListener);
        relativeLayout11.setOnClickListener(flowerClickListener);
        textViewBottom11 = (TextView) findViewById(R.id.textview_flower_count11);

        linearLayout99 = (LinearLayout) findViewById(R.id.linearlayout99);
        textViewTop99 = (TextView) findViewById(R.id.textview_charm_count99);
        relativeLayout99 = (RelativeLayout) findViewById(R.id.relativelayout99);
        textViewTop99.setBackgroundResource(ZERO);
        relativeLayout99.setBackgroundResource(ZERO);
        linearLayout99.setOnClickListener(flowerClickListener);
        relativeLayout99.setOnClickListener(flowerClickListener);
        textViewBottom99 = (TextView) findViewById(R.id.textview_flower_count99);

        mEditText = (EditText) findViewById(R.id.edittext_flower_number);
        // "1" is set before the watcher is attached, so this first value is not clamped or
        // relabelled. reset() at the end sets the real starting value.
        mEditText.setText("1");
        mEditText.addTextChangedListener(mTextWatcher);
        mButtonAdd = (ImageView) findViewById(R.id.button_add_flower);
        mButtonSub = (ImageView) findViewById(R.id.button_sub_flower);
        // Minus starts greyed because the field holds 1.
        mButtonSub.setBackgroundResource(R.color.gray_empty);
        setAddBtnEvent();
        setSubBtnEvent();
        mButtonTotal = (TextView) findViewById(R.id.textview_total);
        setTotalBtnEvent();
        mButtonClose = (ImageButton) findViewById(R.id.imagebutton_close);
        mButtonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The keyboard is dismissed before hiding so it does not stay up over the caller's
                // screen.
                AndroidInputBoard.dismissInputMethod(mEditText);
                // If a CloseListener is set, the caller does the hiding. Otherwise the view hides
                // itself through the setVisibility override, which also refreshes the holding
                // label.
                if (closeListener != null) {
                    closeListener.close();
                    isShow = false;
                } else {
                    setVisibility(View.GONE);
                    isShow = false;
                }
            }
        });
        mButtonGiveGift = (Button) findViewById(R.id.button_do_sendflower);
        //送鲜花按钮点击事件
        mButtonGiveGift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mGiveGiftListener != null) {
                    // Passes the raw field value from getSendCount. Only the text watcher has
                    // capped it to the holding.
                    mGiveGiftListener.sendFlower(getSendCount());
                }
            }
        });
        // reset() must come last, because it touches mButtonGiveGift, the preset views and
        // mEditText, which are only assigned above.
        reset();
    }

    private void setAddBtnEvent() {
        mButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field becomes "1"; otherwise the value goes up by one. The watcher
                // clamps overshoot. Example: with a holding of 10 and a field of 10, "11" is
                // written and immediately reset to "10".
                String mCountString = mEditText.getText().toString();
                int mCount = 0;
                if (TextUtils.isEmpty(mCountString.trim())) {
                    mEditText.setText("1");
                } else {
                    mCount = Integer.valueOf(mCountString);
                    mCount = mCount + 1;
                    mEditText.setText(String.valueOf(mCount));

                }

                checkButton();
                setSelect();
            }
        });
    }

    private void setSubBtnEvent() {
        mButtonSub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mCountString = mEditText.getText().toString();
                int mCount = 0;
                if (TextUtils.isEmpty(mCountString.trim())) {
                    mEditText.setText("1");
                } else {
                    mCount = Integer.valueOf(mCountString);
                    mCount = mCount - 1;
                    // Minus never goes below the selected preset's size. Example: with the 11
                    // preset selected, 11 becomes 10 and is raised back to 11. With the 1 preset,
                    // 1 becomes 0 and is raised to 1.
                    mEditText.setText(String.valueOf(mCount > getMinCount() ? mCount : getMinCount()));
                }

                setSelect();
                checkButton();
            }
        });
    }

    private void setTotalBtnEvent() {
        mButtonTotal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "All" writes the full holding into the field. Minus is styled active only when
                // that holding is more than one flower.
                int mCount = getFlowerNumber();
                mEditText.setText(String.valueOf(mCount));
                mButtonSub.setBackgroundResource((mCount > SINGLE_FLOWER) ? R.color.color_white : R.color.gray_empty);
                setSelect();
                checkButton();
            }
        });
    }

    /**
     * With flowers held, the 1 preset is shown, which writes "1" through the already attached
     * watcher. With none held, the field is "0", the send button is grey and no preset is
     * highlighted.
     */
    public void reset() {
        if (getFlowerNumber() > ZERO) {
            mButtonGiveGift.setBackgroundResource(R.drawable.btn_drawable_send_flower);
            show(FIRST_ITEM);
            dismiss(SECOND_ITEM);
            dismiss(THIRD_ITEM);
        } else {
            mEditText.setText("0");
            mButtonGiveGift.setBackgroundResource(R.drawable.ic_btn_gray_fill);
            dismiss(FIRST_ITEM);
            dismiss(SECOND_ITEM);
            dismiss(THIRD_ITEM);
        }
    }

    /**
     * Lets the host take over hiding when the close button is tapped.
     */
    public static interface CloseListener {
        void close();
    }

    public void setCloseListener(CloseListener l) {
        this.closeListener = l;
    }

    /**
     * Receives the amount parsed from the field when the give button is tapped.
     */
    public static interface SendFlowerListener {
        void sendFlower(int sendGiftCount);
    }

    public void setSendFlowerListener(SendFlowerListener mListener) {
        this.mGiveGiftListener = mListener;
    }

    /**
     * True when either the given string or the current field text reads "1" or "0". Example:
     * checkButton passes min(field, holding), so a field of "5" with a holding of 0 passes "0" and
     * minus is greyed.
     */
    private boolean cannotSub(String s) {
        return "1".equals(s) || "1".equals(mEditText.getText().toString())
                || "0".equals(s) || "0".equals(mEditText.getText().toString());
    }

    /**
     * The other two presets are cleared before the chosen one is shown, so only one stays
     * highlighted. show() then rewrites the field, which runs the watcher and relabels.
     */
    private void selectItem(int item) {
        if (item == FIRST_ITEM) {
            dismiss(SECOND_ITEM);
            dismiss(THIRD_ITEM);
            show(FIRST_ITEM);
        } else if (item == SECOND_ITEM) {
            dismiss(FIRST_ITEM);
            dismiss(THIRD_ITEM);
            show(SECOND_ITEM);
        } else if (item == THIRD_ITEM) {
            dismiss(FIRST_ITEM);
            dismiss(SECOND_ITEM);
            show(THIRD_ITEM);
        }
    }

    /**
     * The cursor moves to the end of the text. An empty field is skipped.
     */
    private void setSelect() {
        Editable map = mEditText.getText();
        int start = map.length();
        if (start > 0) {
            Selection.setSelection(map, map.length());
        }
    }

    /**
     * currentSelectedItem is assigned before setText because setText runs the watcher
     * synchronously. Its afterTextChanged calls setTextVaule, which labels whichever preset is
     * current at that moment.
     */
    private void show(int itemNum) {
        if (itemNum == FIRST_ITEM) {
            currentSelectedItem = FIRST_ITEM;
            resetSendCount(FIRST_ITEM);
            textViewTop1.setBackgroundResource(R.drawable.send_flower_top);
            relativeLayout1.setBackgroundResource(R.drawable.send_flower_bottom);
            mEditText.setText("1");
            mButtonSub.setBackgroundResource(R.color.gray_empty);
        } else if (itemNum == SECOND_ITEM) {
            currentSelectedItem = SECOND_ITEM;
            resetSendCount(SECOND_ITEM);
            textViewTop11.setBackgroundResource(R.drawable.send_flower_top);
            relativeLayout11.setBackgroundResource(R.drawable.send_flower_bottom);
            mEditText.setText("11");
            mButtonSub.setBackgroundResource(R.color.color_white);
        } else if (itemNum == THIRD_ITEM) {
            currentSelectedItem = THIRD_ITEM;
            resetSendCount(THIRD_ITEM);
            textViewTop99.setBackgroundResource(R.drawable.send_flower_top);
            relativeLayout99.setBackgroundResource(R.drawable.send_flower_bottom);
            mEditText.setText("99");
            mButtonSub.setBackgroundResource(R.color.color_white);
        }
    }

    /**
     * Clears the charm label and both highlight backgrounds of one preset. currentSelectedItem is
     * left unchanged.
     */
    private void dismiss(int itemNum) {
        if (itemNum == FIRST_ITEM) {
            textViewTop1.setText("");
            textViewTop1.setBackgroundResource(ZERO);
            relativeLayout1.setBackgroundResource(ZERO);
        } else if (itemNum == SECOND_ITEM) {
            textViewTop11.setText("");
            textViewTop11.setBackgroundResource(ZERO);
            relativeLayout11.setBackgroundResource(ZERO);
        } else if (itemNum == THIRD_ITEM) {
            textViewTop99.setText("");
            textViewTop99.setBackgroundResource(ZERO);
            relativeLayout99.setBackgroundResource(ZERO);
        }
    }

    /**
     * Parses the count as a decimal int string. doSendflower uses this overload for its interim
     * label update.
     */
    public void resetFlowerCount(String count) {
        resetFlowerCount(Integer.valueOf(count));
    }

    /**
     * Negative counts are shown as 0. The send button style comes from the holding the profile API
     * reports, not from count. The field is lowered only when count is at or below the entered amount:
     * entering 20 with count at 5 gives 5.
     */
    public void resetFlowerCount(int count) {
        if (count < ZERO) count = ZERO;
        if (getFlowerNumber() == ZERO) {
            mButtonGiveGift.setBackgroundResource(R.drawable.ic_btn_gray_fill);
        } else {
            mButtonGiveGift.setBackgroundResource(R.drawable.btn_drawable_send_flower);
        }
        String text = mEditText.getText().toString();
        // An empty field is left empty rather than filled with the count.
        if (!TextUtils.isEmpty(text)) {
            if (count <= Integer.valueOf(text)) {
                mEditText.setText(String.valueOf(count));
            }
        }
        // The label shows the count passed in, after the negative clamp, not a fresh reading from
        // the profile API.
        mTextViewMyNumber.setText(String.valueOf(count));
    }

    //重置送花件数 1 11 99
    public void resetSendCount(int itemNum) {
        if (itemNum == FIRST_ITEM) {
            textViewTop1.setText("");
            textViewBottom1.setText(R.string.sendflower_x1);//（x1）
        } else if (itemNum == SECOND_ITEM) {
            textViewTop11.setText("");
            textViewBottom11.setText(R.string.sendflower_x11);//（x11）
        } else if (itemNum == THIRD_ITEM) {
            textViewTop99.setText("");
            textViewBottom99.setText(R.string.sendflower_x99);//（x99）
        }
    }

    /**
     * Returns a tier code for the field amount, capped at the holding: 0 gives ZERO, 1 to 10 give
     * SINGLE_FLOWER, 11 to 98 give SMALL_BUNCH_OF_FLOWERS, 99 and up give BIG_BUNCH_OF_FLOWERS.
     * Example: a field of 50 with a holding of 30 caps to 30, which returns 11. It also stores
     * flowerCount and sendCount in fields; an empty field returns 0 before either is updated.
     */
    public int check() {
        int result = ZERO;
        flowerCount = getFlowerNumber();
        String s = mEditText.getText().toString();
        if (!TextUtils.isEmpty(s.trim())) {
            sendCount = Integer.valueOf(s);
        } else {
            return 0;
        }
        if (sendCount > flowerCount)
            sendCount = flowerCount;
        if (sendCount == ZERO) {
            result = ZERO;
        } else if (sendCount < SMALL_BUNCH_OF_FLOWERS) {
            result = SINGLE_FLOWER;
        } else if (sendCount < BIG_BUNCH_OF_FLOWERS) {
            result = SMALL_BUNCH_OF_FLOWERS;
        } else {
            result = BIG_BUNCH_OF_FLOWERS;
        }
        return result;
    }

    /**
     * The local sendCount shadows the field, so this call leaves the value stored by check()
     * untouched. No holding cap is applied here.
     */
    public int getSendCount() {
        int sendCount = 0;
        String s = mEditText.getText().toString();
        if (!TextUtils.isEmpty(s.trim())) {
            sendCount = Integer.valueOf(s);
        } else {
            return 0;
        }
        return sendCount;
    }

    /**
     * 检查按钮（样式和是否可点击）
     */
    private void checkButton() {
        // intFN is the field value capped at the holding. Add is greyed once intFN reaches the
        // holding. Example: with a holding of 10, a field of 10 greys add and a field of 3 leaves
        // it white. A holding of 0 always greys add.
        int count = getFlowerNumber();
        int num = TextUtils.isEmpty(mEditText.getText().toString()) ? 0 : Integer.valueOf(mEditText.getText().toString());
        final int intFN = Math.min(num, count);
        if (intFN >= getFlowerNumber()) {
            mButtonAdd.setBackgroundResource(R.color.gray_empty);
        } else {
            mButtonAdd.setBackgroundResource(R.color.color_white);
        }
        if (cannotSub(Integer.toString(intFN))) {
            mButtonSub.setBackgroundResource(R.color.gray_empty);
        } else {
            mButtonSub.setBackgroundResource(R.color.color_white);
        }
    }

    /**
     * 当前选择几件状态及按钮
     */
    private void setTextVaule() {
        // The charm text uses the preset size, not the typed amount. Example: selecting 11 and
        // typing 15 still formats 11. The other two presets have their labels reset. With
        // NONE_SELECTED, nothing is written.
        if (currentSelectedItem == FIRST_ITEM) {
            textViewTop1.setText(String.format(getResources().getString(R.string.sendflower_charm_add), Integer.valueOf(1)));
            textViewBottom1.setText(R.string.sendflower_x1);
            resetSendCount(SECOND_ITEM);
            resetSendCount(THIRD_ITEM);
        } else if (currentSelectedItem == SECOND_ITEM) {
            resetSendCount(FIRST_ITEM);
            resetSendCount(THIRD_ITEM);
            textViewTop11.setText(String.format(getResources().getString(R.string.sendflower_charm_add), Integer.valueOf(11)));
            textViewBottom11.setText(R.string.sendflower_x11);
        } else if (currentSelectedItem == THIRD_ITEM) {
            resetSendCount(FIRST_ITEM);
            resetSendCount(SECOND_ITEM);
            textViewTop99.setText(String.format(getResources().getString(R.string.sendflower_charm_add), Integer.valueOf(99)));
            textViewBottom99.setText(R.string.sendflower_x99);
        }
    }

    /**
     * 获取最小件数
     */
    private int getMinCount() {
        // This floor is used only by the minus button: 1 by default, 11 or 99 when those presets
        // are current.
        int mMinCount = 1;
        if (currentSelectedItem == SECOND_ITEM) {
            mMinCount = 11;
        } else if (currentSelectedItem == THIRD_ITEM) {
            mMinCount = 99;
        }
        return mMinCount;
    }

    /**
     * Every visibility change, hiding included, first refreshes the holding label from the profile
     * API.
     */
    @Override
    public void setVisibility(int visibility) {
        mTextViewMyNumber.setText(getFlowerNumberStr());
        super.setVisibility(visibility);
    }

    /**
     * The close button sets this to false. The caller sets it to true through setShowState.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShowState(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Reads the holding on every call from the profile API, keyed by the hall API's current user
     * id. Nothing is cached in the view.
     */
    private int getFlowerNumber() {
        return ApiManager.getProfileApi().getFlowerNumber(ApiManager.getHallApi().getUserId());
    }

    private String getFlowerNumberStr() {
        return ApiManager.getProfileApi().getFlowerNumber(ApiManager.getHallApi().getUserId()) + "";
    }

    /**
     * 送鲜花操作
     */
    public void doSendflower(final GiveGoodsCallback sendFlowerCallback, final RelativeLayout rl_anim, final int mFlowerCount, final String userIdTo, int fromFlag) {
        if (mFlowerCount >= 0 && rl_anim != null) {
            // The holding is read once here, before the interim update, and reused for the label
            // and the send cap.
            final int flowerCount = getFlowerNumber();
            // check() decides the tier from the field text. A ZERO tier shows a toast and returns
            // before any animation or network call.
            int result = check();
            ImageView imageview;
            // This fresh ImageView is a placeholder that one of the three preset image views below
            // replaces.
            imageview = new ImageView(getContext());
            if (result == ZERO) {
                ToastUtils.showToastNoRepeat("鲜花不足");
                return;
            } else if (result == -1) {
                ToastUtils.showToastNoRepeat("礼物数量不足");
                return;
            }
            // Interim label before the server answers. Example: holding 30 and mFlowerCount 11
            // gives "19". A request above the holding goes negative, and resetFlowerCount shows 0
            // instead.
            resetFlowerCount(flowerCount - mFlowerCount + "");
            if (result == SINGLE_FLOWER) {
                imageview = (ImageView) findViewById(R.id.imageview_flower1);
            } else if (result == SMALL_BUNCH_OF_FLOWERS) {
                imageview = (ImageView) findViewById(R.id.imageview_flower11);
            } else if (result == BIG_BUNCH_OF_FLOWERS) {
                imageview = (ImageView) findViewById(R.id.imageview_flower99);
            }
            showSendFlowerAnimation(rl_anim, imageview, fromFlag);
            // 送花数量不超过持有量
            final int sendFlower;
            // The amount sent to the server is the smaller of the request and the holding read
            // above.
            if (mFlowerCount > flowerCount) {
                sendFlower = flowerCount;
            } else {
                sendFlower = mFlowerCount;
            }
            // On success, failure or error, the label and field are resynced from the curCount the
            // server returns. The caller's callback runs only on success.
            ApiManager.getHallApi().giveFlower(new GiveGoodsListener() {
                @Override
                public void onResult(boolean isSucess, String msg, int curCount) {
                    resetFlowerCount(curCount);
                    if (!isSucess) {
                        ToastUtils.showToastNoRepeat(msg);
                    } else {
                        if (sendFlowerCallback != null) {
                            sendFlowerCallback.onResult(curCount, userIdTo);
                        }
                    }
                }

                @Override
                public void onError(int curCount) {
                    resetFlowerCount(curCount);
                    ToastUtils.showToastNoRepeat("网络错误");
                }
            }, "", userIdTo, sendFlower);
        }
    }

    /**
     * 送鲜花动画
     */
    private void showSendFlowerAnimation(final RelativeLayout layout_container, final ImageView ibtn, final int fromFlag) {
        // Nothing is animated if either view is missing. The preset image is made visible before
        // its bitmap is copied.
        if (null == ibtn || layout_container == null)
            return;
        ibtn.setVisibility(View.VISIBLE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                final ImageView ivFlower = new ImageView(getContext());
                // A clone gets the source's size and a bitmap snapshot from its drawing cache. It
                // is added to the container but stays hidden until the animation starts.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ibtn.getWidth(), ibtn.getHeight());
                ivFlower.setLayoutParams(layoutParams);
                ibtn.setDrawingCacheEnabled(true);
                ivFlower.setImageBitmap(Bitmap.createBitmap(ibtn.getDrawingCache(true)));
                layout_container.addView(ivFlower);
                ivFlower.setVisibility(View.GONE);
                // The start point is the source's position in window coordinates, and it is used
                // directly as the clone's x/y.
                int[] bLocation = new int[]{0, 0};
                ibtn.getLocationInWindow(bLocation);
                int[] xyTo = new int[2];
                xyTo[0] = bLocation[0];  //动画目标X坐标位置
                // Only Y changes, so the clone rises straight up. Example for the gift source: y
                // 1500, screen width 1080 and icon height 100 give a target of 1500 - 540 - 50 =
                // 910. The user-info and local-star sources rise by half the screen height; all
                // other sources rise by half the container height.
                if ((fromFlag == FROM_USER_GIFT_ACTIVITY)) {
                    xyTo[1] = bLocation[1] - getDisplayMetrics().widthPixels / 2 - ibtn.getHeight() / 2;  //动画目标Y坐标位置
                } else if (fromFlag == FROM_USERINFO_ACTIVITY || fromFlag == FROM_LOCAL_STAR_ACTIVITY) {
                    xyTo[1] = bLocation[1] - getDisplayMetrics().heightPixels / 2;
                } else {
                    xyTo[1] = bLocation[1] - layout_container.getHeight() / 2;
                }
                // The animation runs 600 ms and starts after a 1000 ms delay on a Handler bound to
                // the calling thread's looper. The null check covers API 11 itself, where
                // getFlowerAnimatorSet, which requires a level above HONEYCOMB, returns null.
                final AnimatorSet animatorSet = getFlowerAnimatorSet(ibtn, ivFlower, bLocation, xyTo, 600);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (animatorSet == null) {
                            return;
                        }
                        animatorSet.start();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DisplayMetrics getDisplayMetrics() {
        return this.getContext().getResources().getDisplayMetrics();
    }

    /**
     * SDK > 11 才能使用该动画
     */
    private AnimatorSet getFlowerAnimatorSet(final ImageView from, final ImageView to, int[] bLocation, int[] xyTo, int duration) {
        AnimatorSet animatorSet = null;
        // Returns null when either view is missing or the API level is 11 or lower.
        if (from != null && to != null && (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)) {
            animatorSet = new AnimatorSet();
            // Alpha fades from 1 to 0.5 while x and y move linearly together over the same
            // duration.
            ObjectAnimator animatorAlph = ObjectAnimator.ofFloat(to, "alpha", 1f, 0.5f);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(to, "x", bLocation[0], xyTo[0]);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(to, "y", bLocation[1], xyTo[1]);
            animatorY.setInterpolator(new LinearInterpolator());
            animatorX.setInterpolator(new LinearInterpolator());
            animatorSet.play(animatorAlph).with(animatorX).with(animatorY);
            animatorSet.setDuration(duration);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The clone is shown only when the animation starts, so it does not sit
                    // visible during the start delay.
                    to.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The source's drawing cache is turned off and the clone's image is cleared.
                    // The clone view itself stays in the container.
                    from.setDrawingCacheEnabled(false);
                    to.setImageDrawable(null);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        return animatorSet;
    }
}
