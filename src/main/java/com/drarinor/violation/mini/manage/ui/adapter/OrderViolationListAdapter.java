/*
 * Shows the violations attached to an order as text rows. Each row holds the reason prefixed by
 * the query key and city, the service fee, penalty points with the fine, the occurrence date, and
 * an optional message when the violation cannot be processed. getView reads the current queryKey
 * for every row. notifyDataSetChanged also resizes the ListView to its content through ScreenUtil.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.OrderViolation;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

import java.util.List;

public class OrderViolationListAdapter extends BaseAdapter {

	public static final String TAG = OrderViolationListAdapter.class.getSimpleName();

	private Context context;
	private List<OrderViolation> violations;
	/**
	 * Appears at the start of each reason line; it is null until setQueryKey runs, and a change
	 * shows only after the rows are redrawn.
	 */
	private String queryKey;
	private ListView listView;

	@Override
	public Object getItem(int position) {
		return getViolation(position);
	}

	/**
	 * The violations list is stored as given, without a null check.
	 */
	public OrderViolationListAdapter(Context context, ListView listView, List<OrderViolation> violations) {
		this.context = context;
		this.violations = violations;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return violations.size();
	}

	public OrderViolation getViolation(int position) {
		return violations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list without refreshing; call notifyDataSetChanged afterwards, which also
	 * refits the ListView height.
	 */
	public void setViolations(List<OrderViolation> violations) {
		this.violations = violations;
	}

	public List<OrderViolation> getViolations() {
		return violations;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_violation_list_order_detail_simple_adapter, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrderViolation violation = violations.get(position);
		String reason = violation.getReason();
		String cityName = violation.getCityName();
		String point = violation.getCooperPoundage();
		String degree = violation.getDegree();
		String fine = violation.getFine();
		String rawTime = violation.getOccurTime();
		// 是否显示不能处理的提示
		if (TextUtils.isEmpty(violation.getCanProcessMsg())) {
			// GONE rather than INVISIBLE, so rows without a message leave no gap; setting
			// visibility in both branches resets recycled rows.
			viewHolder.processMsgView.setVisibility(View.GONE);
		}
		else {
			viewHolder.processMsgView.setVisibility(View.VISIBLE);
			viewHolder.processMsgView.setText(violation.getCanProcessMsg());
		}

		viewHolder.reasonView.setText(context.getString(R.string.common_carnumber_city_reason_format, queryKey,
				cityName, reason));
		// The cooperPoundage value fills the service fee format.
		viewHolder.serviceFeeView.setText(context.getString(R.string.common_violation_service_fee_format, point));
		// Degree and fine fill the points-and-fine format, in that order.
		viewHolder.fineView.setText(context.getString(R.string.commom_koufen_fine_format, degree, fine));
		// Only the date part of the occurrence time is shown.
		viewHolder.timeView.setText(context.getString(R.string.common_violation_time_format,
				DateUtils.formatToPattern(rawTime, "yyyy-MM-dd")));
		return convertView;
	}

	class ViewHolder {
		private TextView reasonView; // 违章原因
		private TextView serviceFeeView; // 服务费
		private TextView fineView; // 罚分和罚款
		private TextView timeView; // 违章时间
		private TextView processMsgView; // 是否显示不能办理的提示

		ViewHolder(View root) {
			reasonView = (TextView) root.findViewById(R.id.tv_reason);
			serviceFeeView = (TextView) root.findViewById(R.id.tv_serviceFee);
			fineView = (TextView) root.findViewById(R.id.tv_koufenFaKuan);
			timeView = (TextView) root.findViewById(R.id.tv_time);
			processMsgView = (TextView) root.findViewById(R.id.tv_canProcessPrompt);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The ListView height is refit after every base refresh, so it grows or shrinks with the
		// row count.
		ScreenUtil.fitListViewHeight(listView);
	}

	public String getQueryKey() {
		return queryKey;
	}

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

}
