/*
 * Backs a ListView of coupons the user can pick. Each row shows its validity date, amount, title
 * and selected state, and gets a CouponClickListener that enforces the selection limits held here.
 * The listener toggles Coupon.isSelected in the shared list and calls notifyDataSetChanged, which
 * redraws rows and then resizes the ListView to its content via ScreenUtil. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.util.AppUtils.CastUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	public static final String TAG = CouponListAdapter.class.getSimpleName();

	/**
	 * Selection limits set by the constructor and read directly by CouponClickListener; with
	 * maxCount 0 no coupon can be newly selected.
	 */
	int maxCount = 0;
	int maxAmount = 0;
	private boolean selectable = true;
	Context context;
	List<Coupon> coupons;
	private ListView listView;

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	public CouponListAdapter(Context context, List<Coupon> coupons, int maxSeletableCount, int maxSlectableAmount,
			ListView listView) {
		this.context = context;
		this.coupons = coupons;
		this.maxAmount = maxSlectableAmount;
		this.maxCount = maxSeletableCount;
		this.listView = listView;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (this.coupons == null) {
			this.coupons = new ArrayList<Coupon>();
		}
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	public Coupon getCoupon(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item when the list changes.
		return position;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// A new row is inflated once and its holder stored in the tag, so recycled rows skip
			// the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_coupons_adapter, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Coupon coupon = coupons.get(position);
		viewHolder.validateView.setText(context.getString(R.string.item_select_coupons_adapter_validate_format,
				DateUtils.formatToPattern(coupon.getValidtime(), "yyyy-MM-dd")));
		// An amount that parseIntOrDefault cannot read shows as 0.
		viewHolder.amountView.setText(CastUtils.parseIntOrDefault(coupon.getAmount(), 0) + "");
		viewHolder.titleView.setText(coupon.getTitle());
		// 绑定选择状态
		bindSelectState(viewHolder, coupon.isSelected());

		// Overdue coupons get a red validity date; both branches set a color, so a recycled row
		// never keeps the previous row's color.
		if (coupon.getOverdueFlag()) {
			viewHolder.validateView.setTextColor(context.getResources().getColor(R.color.font_red));
		}
		else {
			viewHolder.validateView.setTextColor(context.getResources().getColor(
					R.color.adpter_coupon_list_item_date_font));
		}
		// A new listener is attached on every bind because a recycled row must act on the coupon
		// it now shows.
		viewHolder.wholeItem.setOnClickListener(new CouponClickListener(this, coupon));
		return convertView;
	}

	/**
	 * 绑定选中状态
	 */
	private void bindSelectState(ViewHolder holder, boolean isSelected) {
		// Both branches set both backgrounds, so a recycled row never keeps the previous row's
		// selection look.
		if (isSelected) {
			holder.middleLayout.setBackgroundResource(R.drawable.bg_iv_common_coupons_left_select);
			holder.valueLayout.setBackgroundResource(R.drawable.bg_ll_item_select_coupons_adapter_coupon_value_select);
		}
		else {
			holder.middleLayout.setBackgroundResource(R.drawable.bg_iv_common_coupons_left);
			holder.valueLayout.setBackgroundResource(R.drawable.bg_ll_item_select_coupons_adapter_coupon_value);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// After the base refresh, ScreenUtil resizes the ListView; this is the only use of the
		// stored listView.
		ScreenUtil.fitListViewHeight(listView);
	}

	class ViewHolder {

		private TextView validateView;
		private TextView amountView;
		private TextView titleView;
		private LinearLayout wholeItem;
		private RelativeLayout middleLayout;
		private LinearLayout valueLayout;

		ViewHolder(View root) {
			valueLayout = (LinearLayout) root.findViewById(R.id.ll_couponValue);
			middleLayout = (RelativeLayout) root.findViewById(R.id.rl_middle);
			wholeItem = (LinearLayout) root.findViewById(R.id.ll_wholeItem);
			validateView = (TextView) root.findViewById(R.id.tv_validate);
			amountView = (TextView) root.findViewById(R.id.tv_amount);
			titleView = (TextView) root.findViewById(R.id.tv_couponTitle);
		}
	}
}
