/*
 * Handles a tap on one coupon row. An unselected coupon becomes selected only while the adapter's
 * amount and count limits allow it; otherwise a toast explains why. A selected coupon is simply
 * deselected. It reads the adapter's package-private coupons, limits and context directly, and
 * every change ends in the adapter's notifyDataSetChanged, which also refits the list height.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.AppUtils.CouponUtils;

class CouponClickListener implements View.OnClickListener {
	final CouponListAdapter adapter;
	private final Coupon coupon;

	CouponClickListener(CouponListAdapter adapter, Coupon coupon) {
		this.adapter = adapter;
		this.coupon = coupon;
	}

	@Override
	public void onClick(View v) {
		// 当前未被选中
		if (!coupon.isSelected()) {
			int selectedCount = CouponUtils.countSelected(adapter.coupons);
			int selectedAmount = CouponUtils.sumSelectedAmounts(adapter.coupons);
			int nextCount = selectedCount + 1;
			// The amount test uses the total already selected, without this coupon, while the
			// count test includes it: with maxCount 2 and two coupons selected, nextCount is 3 and
			// the count toast shows.
			if (selectedAmount > adapter.maxAmount) {
				ToastUtils.showToast(
						adapter.context,
						adapter.context.getString(R.string.activity_select_coupons_can_not_select_prompt_format_1,
								"" + adapter.maxAmount));
			}
			else if (nextCount > adapter.maxCount) {
				ToastUtils
						.showToast(
								adapter.context,
								adapter.context.getString(R.string.activity_select_coupons_can_not_select_prompt_format,
										"" + selectedCount, "" + selectedAmount));
			}
			else {
				// The coupon is unselected in this branch, so the toggle always sets it to
				// selected.
				coupon.setSelected(!coupon.isSelected());
				adapter.notifyDataSetChanged();
			}
		}
		else {
			// 当前已选中,直接取消
			coupon.setSelected(!coupon.isSelected());
			adapter.notifyDataSetChanged();
		}
	}
}
