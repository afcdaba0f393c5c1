/*
 * Fetches the user's usable and unusable coupons for the current payment, reports the counts and
 * shows the coupons in a dialog where one usable coupon can be picked. getCouponList builds a
 * signed request from PaymentManager's pay info. The shared response listener stores both lists
 * and then calls onRequestSuccess or onRequestFail. showCouponList passes those lists to a
 * CouponsAdapter. A tap there updates the isSelected flags, curChoosedCoupon and the listener,
 * then closes the dialog. The lists are filled only by a response, so showCouponList does nothing
 * until one has arrived.
 */
package com.ct108.sdk.payment.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.R;
import com.ct108.sdk.core.RequestHelper;
import com.ct108.sdk.payment.PayJsonResponse;
import com.ct108.sdk.payment.PaymentManager;
import com.ct108.sdk.payment.common.PayInfo;
import com.ct108.sdk.payment.common.PayUtility;
import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtLinearLayoutManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponManager{
    
    private static final String API_GETCOUPONS = "api/Coupon/GetCouponList";
    /**
     * Rebuilt on every showCouponList call.
     */
    private CouponsAdapter couponAdapter;
    
    
    private List<CouponBean> usableCouponList;        // 可使用的优惠券列表
    private List<CouponBean> unusableCouponList;      // 不可使用的

    public  CouponBean       curChoosedCoupon;       // 当前选中的优惠券

    /**
     * Optional; every callback below is skipped while it is null.
     */
    private CouponListener couponListener = null;
   

    public void setCouponListener(CouponListener couponListener) {
        this.couponListener = couponListener;
    }

    /** 显示优惠券列表*/
    public void showCouponList(final Activity activity) {
        // Nothing is shown before a response arrives, or when both lists came back null or empty.
        if (CollectionUtils.isEmpty(usableCouponList)&&CollectionUtils.isEmpty(unusableCouponList)) {
            return;
        }

        final Dialog dialogCouponList = PayUtility.createNormalDialog(activity, LayoutInflater
                .from(activity.getApplicationContext()).inflate(R.layout.ct108_layout_dialog_coupon_list, null));

        // 优惠券选择
        couponAdapter = new CouponsAdapter(activity, curChoosedCoupon, new CouponsAdapter.ItemClickListener() {

            @Override
            public void onItemClick(CouponBean selectCoupon, boolean isSelect) {
                
                // Keeps at most one usable coupon selected. The coupon whose non-null couponNo
                // matches gets isSelect and every other coupon is cleared. Tapping B among A and B
                // gives A false and B true; picking the not-choose row, whose couponNo is null,
                // clears them all.
                for (CouponBean couponBean : usableCouponList) {
                    if(couponBean == null){
                        continue;
                    }
                    if(couponBean.couponNo != null && couponBean.couponNo.equals(selectCoupon.couponNo)){
                        couponBean.isSelected = isSelect;
                    }else{
                        couponBean.isSelected = false;
                    }
                    
                }
                
                // isSelect is false only for the adapter's not-choose row, which stands for no
                // coupon.
                if(isSelect){
                    // 保存当前选中的优惠券
                    curChoosedCoupon = selectCoupon;
                }else{
                    curChoosedCoupon = null;
                }
                
                // 通知当前选中的优惠券
                if (couponListener != null) {
                    // The listener receives null when the user chose not to use a coupon.
                    couponListener.onCouponChoosed(curChoosedCoupon);
                }
                
                // 隐藏
                dialogCouponList.dismiss();
            }

            
        });

        // The adapter holds these same CouponBean objects, so selection flags set on either side
        // are shared.
        couponAdapter.setData(usableCouponList,unusableCouponList);
        CustomRecyclerView listView = (CustomRecyclerView) dialogCouponList.findViewById(R.id.counpon_listview);
        
        int height = activity.getResources().getDimensionPixelSize(R.dimen.ct108_item_couponlist_height);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // The list height is fixed at four item heights whatever the number of coupons: items of
        // 60 px give 240 px.
        lp.height = height * 4;
        listView.setLayoutParams(lp);

        // The back view only closes the dialog and leaves the current choice as it was.
        View back = dialogCouponList.findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogCouponList.dismiss();
            }
        });

        CtLinearLayoutManager linearManger = new CtLinearLayoutManager(activity);
        linearManger.setOrientation(OrientationHelper.VERTICAL);

        listView.setLayoutManager(linearManger);
        listView.setAdapter(couponAdapter);
        dialogCouponList.show();

    }
    
    /**
     * One listener instance serves every getCouponList request and overwrites both lists on each
     * response.
     */
    BaseListener.Listener<JSONObject> getCounponListener = new PayJsonResponse(){

        @Override
        public void onSucceed(JSONObject response) {
            // 可以使用和不可使用的优惠券
            if(response != null){
                // covertJsonToCounpons returns null for a missing or empty array, so either list
                // may be null.
                usableCouponList = CouponBean.covertJsonToCounpons(response.optJSONArray("UsableCouponList"));
                unusableCouponList = CouponBean.covertJsonToCounpons(response.optJSONArray("UnusableCouponList"));
            }else{
                // A null body clears both lists, which turns showCouponList into a no-op and makes
                // both counts zero.
                usableCouponList = null;
                unusableCouponList = null;
            }
            
            if(couponListener != null){
                // Null or empty lists count as zero.
                int usableNums = 0;
                int unusableNums = 0;
                
                if(!CollectionUtils.isEmpty(usableCouponList)){
                    usableNums = usableCouponList.size();
                }
                
                if(!CollectionUtils.isEmpty(unusableCouponList)){
                    unusableNums = unusableCouponList.size();
                }
                // The second argument is the total: 2 usable and 3 unusable coupons give
                // onRequestSuccess(2, 5).
                couponListener.onRequestSuccess(usableNums,usableNums+unusableNums);
            }
            
        }

        @Override
        public void onFailure(int failureStatus, String message) {
            // A failure leaves the earlier lists in place.
            if(couponListener != null){
                couponListener.onRequestFail();
            }
        }};

    /** 请求可使用优惠券列表 */
    public void getCouponList() {
        // Every early return in this method only writes a debug log and skips all listener
        // callbacks, onRequestStart included.
        PayInfo payInfo = PaymentManager.getInstance().getPayInfo();
        if (payInfo != null) {

            Map<String, Object> mapData = payInfo.getData();
            if (mapData == null) {
                Log.d("CounponManager", "getCouponList mapData == null");
                return;
            }

            JSONObject postJson = new JSONObject();
            Map<String, Object> signJson = new HashMap<String, Object>();
            // One nonce goes into both the signed map and the body, so both carry the same value.
            String nonceStr = PayUtility.getNonceStr();
            // Game id, game code and product price must all be present in the pay info data; the
            // value stored as Game_Id is sent as GameId.
            if(!mapData.containsKey("Game_Id")){
                Log.d("CounponManager", "mapData donot containsKey GameId");
                return;
            }
            signJson.put("GameId", mapData.get("Game_Id"));
            if (mapData.containsKey("GameCode")) {
                signJson.put("GameCode", mapData.get("GameCode"));
            } else {
                Log.d("CounponManager", "mapData donot containsKey GameCode");
                return;
            }
            
            // 计算签名用的参数
            if (mapData.containsKey("Product_Price")) {
                // The price key is only checked for presence; the value sent comes from
                // payInfo.getPrice().
                signJson.put("Price", payInfo.getPrice());
            } else {
                Log.d("CounponManager", "mapData donot containsKey Product_Price");
                return;
            }
            signJson.put("UserId", AppProtocol.getInstance().getUserId());
            signJson.put("SourcePlatformId", ProfileManager.getInstance().getAppInfo()
                    .getPayPlatformId());
            signJson.put("NonceStr", nonceStr);

            try {
                postJson.put("GameId", mapData.get("Game_Id"));
                postJson.put("GameCode", mapData.get("GameCode"));
                postJson.put("UserId", AppProtocol.getInstance().getUserId());
                postJson.put("SourcePlatformId", ProfileManager.getInstance().getAppInfo()
                        .getPayPlatformId());
                postJson.put("Price", payInfo.getPrice());
                postJson.put("NonceStr", nonceStr);
                // The signature is computed over the same six values that the body carries; Sign
                // itself is not part of them.
                postJson.put("Sign", PayUtility.getCouponListSign(signJson));
            } catch (JSONException e) {
                // A JSONException is only printed, and the partly built body is still posted.
                e.printStackTrace();
            }

            String apiPath = RequestHelper.getInstance().getPaymentBaseUrl() + API_GETCOUPONS;
            // onRequestStart fires only after all checks have passed, just before sending.
            if(couponListener != null){
                couponListener.onRequestStart();
            }
            RequestHelper.getInstance().sendPriorityPostJsonRequest(postJson, apiPath, getCounponListener);

        } else {
            Log.d("CounponManager", "getCouponList payinfo == null");
        }

    }

   

    /** 当前可以用的卡卷数*/
    public int getUsableNum(){
        // A null list and an empty list both count as zero.
        if(CollectionUtils.isEmpty(usableCouponList)){
            return 0;
        }else{
            return usableCouponList.size();
        }
    }
    
    /**
     * onRequestSuccess receives the usable count and the usable plus unusable count;
     * onCouponChoosed receives null when no coupon is chosen.
     */
    public static interface CouponListener{
        public void onRequestStart();
        public void onRequestSuccess(int usableNums,int totalNums);
        public void onRequestFail();
        
        public void onCouponChoosed(CouponBean choosedCoupon);
    }
}
