/*
 * Lays out coupons for a RecyclerView: an optional do-not-use row, the usable coupons, then a
 * divider and the unusable coupons. setData flattens the two lists into one and uses
 * CouponBean.viewType to tell the three row kinds apart. getItemViewType and onCreateViewHolder
 * pick a layout for each kind, and onBindViewHolder fills it. A tap on the not-choose row or on a
 * usable coupon is reported to ItemClickListener first. The adapter then moves isSelected from the
 * previous choice to the tapped row and redraws. Unusable coupons and the divider take no
 * selection.
 */
package com.ct108.sdk.payment.coupon;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.sdk.R;
import com.ct108.sdk.util.StringUtil;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.MyViewHolder> {

    /**
     * These values are stored in CouponBean.viewType; parsed coupons keep 0.
     */
    private static final int     TYPE_NORMAL      = 0;
    private static final int     TYPE_LINE        = 1;
    private static final int     TYPE_NOT_CHOOSE  = 2;

    private Activity             mContext;
    /**
     * Starts non-null, so getItemCount works before setData is called.
     */
    private List<CouponBean>     coupons          = new ArrayList<CouponBean>();
    private ItemClickListener    itemClickListener;
    private CouponBean           lastChoosedCoupon; // 暂存上一选中的优惠券，主要是为了处理只选中一个的情况
    private CouponBean           curChoosedCoupon; // 当前设置的优惠券，当选择时使用
    
    private CouponBean           notChooseCoupon;      // 不选择项
    

    /**
     * @param activity 上下文
     * @param hasChoosedCoupon:当前已经选择的优惠券
     */
    public CouponsAdapter(Activity activity, CouponBean hasChoosedCoupon,ItemClickListener itemClickListener) {
        this.mContext = activity;
        this.itemClickListener = itemClickListener;
        // Seeds the selection from the caller; setData uses it to decide whether the not-choose
        // row starts selected.
        this.curChoosedCoupon = hasChoosedCoupon;
    }
    
    /**
     * Two usable and one unusable coupon give five rows: not-choose, A, B, divider, C. With no
     * usable coupons the not-choose row is left out, and with no unusable ones the divider is left
     * out.
     */
    public void setData(List<CouponBean> usable,List<CouponBean> unusable) {
        List<CouponBean> couponBeans = new ArrayList<CouponBean>();
        // Null lists are treated as empty.
        if(usable == null){
            usable = new ArrayList<CouponBean>();
        }
        if(unusable == null){
            unusable = new ArrayList<CouponBean>();
        }
        
        //初始化不选择项
        if(CollectionUtils.isNotEmpty(usable)){
            // A new placeholder bean is made on every call; it carries no coupon data.
            notChooseCoupon = new CouponBean();
            notChooseCoupon.viewType = TYPE_NOT_CHOOSE;
            // The placeholder starts selected when nothing was chosen before or when the earlier
            // choice was itself a placeholder row.
            if(curChoosedCoupon == null || curChoosedCoupon.viewType != TYPE_NORMAL ){
                notChooseCoupon.isSelected = true;
            }
            couponBeans.add(notChooseCoupon);
        }
        
        //加入可用的优惠券
        couponBeans.addAll(usable);
        
        //如果有不可用的优惠券，需要设置分割线
        if(CollectionUtils.isNotEmpty(unusable)){
            // The divider row is also a blank bean, told apart only by its viewType.
            CouponBean line = new CouponBean();
            line.viewType = TYPE_LINE;
            couponBeans.add(line);
            couponBeans.addAll(unusable);
        }
        // The list holds the caller's CouponBean objects, not copies, so isSelected changes made
        // here are seen by CouponManager.
        this.coupons = couponBeans;

        // A full refresh is needed because the whole list is replaced.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View     contentView;
        // 普通的item
        TextView tvDiscountPrice; // 折扣价
        TextView tvMinConsume; // 最小消费额
        TextView tvGameScope;
        TextView tvPeriod; // 有效期
        TextView ivIcon; 
        
        ImageView   ivExpire; // 即将失效
        
        // 最外层背景
        LinearLayout llBg; // item背景
        View     root;

        /**
         * Used for the divider and not-choose rows; only the not-choose layout has the root view,
         * so root stays null for the divider.
         */
        MyViewHolder(View view, boolean isDivider) {
            super(view);
            this.contentView = view;
            
            // 如果是分割线的时候没有这个view
            if (!isDivider) {
                root = view.findViewById(R.id.coupon_item_root);
            }
        }

        /**
         * Used for normal coupon rows: it looks up every view that onBindViewHolder fills and
         * leaves root null.
         */
        MyViewHolder(View contentView) {
            super(contentView);
            this.contentView = contentView;
            // 普通model
            this.tvDiscountPrice = (TextView) contentView.findViewById(R.id.tv_discount_price);
            this.tvMinConsume = (TextView) contentView.findViewById(R.id.tv_min_consume);
            this.tvGameScope = (TextView) contentView.findViewById(R.id.tv_gamescope);
            this.tvPeriod = (TextView) contentView.findViewById(R.id.tv_period);
            this.ivExpire = (ImageView) contentView.findViewById(R.id.iv_expire);
            // The money icon is a TextView, so its color can follow the usable state.
            this.ivIcon = (TextView) contentView.findViewById(R.id.iv_money_icon);
            this.llBg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        }
    }
    


    /**
     * A position outside the list or a null entry falls back to the normal type; otherwise the
     * bean's viewType is the row type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= coupons.size()) {
            return TYPE_NORMAL;
        } else {
            CouponBean couponBean = coupons.get(position);
            if (couponBean == null) {
                return TYPE_NORMAL;
            } else {
                return couponBean.viewType;
            }
        }
    }

    /**
     * Any type other than normal or divider gets the not-choose layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int typeId) {
        if (typeId == TYPE_NORMAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ct108_item_coupon, parent, false);
            return new MyViewHolder(view);
            
        } else if (typeId == TYPE_LINE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ct108_item_coupon_none, parent, false);
            return new MyViewHolder(view, true);
        } else {
            // TYPE_NOT_CHOOSE
            View view = LayoutInflater.from(mContext).inflate(R.layout.ct108_item_coupon_notuse, parent, false);
            return new MyViewHolder(view, false);
        }
    }
    
   
    /** 获取显示的数字，如果是XXX.0则显示 XXX，否则原样显示*/
    private String getShowNum(double num){
        // The double's string form is used: 5.0 becomes 5, 5.5 stays 5.5 and a NaN price shows as
        // NaN.
        String ret = num+"";
        //如果以.0结尾的话，则去掉.0只留下整数部分
        if(ret.endsWith(".0")){
            // Cuts at the last dot and keeps only the integer digits.
            ret = ret.substring(0,ret.lastIndexOf("."));
        }
        return ret;
        
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Divider rows match no branch below, so they are left as inflated.
        final CouponBean couponBean = coupons.get(position);
        if (couponBean == null) {
            return;
        }
        
        if(couponBean.viewType == TYPE_NORMAL){
            holder.tvDiscountPrice.setText(getShowNum(couponBean.discountPrice));
            // A minimum of 0 or less shows the no-limit text; a NaN minimum also fails this test
            // and shows it too.
            if(couponBean.minUsePrice > 0){
                holder.tvMinConsume.setText(mContext.getString(R.string.ct108_coupon_minuseprice, getShowNum(couponBean.minUsePrice)));
            }else{
                // 没有设置最小金额，则设置为无限制
                holder.tvMinConsume.setText(R.string.ct108_coupon_minuseprice_0);
            }
            
            if(couponBean.scopeAllGame){
                holder.tvGameScope.setText(R.string.ct108_gamescope_all);
            }else{
                holder.tvGameScope.setText(R.string.ct108_gamescope_this);
            }
            
            // The period text is the localized template filled with StringUtil's formatting of the
            // start and end times.
            String showPeriod = mContext.getString(R.string.ct108_coupon_period, StringUtil.getShowPeriod(couponBean.startUnixTime, couponBean.endUnixTime));
            holder.tvPeriod.setText(showPeriod);
            
            // The background is set in both branches because holders are recycled between rows.
            if(couponBean.isSelected){
                holder.llBg.setBackgroundResource(R.drawable.ct108_bg_coupon_item_selected);
            }else{
                holder.llBg.setBackgroundResource(R.drawable.ct108_bg_coupon_item);
            }
            
            // 显示是否即将失效提醒字样
            if(couponBean.willOverdue){
                // The about-to-expire badge uses a separate image for unusable coupons.
                if(couponBean.isUsable){
                    holder.ivExpire.setImageResource(R.drawable.ct108_is_about_to_expire);
                }else{
                    holder.ivExpire.setImageResource(R.drawable.ct108_is_about_to_expire_unusable);
                }
                holder.ivExpire.setVisibility(View.VISIBLE);
            }else{
                holder.ivExpire.setVisibility(View.GONE);
            }
            
            
            // 是否可用
            if (!couponBean.isUsable) {
                // Unusable rows grey every text view, the icon included.
                int color = mContext.getResources().getColor(R.color.ct108_item_couponlist_cannotuse);
                holder.ivIcon.setTextColor(color);
                holder.tvDiscountPrice.setTextColor(color);
                holder.tvMinConsume.setTextColor(color);
                holder.tvGameScope.setTextColor(color);
                holder.tvPeriod.setTextColor(color);
                // An empty listener replaces any click listener a recycled view kept from a usable
                // row, so tapping an unusable coupon does nothing.
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        //do Nothing
                    }
                });
            } else {
                // Usable rows set three different colors, undoing any grey left on a recycled
                // view.
                int color = mContext.getResources().getColor(R.color.ct108_item_couponlist_money_normal);
                holder.ivIcon.setTextColor(color);
                holder.tvDiscountPrice.setTextColor(color);
                holder.tvMinConsume.setTextColor(color);
                
                color = mContext.getResources().getColor(R.color.ct108_item_couponlist_gamescope);
                holder.tvGameScope.setTextColor(color);
                
                color = mContext.getResources().getColor(R.color.ct108_item_couponlist_period);
                holder.tvPeriod.setTextColor(color);
                holder.contentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a listener a tap changes nothing, not even the local selection.
                        if(itemClickListener != null){
                            // The caller is told first; in CouponManager this also dismisses the
                            // dialog before the redraw below.
                            itemClickListener.onItemClick(couponBean,true);
                            
                            //取消上一个选中的，然后选中这个
                            if(curChoosedCoupon != null && notChooseCoupon != null){
                                // The previous choice and the not-choose row are cleared only when
                                // a previous choice exists and the not-choose row was built.
                                lastChoosedCoupon = curChoosedCoupon;
                                lastChoosedCoupon.isSelected = false;
                                notChooseCoupon.isSelected = false;
                            }
                            //当前选择的优惠券
                            curChoosedCoupon = couponBean;
                            // Set on the tapped coupon even if the caller already set it.
                            couponBean.isSelected = true;
                            
                            // A full redraw lets the old and new rows repaint their backgrounds.
                            CouponsAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
            
        }else if(couponBean.viewType == TYPE_NOT_CHOOSE){
            // root is non-null here because this row was created with the not-choose layout.
            if(couponBean.isSelected){
                holder.root.setBackgroundResource(R.drawable.ct108_coupon_choosed_bg);
            }else{
                holder.root.setBackgroundResource(R.drawable.ct108_coupon_choosed_normal_bg);
            }
            holder.contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        // Reports false, meaning the user chose no coupon.
                        itemClickListener.onItemClick(couponBean,false);
                        
                        //取消上一个选中的，然后选中这个
                        if(curChoosedCoupon != null ){
                            // Clears the earlier choice before this row is marked selected.
                            lastChoosedCoupon = curChoosedCoupon;
                            lastChoosedCoupon.isSelected = false;
                        }
                        //当前选择的优惠券
                        curChoosedCoupon = couponBean;
                        couponBean.isSelected = true;
                        
                        CouponsAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }
    
    

    @Override
    public int getItemCount() {
        // Placeholder rows are counted too, so this can be up to two more than the number of
        // coupons.
        return coupons.size();
    }

    /**
     * isSelect is true for a tap on a usable coupon and false for the not-choose row.
     */
    interface ItemClickListener {
        /** @param isSelect true 选中事件，false：取消选择事件*/
        public void onItemClick(CouponBean couponBean,boolean isSelect);
    }
}
