/*
 * Binds a list of Coupon entities to rows inflated from item_coupon_list_adapter, reusing inflated
 * rows through a CouponViewHolder kept as the view tag. Each row shows the amount, the title and a
 * validity line built from the coupon's valid time. The coupon's state code picks the value
 * background, the status badge and the validity colour. setCoupons refills the list handed to the
 * constructor in place, so that list is shared with the caller. setCoupons does not call
 * notifyDataSetChanged, so the caller must do it afterwards.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 补贴卡卷列表
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's own list object. setCoupons clears and refills it rather than replacing
     * it, so the list must support clear and addAll.
     */
    private List<Coupon> coupons;
    
    
    public CouponAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }
    
    /**
     * A null argument just leaves the list empty.
     */
    public void setCoupons(List<Coupon> coupons) {
        this.coupons.clear();
        if (coupons != null) {
            this.coupons.addAll(coupons);
        }
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }
    
    public Coupon getCoupon(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id names a different coupon after the list is
        // refilled.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder viewHolder = null;
        // convertView is null only for a newly inflated row. Otherwise it is a recycled row whose
        // tag holds the holder set here, so every property bound below must be set again or it
        // keeps the previous coupon's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_list_adapter, null, false);
            viewHolder = new CouponViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }
        Coupon coupon = coupons.get(position);
        
        // The valid time is parsed and then formatted again with the same pattern, so the text
        // shown follows whatever DateUtils.formatDate returns for the parsed date.
        Date validDate = DateUtils.parseDate(coupon.getValidtime(), DateUtils.DATE_TIME_FORMAT);
        viewHolder.validity.setText(context.getString(R.string.validity_format, DateUtils.formatDate(validDate, DateUtils.DATE_TIME_FORMAT)));
        
        viewHolder.amount.setText(coupon.getAmount());
        viewHolder.title.setText(coupon.getTitle());
        
        String status = coupon.getState();
        
        // The default colour is applied on every bind, before the state check. Without it, a
        // recycled row that was turned red for an overdue coupon would stay red.
        viewHolder.validity.setTextColor(context.getResources().getColor(R.color.adpter_coupon_list_item_date_font));
        
        // State "1" hides the badge and turns the validity red when getOverdueFlag is true. States
        // "2" and "3" share one background and differ only in the badge icon. Any other state sets
        // neither background nor badge, so a recycled row keeps whatever it showed before.
        if ("1".equals(status)) {
            /** 可使用 */
            viewHolder.valueLayout.setBackgroundResource(R.drawable.bg_coupon_valid_unused);
            viewHolder.status.setVisibility(View.GONE);
            if (coupon.getOverdueFlag()) {
                viewHolder.validity.setTextColor(context.getResources().getColor(R.color.font_red));
            }
        } else if ("2".equals(status)) {
            /** 已使用 */
            viewHolder.valueLayout.setBackgroundResource(R.drawable.bg_coupon_valid_used_invalid);
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setBackgroundResource(R.drawable.icon_coupon_status_used);
            // The badge is moved to the front of its parent's children so siblings drawn after it
            // do not cover it.
            viewHolder.status.bringToFront();
        } else if ("3".equals(status)) {
            /** 已失效 */
            viewHolder.valueLayout.setBackgroundResource(R.drawable.bg_coupon_valid_used_invalid);
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setBackgroundResource(R.drawable.icon_coupon_status_invalid);
            viewHolder.status.bringToFront();
        }
        
        return convertView;
    }

    class CouponViewHolder {
        TextView amount;
        TextView validity;
        TextView title;
        
        ImageView status;
        LinearLayout valueLayout;
        
        CouponViewHolder(View view) {
            this.validity = (TextView) view.findViewById(R.id.tv_validate);
            this.amount = (TextView) view.findViewById(R.id.tv_amount);
            this.title = (TextView) view.findViewById(R.id.tv_couponTitle);
            
            status = (ImageView) view.findViewById(R.id.iv_couponStatus);
            this.valueLayout = (LinearLayout) view.findViewById(R.id.ll_couponValue);
            // This runs once per inflated row. The badge, when shown, is brought forward again in
            // getView.
            valueLayout.bringToFront();
        }
    }
}
