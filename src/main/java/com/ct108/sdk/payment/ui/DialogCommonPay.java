/*
 * Builds and runs a payment dialog. It inflates the pay frame, fills in the price and product
 * name, adds one button for each pay way from PayHelper, and starts a payment through PayCenter
 * when one of those buttons is tapped. When the game-shop process setting is on, a CouponManager
 * loads coupons after the dialog shows and reports back through couponListener. That listener
 * updates requestStatus and, when a coupon is chosen, recomputes realPrice; if nothing is left to
 * pay, it swaps the pay-way row for a single zero-price button. startPay writes realPrice and any
 * coupon number into the shared PayInfo data map; onPayed closes the dialog on success or cancels
 * a couponed order on failure.
 */
package com.ct108.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.plugin.TcyListenerWrapper;
import com.ct108.plugin.callback.TcySDKListener;
import com.ct108.sdk.R;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.identity.ui.Ct108Toast;
import com.ct108.sdk.payment.PayJsonResponse;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayCenter;
import com.ct108.sdk.payment.common.PayHelper;
import com.ct108.sdk.payment.common.PayInfo;
import com.ct108.sdk.payment.common.PayResultStatus;
import com.ct108.sdk.payment.common.PayUtility;
import com.ct108.sdk.payment.common.PayWayInfo;
import com.ct108.sdk.payment.config.PayConfigurationManager;
import com.ct108.sdk.payment.coupon.CouponBean;
import com.ct108.sdk.payment.coupon.CouponManager;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DialogCommonPay extends DialogBaseLogic implements View.OnClickListener,
		PayCenter.PayResponse {
	private Activity payActivity;
	private LinearLayout paylayout;
	private View mLlPayways;
	private TextView mTvCouponsNum;
	private TextView mTvPrice;
	private View mViewCoupon;
	private Dialog dialog;
	private CouponManager couponManager;
	private ArrayList<PayWayInfo> payWayList;
	private static final int STATUS_REQUEST_FAILED = 1;
	private static final int STATUS_REQUEST_SUCCESSED = 2;
	private static final int STATUS_REQUEST_ING = 3;
	/**
	 * Starts as in-progress, so taps on the coupon row do nothing until the first request reports
	 * back.
	 */
	private int requestStatus = STATUS_REQUEST_ING;
	private boolean useCoupon = false;
	/**
	 * Sent with the order as real_price; init sets it to the full price and a chosen coupon lowers
	 * it.
	 */
	private String realPrice = "";
	/**
	 * Only onPayed sets it; the dismiss listener reads it to choose between the success toast and
	 * the cancel callback.
	 */
	private boolean isPaySucceed = false;
	private TextView mTvRetry;

	public DialogCommonPay(Activity payActivity) {
		this.payActivity = payActivity;
		// Read once here; couponManager, mTvCouponsNum, mTvPriceDiscount, mBtnPay and mTvRetry are
		// only assigned when it is true, so they stay null otherwise.
		this.useCoupon = PayConfigurationManager.getInstance().payConfigBean.useGameShopProcess;
	}

	private void initLayout() {
		paylayout = (LinearLayout) LayoutInflater.from(payActivity).inflate(
				R.layout.ct108_pay_frame, null);
		mViewCoupon = paylayout.findViewById(R.id.rl_choose_coupon);
		if (useCoupon) {
			couponManager = new CouponManager();
			mViewCoupon.setVisibility(View.VISIBLE);
			mTvCouponsNum = (TextView) paylayout.findViewById(R.id.num_canuse);
			mViewCoupon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(Utility.isFastDouleClick()){
						return;
					}
					// Failed: retry the request; in progress: ignore the tap; succeeded: open the
					// list so a coupon can be chosen.
					if (requestStatus == STATUS_REQUEST_FAILED) {
						couponManager.getCouponList();
					} else if (requestStatus == STATUS_REQUEST_ING) {
					} else if (requestStatus == STATUS_REQUEST_SUCCESSED) {
						couponManager.showCouponList(payActivity);
					}
				}
			});
			mTvPriceDiscount = (TextView) paylayout
					.findViewById(R.id.ctpay_money_discount);
			// The zero-price pay button is only wired in coupon mode, since only a coupon can
			// bring the price down to zero.
			mBtnPay = paylayout.findViewById(R.id.btn_pay);
			mBtnPay.setOnClickListener(this);
			mTvRetry = (TextView) paylayout.findViewById(R.id.tv_coupon_retry);
			mTvRetry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置字体下划线
			mTvRetry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					couponManager.getCouponList();
				}
			});
			mTvRetry.invalidate();
		} else {
			mViewCoupon.setVisibility(View.GONE);
		}
		mTvPrice = (TextView) paylayout.findViewById(R.id.ctpay_money);
		mLlPayways = paylayout.findViewById(R.id.ll_payways);
		// init needs paylayout inflated and, in coupon mode, couponManager created, so it runs
		// last.
		init();
	}

	

	/**
	 * Each request callback records requestStatus before the null check on the views, so the
	 * coupon row's click handler sees the latest state.
	 */
	CouponManager.CouponListener couponListener = new CouponManager.CouponListener() {

		@Override
		public void onCouponChoosed(CouponBean data) {
			// The coupon views are only assigned in coupon mode; without them there is nothing to
			// update.
			if (mTvPriceDiscount == null) {
				return;
			}
			if (data != null) {
				double surplus = 0d;
				// Example: price "10.00" with a discount of 3.5 leaves 6.5, stored as "6.50"; a
				// discount of 12 clamps to 0 and stores "0.00". If the price does not parse,
				// realPrice keeps its previous value.
				try {
					surplus = (Double.valueOf(PaymentManager.getInstance()
							.getPayInfo().getPrice()) - data.discountPrice);
					if (surplus < 0) {
						surplus = 0;
					}
					realPrice = String.format(Locale.US, "%.2f",
							surplus);
				} catch (Exception e) {
					e.printStackTrace();
				}

				mTvCouponsNum.setText(payActivity.getString(
						R.string.ct108_coupon_discount_num,
						String.valueOf((int) data.discountPrice)));
				mTvCouponsNum.setTextColor(payActivity.getResources().getColor(
						R.color.ct108_pdialog_title));

				mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mTvPrice.invalidate();
				mTvPrice.setTextColor(payActivity.getResources().getColor(
						R.color.ct108_pdialog_coupon_tv_normal));
				mTvPriceDiscount.setVisibility(View.VISIBLE);
				mTvPriceDiscount.setText(getShowPrice(realPrice));
				// Uses a small threshold rather than an exact zero test, because surplus is a
				// double. At zero only the free-pay button is offered; otherwise the normal pay
				// ways are shown.
				if (surplus < 0.001) {
					mLlPayways.setVisibility(View.GONE);
					mBtnPay.setVisibility(View.VISIBLE);
				} else {
					mLlPayways.setVisibility(View.VISIBLE);
					mBtnPay.setVisibility(View.GONE);
				}
			} else {
				// 点的其他地方,需要重置
				mTvCouponsNum.setText(payActivity.getString(
						R.string.ct108_coupon_usable_num,
						Integer.toString(couponManager.getUsableNum())));
				mTvCouponsNum.setTextColor(payActivity.getResources().getColor(
						R.color.ct108_pdialog_title));
				// Passes false, so closing the list without a choice does not start another coupon
				// request.
				resetStatus(false);
			}
		}

		@Override
		public void onRequestStart() {
			requestStatus = STATUS_REQUEST_ING;
			if (mTvCouponsNum == null) {
				return;
			}
			showLoading(payActivity);
			mTvRetry.setVisibility(View.GONE);
			mTvCouponsNum.setText(R.string.ct108_coupon_loading);
			mTvCouponsNum.setTextColor(payActivity.getResources().getColor(
					R.color.ct108_pdialog_coupon_tv_normal));
		}

		@Override
		public void onRequestSuccess(int usabledNum, int totalNum) {
			requestStatus = STATUS_REQUEST_SUCCESSED;
			if (mTvCouponsNum == null) {
				return;
			}
			hideLoading();
			mTvRetry.setVisibility(View.GONE);
			// When there are no coupons at all, the link to the coupon list is made INVISIBLE,
			// which keeps its space in the layout.
			if (totalNum == 0) {
				paylayout.findViewById(R.id.ct108_go_coupon_list).setVisibility(
						View.INVISIBLE);
			} else {
				paylayout.findViewById(R.id.ct108_go_coupon_list).setVisibility(
						View.VISIBLE);
			}
			if (usabledNum == 0) {
				mTvCouponsNum.setText(R.string.ct108_coupon_none_usable);
				mTvCouponsNum.setTextColor(payActivity.getResources().getColor(
						R.color.ct108_pdialog_coupon_tv_normal));
			} else {
				mTvCouponsNum.setText(payActivity.getString(
						R.string.ct108_coupon_usable_num,
						Integer.toString(usabledNum)));
				mTvCouponsNum.setTextColor(payActivity.getResources().getColor(
						R.color.ct108_pdialog_title));
			}
		}

		@Override
		public void onRequestFail() {
			requestStatus = STATUS_REQUEST_FAILED;
			if (mTvCouponsNum == null) {
				return;
			}
			hideLoading();
			mTvCouponsNum.setText(R.string.ct108_get_coupon_fail);
			mTvCouponsNum.setTextColor(payActivity.getResources().getColor(
					R.color.ct108_pdialog_coupon_tv_normal));
			// The underlined retry text, wired in initLayout, calls getCouponList again.
			mTvRetry.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Declared after the listener but assigned in initLayout, and only in coupon mode.
	 */
	private TextView mTvPriceDiscount;
	private View mBtnPay;

	/**
	 * The pay way at index i is matched by name to the views payway_i and tv_payway_i, and to the
	 * drawable and string named after its id. The layout must therefore provide a button and a
	 * label for every entry PayHelper returns.
	 */
	private void init() {
		if (useCoupon) {
			couponManager.setCouponListener(couponListener);
		}
		PayInfo info = PaymentManager.getInstance().getPayInfo();
		if (info == null) {
			return;
		}
		// Without a coupon, the order goes out at the full listed price.
		realPrice = info.getPrice();
		PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_money",
				getShowPrice(info.getPrice()));
		String productName = info.getProductName();
		PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_tb",
				productName);
		payWayList = PayHelper.getPayWaysInfo(payActivity);
		for (int i = 0; i < payWayList.size(); i++) {
			PayWayInfo payInfo = payWayList.get(i);

			int payWayResId = PackageUtilsInCommon.getIdByName(payActivity,
					"id", "payway_" + i);
			ImageButton imageButton = (ImageButton) paylayout
					.findViewById(payWayResId);

			int bgResId = PackageUtilsInCommon.getIdByName(payActivity,
					"drawable", "ct108_button_" + payInfo.getId());
			imageButton.setBackgroundDrawable(payActivity.getResources()
					.getDrawable(bgResId));

			imageButton.setVisibility(View.VISIBLE);
			imageButton.setOnClickListener(this);

			int textResId = PackageUtilsInCommon.getIdByName(payActivity, "id",
					"tv_payway_" + i);
			TextView textView = (TextView) paylayout.findViewById(textResId);

			int strResId = PackageUtilsInCommon.getIdByName(payActivity,
					"string", "ct108_payway_text_" + payInfo.getId());
			textView.setText(payActivity.getResources().getText(strResId));
		}

		paylayout.findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void show() {
		initLayout();
		// The layout must be built first, because the dialog takes paylayout as its content.
		dialog = PayUtility.createNormalDialog(payActivity, paylayout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal without a successful payment, including one from the back button,
				// reports PAY_CANCEL to the SDK listener.
				if (isPaySucceed) {
					Ct108Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					TcyListenerWrapper.getInstance().onCallback(TcySDKListener.PAY_CANCEL, "支付取消", null);
				}
			}
		});
		dialog.show();
		if (useCoupon) {
			// Requested after show, so the loading indicator from onRequestStart appears over the
			// open dialog.
			couponManager.getCouponList();
		}
	}

	@Override
	public void onClick(View view) {
		if (R.id.back == view.getId()) {
			close();
		} else if (R.id.payway_0 == view.getId()) {
			// Button ids payway_0 to payway_3 map to the same index in payWayList, matching the
			// naming used in init.
			startPay(payWayList.get(0));
		} else if (R.id.payway_1 == view.getId()) {
			startPay(payWayList.get(1));
		} else if (R.id.payway_2 == view.getId()) {
			startPay(payWayList.get(2));
		} else if (R.id.payway_3 == view.getId()) {
			startPay(payWayList.get(3));
		} else if (R.id.btn_pay == view.getId()) {
			// 走0元支付
			PayWayInfo payWayInfo = new PayWayInfo();
			// Zero-price payments use a pay way built here, with id 6 and the free pay method's
			// class name, rather than an entry from payWayList.
			payWayInfo.setId(6);
			payWayInfo.setName("0元支付");
			payWayInfo.setPayMethod("com.ct108.sdk.payment.paymethods.FreePayMethod");
			startPay(payWayInfo);
		}
	}

	public void startPay(PayWayInfo payWay) {
		// This changes the PayInfo's shared data map, so the values stay there for later attempts.
		// coupon_no is removed when no coupon is chosen, so a number from an earlier attempt is
		// not sent again.
		Map<String, Object> data = PaymentManager.getInstance().getPayInfo()
				.getData();
		data.put("real_price", realPrice);
		if (couponManager != null && couponManager.curChoosedCoupon != null) {
			data.put("coupon_no",
					couponManager.curChoosedCoupon.couponNo);
		} else {
			data.remove("coupon_no");
		}
		showLoading(payActivity);
		// The loading indicator shown above is hidden in onPayed.
		PayCenter.getInstance().startPayWay(payActivity, payWay, this, this);
	}

	@Override
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes a second close a no-op.
			dialog = null;
		}
	}

	@Override
	public void onPayed(int result, String msg, HashMap<String, Object> resp) {
		hideLoading();
		if (result == PayResultStatus.Successed) {
			// Set before close so that the dismiss listener shows the success toast instead of
			// reporting a cancel.
			isPaySucceed = true;
			close();
		} else {
			Ct108Toast.makeText(payActivity, msg, Toast.LENGTH_LONG).show();
			// An order number means an order exists. If it carried a coupon, that order is
			// cancelled, typed as a user cancel when the result is Cancelled and as a pay failure
			// otherwise.
			if (resp != null && resp.containsKey("order_no")) {
				if (couponManager != null
						&& couponManager.curChoosedCoupon != null) {
					// 使用了优惠券,先取消订单
					// 是否手动取消
					int type = PaymentManager.CANCEL_TYPE_PAY_FAILED;
					if (result == PayResultStatus.Cancelled) {
						type = PaymentManager.CANCEL_TYPE_PAY_CANCEL;
					}
					showLoading(payActivity);
					PaymentManager.getInstance().cancelOrder(type,
							new PayJsonResponse() {

								@Override
								public void onSucceed(JSONObject result) {
									hideLoading();
								}

								@Override
								public void onFailure(int failCode,
										String failReason) {
									hideLoading();
								}
							});
				}
			}
			if (resp != null && resp.containsKey("result_code")) {
				// A result_code of 10010 clears the coupon choice and reloads the coupon list;
				// parseInt needs the value to be an integer string.
				if (10010 == Integer.parseInt(resp.get(
						"result_code").toString())) {
					// 重置优惠券选择
					resetStatus(true);
				}
			}
		}
	}

	/**
	 * Restores the undiscounted price and pay ways. refresh must only be true when couponManager
	 * exists, because the reload dereferences it.
	 */
	private void resetStatus(boolean refresh) {
		if (couponManager != null) {
			couponManager.curChoosedCoupon = null;
		}
		try {
			realPrice = PaymentManager.getInstance().getPayInfo().getPrice();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLlPayways.setVisibility(View.VISIBLE);
		mBtnPay.setVisibility(View.GONE);
		// Clearing all paint flags removes the strike-through set when a coupon was chosen.
		// Anti-aliasing is one of those flags, so it is turned back on afterwards.
		mTvPrice.getPaint().setFlags(0);
		mTvPrice.setTextColor(payActivity.getResources().getColor(
				R.color.ct108_pdialog_coupon_tv_discount));
		mTvPrice.getPaint().setAntiAlias(true);
		mTvPriceDiscount.setVisibility(View.INVISIBLE);
		mTvPriceDiscount.setText("");
		if (refresh) {
			couponManager.getCouponList();
		}
	}

	/**
	 * Trims trailing zeros after the decimal point, then any trailing point. For example, "12.50"
	 * gives "¥12.5", "12.00" gives "¥12" and "0.00" gives "¥0".
	 */
	private String getShowPrice(String price) {
		// Only strings with a point after the first character are trimmed, so a whole number such
		// as "100" keeps its zeros.
		if (price.indexOf(".") > 0) {
			price = price.replaceAll("0+?$", "");
			price = price.replaceAll("[.]$", "");
		}
		return "¥" + price;
	}
}
