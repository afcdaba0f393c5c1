/*
 * Represents one coupon from the payment server and converts a JSON array of coupon objects into a
 * list; CouponsAdapter also uses blank instances, told apart by viewType, as placeholder rows.
 */
package com.ct108.sdk.payment.coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponBean{
    
    public String couponName;                    // 优惠券名称
    public double discountPrice;                     // 折扣
    public double minUsePrice;                       // 最低消费
    public String couponNo;
    public long    startUnixTime;
    public long    endUnixTime;
    public long    ownUnixTime;
    public int couponClassId;
    public int couponTypeId;
    public boolean isUsable;
    public boolean willOverdue;
    public boolean scopeAllGame;
    public int viewType;                     // 0的时候是普通的
    
    
    /**
     * Selection state shared with the list UI; CouponManager and CouponsAdapter both change it on
     * the same instances.
     */
    public boolean isSelected = false;
    
    
    /**
     * Convert JSONArray to List<CouponBean>
     */
    public static List<CouponBean> covertJsonToCounpons(JSONArray jsonArray){
        // A null or empty array returns null rather than an empty list, so callers must check for
        // null.
        List<CouponBean> couponBeans = null;
        
        if(jsonArray == null || jsonArray.length() < 1){
            return couponBeans;
        }

        couponBeans = new ArrayList<CouponBean>();
        for(int i = 0; i < jsonArray.length(); i++){
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            JSONObject couponJson = jsonArray.optJSONObject(i);
            if(couponJson != null){
                CouponBean couponBean = new CouponBean();
                couponBean.couponName = couponJson.optString("CouponName");
                // org.json's optDouble gives NaN for a missing or non-numeric value, while optLong
                // and optInt below give 0 and optString gives an empty string.
                couponBean.minUsePrice = couponJson.optDouble("MinUsePrice");
                couponBean.discountPrice = couponJson.optDouble("DiscountPrice");
                couponBean.couponNo = couponJson.optString("CouponNo");
                couponBean.startUnixTime = couponJson.optLong("StartUnixTime");
                couponBean.endUnixTime = couponJson.optLong("EndUnixTime");
                couponBean.ownUnixTime = couponJson.optLong("OwnUnixTime");
                couponBean.couponClassId = couponJson.optInt("CouponClassID");
                couponBean.couponTypeId = couponJson.optInt("CouponTypeID");
                // A coupon counts as usable unless the server says otherwise; the overdue and
                // all-game flags default to false.
                couponBean.isUsable = couponJson.optBoolean("IsUsable", true);
                couponBean.willOverdue = couponJson.optBoolean("WillOverdue", false);
                couponBean.scopeAllGame = couponJson.optBoolean("ScopeAllGame", false);
                // Every parsed coupon is a normal row.
                couponBean.viewType = 0;
                couponBeans.add(couponBean);
            }
        }
        return couponBeans;
    }
}
