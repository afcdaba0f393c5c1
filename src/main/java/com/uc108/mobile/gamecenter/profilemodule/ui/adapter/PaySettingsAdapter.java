/*
 * Adapter for a list of payment amount rows: view type 0 inflates an editable amount row and view
 * type 1 a fixed amount row. The editable row's EditText is kept in the adapter-wide mEditText and
 * watched by mTextWatcher. Each text change is read as a whole number and reported to the
 * CheckMoneyChangedListener as that number and the number times 100. Empty text or the placeholder
 * text reports (0, 0). setListener must be called before the edit row receives text, because the
 * empty-input branch calls the listener without a null check.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.mobile.gamecenter.profilemodule.R;

public class PaySettingsAdapter extends RecyclerView.Adapter<PaySettingsAdapter.MyViewHolder> {

    protected Activity mContext;
    protected LayoutInflater inflater;
    protected CheckMoneyChangedListener mCheckMoneyChangedListener;
    /**
     * Background reset to the normal drawable by reset().
     */
    protected RelativeLayout mLastClickView;
    /**
     * Read once per fixed-amount holder, when setItemColor runs in its constructor.
     */
    protected boolean mHasNetwork;
    /**
     * Set by the edit-row holder constructor; when several edit rows are created, the last one
     * created is kept.
     */
    protected EditText mEditText;

    /**
     * onTextChanged only records the full current text; afterTextChanged then decides what to
     * report from that recorded value.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private String inputString;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            inputString = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Input "5" goes to setTextValue and reports (5, 500.0); an empty field or the
            // placeholder text "其它金额" reports (0, 0) instead.
            if (!TextUtils.isEmpty(inputString) && !"其它金额".equals(inputString)) {
                setTextValue(inputString);
            } else {
                mCheckMoneyChangedListener.notifyChanged(0, 0);
            }
        }
    };

    public PaySettingsAdapter(Activity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        if (viewType == 0) {

            View view = inflater.inflate(R.layout.item_paynum_edit, parent, false);
            viewHolder = new MyViewHolder(view, viewType);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_paynum, parent, false);
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    protected void setTextValue(String str) {
        if (mCheckMoneyChangedListener != null && mEditText != null) {
            // The same string is parsed twice: once as the int count and once multiplied by 100.0
            // for the money value, e.g. "12" gives (12, 1200.0).
            mCheckMoneyChangedListener.notifyChanged((int) Integer.valueOf(str), Integer.valueOf(str) * 100.0);
        }
    }

    public void setListener(CheckMoneyChangedListener checkMoneyChangedListener) {
        this.mCheckMoneyChangedListener = checkMoneyChangedListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewMoney;
        TextView mTextViewTongbao;
        CtSimpleDraweView mImageViewYunying;
        RelativeLayout mParent;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextViewMoney = (TextView) itemView.findViewById(R.id.textview_item_money);
            // Runs right after mTextViewMoney is found, because setItemColor writes to that view.
            setItemColor();
            mTextViewTongbao = (TextView) itemView.findViewById(R.id.textview_item_tongbao);
            mParent=(RelativeLayout) itemView.findViewById(R.id.relativelayout_payitem_parent);
            mImageViewYunying = (CtSimpleDraweView) itemView.findViewById(R.id.imageview_yunying);
        }

        /**
         * The viewType argument only selects this overload; the holder fills no item fields and
         * just wires the shared EditText.
         */
        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            mEditText = (EditText) itemView.findViewById(R.id.edit_num);
            // Hides the cursor in the amount field.
            mEditText.setCursorVisible(false);
            mEditText.addTextChangedListener(mTextWatcher);
        }

        public void setItemColor() {
            // Picks one of two colour resources from mHasNetwork; the chosen resource id is
            // resolved through the Activity's resources.
            int color = mHasNetwork ? R.color.payitem_notclick_money : R.color.text_pure_gary;
            mTextViewMoney.setTextColor(mContext.getResources().getColor(color));
        }
    }

    public interface CheckMoneyChangedListener {
        /**
         * num is the whole amount entered; money is that amount times 100.
         */
        public void notifyChanged(int num, double money);
    }

    public void reset() {
        // Does nothing until mLastClickView has been set.
        if (mLastClickView != null) {
            mLastClickView.setBackgroundResource(R.drawable.payitem_normal);
        }
    }
}
