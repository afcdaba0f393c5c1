/*
 * Builds the app's standard alert dialog from an inflated layout. The layout holds a bold title, a
 * description area, an optional "do not remind" checkbox and positive and negative buttons. Every
 * constructor ends in initDialog, which looks up those views, sizes them from the shorter screen
 * side, makes both buttons dismiss the dialog and sets the content view. Builder.create then
 * changes those same views: their text, visibility, listeners, padding and background. It calls
 * setTitle, setDescription and the gravity setter last, so it relies on initDialog having found
 * each view id it uses. The dismiss listener that create installs calls CtGGsdk.destoryCtGG before
 * any caller-supplied dismiss listener.
 */
package com.uc108.mobile.basecontent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.mobile.CtGGsdk;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.basecontent.R;
import com.uc108.mobile.basecontent.widget.CancelButton;
import com.uc108.mobile.basecontent.widget.ConfirmButton;

/**
 * Description:大厅的对话框,另：尽量使用此类构建对话框,以方便样式统一
 */
public class HallAlertDialog extends HallDialog {

    /**
     * Fraction of the shorter screen side used for the content's minimum width and the description
     * container's width. For example, on a 1080x1920 screen w is 1080 and both become 864 px.
     */
    private static final double DIALOG_MINUM_WIDTH_PERCENT = 0.8;
    protected View mContent;
    protected CancelButton mBtnNegative;
    protected ConfirmButton mBtnPositive;
    protected TextView mTvDescription;
    protected TextView mTvTitle;
    protected LinearLayout mLlDescContainer;
    /**
     * Set only by Builder.create. It is called from onTouchOutside after the base hook.
     */
    protected OnTouchOutsideListener mOnTouchOutsideListener;
    /**
     * The layout may lack this id, so Builder.create checks it for null before use.
     */
    protected AppCompatCheckBox no_ts_checkbox;
    /**
     * Root view found by ll_root. Builder.create makes its background transparent when isNoPadding
     * is set.
     */
    private LinearLayout rootLinearLayout;

    /**
     * Uses the default layout_dialog. Passing showButtons as false hides the button row and
     * switches to the plain background.
     */
    public HallAlertDialog(Context context, boolean showButtons) {
        super(context, R.style.progress_dialog_theme);
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog, null);
        initDialog(showButtons, v);
    }

    /**
     * Uses the default layout, with buttons shown.
     */
    public HallAlertDialog(Context context) {
        super(context, R.style.progress_dialog_theme);
        initDialog();
    }


    /**
     * The supplied view must contain btn_positive, btn_negative and tv_title, because initDialog
     * uses them without null checks.
     */
    public HallAlertDialog(Context context, View v) {
        super(context, R.style.progress_dialog_theme);
        initDialog(true, v);
    }

    public HallAlertDialog(Context context, boolean showButtons, View v) {
        super(context, R.style.progress_dialog_theme);
        initDialog(showButtons, v);
    }

    /**
     * The given theme replaces progress_dialog_theme. The default layout is used with buttons
     * shown.
     */
    public HallAlertDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    /**
     * setCancelable goes through HallDialog's override. That records the flag the back-key handler
     * reads.
     */
    public HallAlertDialog(Context context, int theme, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, theme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        initDialog();
    }


    /**
     * 获取内容View 添加于HallDialog#setContentView之后
     */
    public View getContentView() {
        // Returns the view passed to setContentView in initDialog. It is set by every constructor.
        return mContent;
    }

    private void initDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog, null);
        initDialog(true, v);
    }

    private void initDialog(boolean showButtons, View v) {
        // Taking the smaller of width and height keeps the dialog the same width in portrait and
        // landscape.
        int w = Math.min(getContext().getResources().getDisplayMetrics().widthPixels
                , getContext().getResources().getDisplayMetrics().heightPixels);
        mContent = v;
        rootLinearLayout = (LinearLayout) mContent.findViewById(R.id.ll_root);
        mContent.setMinimumWidth((int) (w * DIALOG_MINUM_WIDTH_PERCENT));
        mBtnPositive = (ConfirmButton)mContent.findViewById(R.id.btn_positive);
        // Default action is dismiss only. Builder.create replaces these handlers when a button
        // listener is supplied.
        mBtnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnNegative = (CancelButton)mContent.findViewById(R.id.btn_negative);
        mBtnNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvTitle = (TextView)mContent.findViewById(R.id.tv_title);
        mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        mTvDescription = (TextView)mContent.findViewById(R.id.tv_description);
        no_ts_checkbox = (AppCompatCheckBox) mContent.findViewById(R.id.no_ts_checkbox);
        mLlDescContainer = (LinearLayout)mContent.findViewById(R.id.ll_descriptionContainer);
        // The description container is optional in the layout. When present, its width is fixed to
        // the same 80% value, with height wrapping its content.
        if(null != mLlDescContainer){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (w * DIALOG_MINUM_WIDTH_PERCENT), LinearLayout.LayoutParams.WRAP_CONTENT);
            mLlDescContainer.setLayoutParams(params);
        }

        // Without buttons, the background changes to bg_dialog and the container gets 22 dp side
        // and 10 dp vertical padding. The ll_btn row is removed from layout. This branch uses
        // mLlDescContainer and ll_btn directly, so a layout used with showButtons false must
        // contain both.
        if (!showButtons) {
            LinearLayout linearLayout = (LinearLayout)mContent.findViewById(R.id.ll_root);
            linearLayout.setBackgroundResource(R.drawable.bg_dialog);
            mLlDescContainer.setPadding(PxUtils.dip2px(22), PxUtils.dip2px(10), PxUtils.dip2px(22), PxUtils.dip2px(10));
            (mContent.findViewById(R.id.ll_btn)).setVisibility(View.GONE);
        }
        // The content wraps its children in both directions. The minimum width set above still
        // applies.
        setContentView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the text in the layout's title view, not the window title, because super is not
     * called.
     */
    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置描述文字
     */
    public void setDescription(CharSequence description) {
        // Same rule as setTitle: null or empty text hides the description view.
        if (!TextUtils.isEmpty(description)) {
            mTvDescription.setText(description);
            mTvDescription.setVisibility(View.VISIBLE);
        } else {
            mTvDescription.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文本显示位置
     */
    public void setDescriptionGrivity(int gravity) {
        mTvDescription.setGravity(gravity);
    }

    @Override
    protected void onTouchOutside() {
        // The base hook runs first, then the listener set by the Builder, if there is one.
        super.onTouchOutside();
        if (mOnTouchOutsideListener != null) {
            mOnTouchOutsideListener.onTouchOutside();
        }
    }


    /**
     * Collects settings through chained setters, each returning this. Nothing touches a dialog
     * until create. The button handlers built in create read autoDismiss and the listener fields
     * when clicked. Changing those on the Builder afterwards therefore still affects dialogs it
     * already created.
     */
    public static class Builder {
        protected Context mContext;
        protected CharSequence mPositionButtonText;
        protected CharSequence mNegativeButtonText;
        protected CharSequence mDescription;
        protected OnClickListener mPositionButtonListener;
        protected OnClickListener mNegativeButtonListener;
        protected OnCancelListener mOnCancelListener;
        protected OnDismissListener mOnDismissListener;
        protected CharSequence mTitle;
        /**
         * Applied to the description on every create, so it overrides the gravity in the layout.
         */
        protected int mGravity = Gravity.CENTER;
        protected boolean autoDismiss = true;
        protected View mContentView;
        protected boolean mCancelable = true;
        /**
         * -1 means no background colour is applied. Because opaque white (0xFFFFFFFF) equals -1 as
         * an int, that colour leaves the layout background as it is.
         */
        protected int background = -1;
        /**
         * -1 means the description's line limit is left as in the layout.
         */
        protected int mMaxLine = -1;
        /**
         * Passed to HallDialog.setFinishWhenUncancelable, where it decides whether Back finishes
         * the Activity.
         */
        protected boolean mIsFinish=true;
        protected boolean isShowNoTs=false;
        protected boolean isNoPadding=false;
        /**
         * Receives the dialog and 1 when the checkbox becomes checked, or 0 when it becomes
         * unchecked.
         */
        protected OnClickListener noTsSelectListener;
        protected OnTouchOutsideListener mOnTouchOutsideListener;


        public Builder(Context context) {
            mContext = context;
        }


        /**
         * In create this also decides whether a touch outside cancels the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setOncancelListener(
                OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(
                OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        /**
         * Sets the listener only. create shows the positive button only when its text is
         * non-empty. Without text the listener goes onto a hidden button.
         */
        public Builder setPositiveButton(
                OnClickListener positiveButtonListener) {
            this.mPositionButtonListener = positiveButtonListener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, OnClickListener positiveButtonListener) {
            // The string resource is resolved at once with the Builder's context.
            this.mPositionButtonText = mContext.getString(positiveButtonText);
            this.mPositionButtonListener = positiveButtonListener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener positiveButtonListener) {
            this.mPositionButtonText = positiveButtonText;
            this.mPositionButtonListener = positiveButtonListener;
            return this;
        }

        /**
         * As with the positive button: without text the negative button stays hidden.
         */
        public Builder setNegativeButton(
                OnClickListener negativeButtonListener) {
            this.mNegativeButtonListener = negativeButtonListener;
            return this;

        }

        /**
         * When true, create zeroes the description container's padding and makes the root
         * transparent. This applies only if the container exists.
         */
        public Builder isNoPadding(boolean isTrue) {
            this.isNoPadding =  isTrue;
            return this;

        }

        public Builder setOutsideListener(
                OnTouchOutsideListener outsideListener) {
            mOnTouchOutsideListener = outsideListener;
            return this;
        }

        /**
         * 设置文本最大行数
         */
        public Builder setTextMaxLine(
                int mMaxLine) {
            this.mMaxLine = mMaxLine;
            return this;
        }


        public Builder setNegativeButton(int negativeButtonText, OnClickListener negativeButtonListener) {
            this.mNegativeButtonText = mContext.getString(negativeButtonText);
            this.mNegativeButtonListener = negativeButtonListener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener negativeButtonListener) {
            this.mNegativeButtonText = negativeButtonText;
            this.mNegativeButtonListener = negativeButtonListener;
            return this;
        }

        /**
         * With false, button clicks neither dismiss the dialog nor call destoryCtGG, but the
         * listener is still called.
         */
        public Builder setDialogAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setTitle(int title) {
            this.mTitle = mContext.getString(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        /**
         * In create this view replaces every child of the description container. That happens only
         * when the container exists. Like any child added with addView, it must not already have a
         * parent.
         */
        public Builder setContentView(View contentView) {
            this.mContentView = contentView;
            return this;
        }

        public Builder setDescription(int messageText) {
            this.mDescription = mContext.getString(messageText);
            return this;
        }

        public Builder setDescriptionGravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder setDescription(CharSequence message) {
            this.mDescription = message;
            return this;
        }

        /**
         * Takes a colour value, not a resource id. It is applied to the whole content view.
         */
        public Builder setBackground(int color) {
            this.background = color;
            return this;
        }

        /**
         * 设置当dialog不可取消时,是否要关闭(finish)
         */
        public Builder setFinishWhenUncancelable(boolean isFinish){
            // Has effect only when the dialog is not cancelable and its context is an Activity.
            this.mIsFinish=isFinish;
            return this;
        }

        /**
         * 设置是否显示"不再提醒"
         */
        public Builder isShowNoTs(boolean isShow) {
            this.isShowNoTs = isShow;
            return this;
        }


        /**
         * Must be set when isShowNoTs(true) is used. The checkbox handler calls it directly on
         * every change.
         */
        public Builder setNoTsListener(OnClickListener noTsSelectListener) {
            this.noTsSelectListener = noTsSelectListener;
            return this;
        }


        public HallAlertDialog create() {
            return create(true);
        }

        public HallAlertDialog create(boolean showButtons) {
            return create(showButtons, R.layout.layout_dialog);
        }

        /**
         * The inflated layout must provide the ids initDialog and create use. Each call inflates a
         * fresh view and builds a new dialog from the Builder's current fields.
         */
        public HallAlertDialog create(boolean showButtons, int layoutResId) {
            final View mContents = LayoutInflater.from(mContext).inflate(layoutResId, null);
            final HallAlertDialog dialog = new HallAlertDialog(mContext, showButtons, mContents);
            dialog.setCancelable(mCancelable);
            // Touch-outside cancelling follows the same flag as Back cancelling.
            dialog.setCanceledOnTouchOutside(mCancelable);
            dialog.setOnCancelListener(mOnCancelListener);
            dialog.mOnTouchOutsideListener = mOnTouchOutsideListener;
            Log.e("lwj_ad_sdk","dialog.setOnDismissListener");
            // Wraps the caller's listener so destoryCtGG(1, null) runs on each dismiss, before
            // that listener. Calling dialog.setOnDismissListener later would replace this wrapper
            // and drop that call.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e("lwj_ad_sdk","destoryCtGG");
                    CtGGsdk.destoryCtGG(1, null);
                    if(mOnDismissListener != null){
                        mOnDismissListener.onDismiss(dialog);
                    }
                }
            });

            // The negative button is visible only with non-empty text, whatever listener is set.
            if (!TextUtils.isEmpty(mNegativeButtonText)) {
                dialog.mBtnNegative.setText(mNegativeButtonText);
                dialog.mBtnNegative.setVisibility(View.VISIBLE);
            } else {
                dialog.mBtnNegative.setVisibility(View.GONE);
            }

            // Replaces the dismiss-only handler from initDialog. With autoDismiss, the dialog is
            // dismissed before the listener runs, so the listener sees an already dismissed
            // dialog.
            if (mNegativeButtonListener != null) {
                dialog.mBtnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (autoDismiss) {
                            CtGGsdk.destoryCtGG(1, null);
                            dialog.dismiss();
                        }
                        mNegativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // Padding and background change only when the description container exists.
            if(isNoPadding){
                if (null != dialog.mLlDescContainer) {
                    dialog.mLlDescContainer.setPadding(0,0,0,0);
                    dialog.rootLinearLayout.setBackgroundResource(R.color.transparent);
                }
            }

            if (!TextUtils.isEmpty(mPositionButtonText)) {
                dialog.mBtnPositive.setText(mPositionButtonText);
                dialog.mBtnPositive.setVisibility(View.VISIBLE);
            } else {
                dialog.mBtnPositive.setVisibility(View.GONE);
            }


            // Same pattern as the negative button, reporting DialogInterface.BUTTON_POSITIVE.
            if (mPositionButtonListener != null) {
                dialog.mBtnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (autoDismiss) {
                            CtGGsdk.destoryCtGG(1, null);
                            dialog.dismiss();
                        }
                        mPositionButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }




            // A custom view takes the description container's place. If the container is missing,
            // the view is ignored.
            if (mContentView != null) {
                if (null != dialog.mLlDescContainer) {
                    dialog.mLlDescContainer.removeAllViews();
                    dialog.mLlDescContainer.addView(mContentView);
                }
            }

            // Colours the inflated content view. The window background is left unchanged.
            if (background != -1) {
                dialog.mContent.setBackgroundColor(background);
            }

            // When there is no title, the title divider is hidden too. findViewById searches the
            // window content set by initDialog.
            if(TextUtils.isEmpty(mTitle)){
                View dividerView = dialog.findViewById(R.id.title_divider);
                if(dividerView != null){
                    dividerView.setVisibility(View.GONE);
                }
            }

            // setSelected only changes the view's selected state. It does not check the box and
            // does not fire the listener.
            if(isShowNoTs){
                if (dialog.no_ts_checkbox != null){
                    //显示不再提示
                    dialog.no_ts_checkbox.setVisibility(View.VISIBLE);
                    dialog.no_ts_checkbox.setSelected(true);
                    // Each change, in either direction, also left-aligns the description before
                    // reporting the new state.
                    dialog.no_ts_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // 位置向左移动
                            dialog.mTvDescription.setGravity(Gravity.LEFT);
                            // The checked state is passed as the which argument: 1 for checked, 0
                            // for unchecked.
                            if(isChecked){
                                noTsSelectListener.onClick(dialog,1);
                            }else{
                                noTsSelectListener.onClick(dialog,0);
                            }
                        }
                    });
                }
            }else{
                // When the option is off, the checkbox is removed from layout if the layout has
                // one.
                if (dialog.no_ts_checkbox != null){
                    //隐藏不再提示
                    dialog.no_ts_checkbox.setVisibility(View.GONE);
                }
            }


            // Applied only when a limit was given.
            if(mMaxLine !=-1){
                dialog.mTvDescription.setMaxLines(mMaxLine);
            }

            // Title and description go through the dialog's setters last, so empty values hide
            // their views. Gravity is applied after the text.
            dialog.setTitle(mTitle);
            dialog.setDescription(mDescription);
            dialog.setDescriptionGrivity(mGravity);
            dialog.setFinishWhenUncancelable(mIsFinish);
            return dialog;
        }


        /**
         * Builds with buttons shown and shows the dialog. HallDialog.show returns without showing
         * when the Activity is finishing, but the dialog is still returned.
         */
        public HallAlertDialog show() {
            HallAlertDialog dialog = this.create();
            dialog.show();
            return dialog;
        }

    }

    public interface OnTouchOutsideListener {
        public void onTouchOutside();
    }

}
