/*
 * Lists Tongbao pay options on top of PaySettingsAdapter, with the last position reserved for the
 * inherited mEditText amount field. Tapping a preset row highlights it, hides the keyboard and
 * reports its money and Tongbao amount to mCheckMoneyChangedListener. Touching the edit field
 * clears the selection and reports the typed amount instead. getItem and getMoney then let the
 * caller read the current preset or typed value.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.uc108.ctimageloader.HallFrescoImageLoader;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.TongbaoPaySettingItem;

import java.util.List;

/**
 * @category tongbaolistView adapter
 */
public class TongbaoRecyclerAdapter extends PaySettingsAdapter {

    private List<TongbaoPaySettingItem> mDatas;
    private TongbaoPaySettingItem mCurrentItem;


    public TongbaoRecyclerAdapter(Activity context) {
        super(context);
    }

    public void setData(List<TongbaoPaySettingItem> datas, boolean hasNetwork) {
        mHasNetwork = hasNetwork;
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    /**
     * The last position, the edit-field row, is view type 0 and every preset row is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position >= getItemCount()) {
            return;
        }
        // The last row only gets a touch listener on mEditText; returning false leaves the touch
        // unconsumed, so the field still receives it.
        if (isLast(position)) {
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mEditText.setCursorVisible(true);
                    // onItemClick on the last position only resets the previous highlight and
                    // clears mCurrentItem; checkMoney then reports whatever is already typed.
                    onItemClick(holder, position);
                    checkMoney();
                    return false;
                }
            });
            return;
        }
        TongbaoPaySettingItem item = mDatas.get(position);
        // Rows without an icon URL show the price and Tongbao count as text; rows with one show
        // only the image.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            holder.mTextViewMoney.setVisibility(View.VISIBLE);
            holder.mTextViewTongbao.setVisibility(View.VISIBLE);
            holder.mImageViewYunying.setVisibility(View.GONE);

            holder.mTextViewMoney.setText(item.getMoney() + "元");
            holder.mTextViewTongbao.setText(item.getTongbaoNumber() + "通宝");
        } else {
            holder.mTextViewMoney.setVisibility(View.GONE);
            holder.mTextViewTongbao.setVisibility(View.GONE);
            holder.mImageViewYunying.setVisibility(View.VISIBLE);

            HallFrescoImageLoader.loadImage(holder.mImageViewYunying, item.getIconUrl());
        }
        holder.setItemColor();
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, position);
            }
        });
        // Every bind resets the row to the normal background; the selected background is applied
        // only in onItemClick.
        holder.mParent.setBackgroundResource(R.drawable.payitem_normal);
    }


    private void checkMoney() {
        if (mCheckMoneyChangedListener == null) {
            return;
        }
        if (mEditText == null) {
            return;
        }
        // Empty text reports 0 and 0; otherwise the typed number and 100 times it are reported, so
        // "6" reports 6 and 600.
        if (TextUtils.isEmpty(mEditText.getText())) {
            mCheckMoneyChangedListener.notifyChanged(0, 0);
            return;
        }
        mCheckMoneyChangedListener.notifyChanged(Integer.valueOf(mEditText.getText().toString()),
                Integer.valueOf(mEditText.getText().toString()) * 100);

    }

    private boolean isLast(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * mLastClickView tracks the one highlighted row, so selecting another row can restore that row
     * first.
     */
    public void onItemClick(MyViewHolder holder, int position) {
        if (mLastClickView != null) {
            mLastClickView.setBackgroundResource(R.drawable.payitem_normal);
        }
        // Any position at or past the last row counts as choosing the typed amount, which leaves
        // getItem returning null.
        if (position >= getItemCount() - 1) {
            mCurrentItem = null;
            return;
        }

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
        mEditText.setCursorVisible(false);

        TongbaoPaySettingItem item = mDatas.get(position);
        mCurrentItem = item;
        holder.mParent.setBackgroundResource(R.drawable.payitem_selected);
        mLastClickView = holder.mParent;
        if (mCheckMoneyChangedListener != null) {
            mCheckMoneyChangedListener.notifyChanged(item.getMoney(), item.getTongbaoNumber());
        }
    }

    /**
     * Null until a preset row is chosen, and null again after the edit field is touched.
     */
    public TongbaoPaySettingItem getItem() {
        return mCurrentItem;
    }

    public String getMoney() {
        if (mEditText == null) return "";
        if (mEditText.getText() == null) return "";
        return mEditText.getText().toString();
    }
}
