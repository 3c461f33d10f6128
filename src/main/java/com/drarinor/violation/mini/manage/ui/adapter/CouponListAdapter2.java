/*
 * Binds Coupon entities to rows inflated from view_coupons_list_item, reusing rows through a
 * CouponListViewHolder stored in the view tag. The valid time is parsed with DATE_TIME_FORMAT and
 * written back with DATE_FORMAT. The state code chooses the whole row's background and whether the
 * status icon shows. The list is kept exactly as given and never modified here, so changes made
 * through the caller's reference appear once the caller notifies the adapter.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.util.DateUtils;

import java.util.Date;
import java.util.List;

public class CouponListAdapter2 extends BaseAdapter {
	
	private Context context;
	
	private List<Coupon> coupons;
	
	public CouponListAdapter2(Context context, List<Coupon> coupons){
		this.context = context;
		this.coupons = coupons;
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
		// The position is used as the id, so ids are not stable if the underlying list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CouponListViewHolder viewHolder = null;
		
		// A recycled row arrives with its holder in the tag, so each field bound below overwrites
		// the previous coupon's value.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.view_coupons_list_item, null, false);
			viewHolder = new CouponListViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CouponListViewHolder) convertView.getTag();
		}
		
		Coupon coupon = coupons.get(position);
		
		// The text is parsed with DATE_TIME_FORMAT but formatted with DATE_FORMAT, so the
		// displayed text depends on the second pattern rather than on the stored string.
		Date validDate = DateUtils.parseDate(coupon.getValidtime(), DateUtils.DATE_TIME_FORMAT);
		viewHolder.date.setText(context.getString(R.string.validity_format, DateUtils.formatDate(validDate, DateUtils.DATE_FORMAT)));
		viewHolder.amount.setText(coupon.getAmount());
		
		
		String status = coupon.getState();
		// States "1" and "2" share a background and differ only in whether the icon shows; state
		// "3" has its own background. The icon resource is set only when the icon is visible.
		// Other states set nothing, so a recycled row keeps its earlier look.
		if ("1".equals(status)) {
			/** 可使用 */
			viewHolder.wholeItem.setBackgroundResource(R.drawable.bg_coupon_used_not_used);
			viewHolder.status.setVisibility(View.GONE);
			
		} else if ("2".equals(status)) {
			/** 已使用 */
			viewHolder.wholeItem.setBackgroundResource(R.drawable.bg_coupon_used_not_used);
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.status.setBackgroundResource(R.drawable.icon_coupon_status_used);
		} else if ("3".equals(status)) {
			/** 已失效 */
			viewHolder.wholeItem.setBackgroundResource(R.drawable.bg_coupon_invalid);
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.status.setBackgroundResource(R.drawable.icon_coupon_status_invalid);
		}
		
		return convertView;
	}

	
	class CouponListViewHolder {
		TextView date;
		TextView amount;
		ImageView status;
		ViewGroup wholeItem;
		
		CouponListViewHolder(View view){
			date = (TextView) view.findViewById(R.id.tv_date);
			amount = (TextView) view.findViewById(R.id.tv_amount);
			status = (ImageView) view.findViewById(R.id.iv_couponStatus);
			wholeItem = (ViewGroup) view.findViewById(R.id.layout_wholeItem);
		}
	}
	
}
