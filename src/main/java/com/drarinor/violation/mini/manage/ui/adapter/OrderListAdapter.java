/*
 * Lists orders. Each row shows a type icon loaded through FinalBitmap, the title, creation time
 * and pay amount, and a status label derived from the order's numeric status string. Tapping a row
 * opens a violation order in the native OrderDetailActivity; every other order opens in a web view
 * at its H5 URL. setOrders swaps the backing list without notifying, so callers call
 * notifyDataSetChanged afterwards for the list to refresh.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.range.OrderStatus;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.ui.activity.OrderDetailActivity;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.AppUtils.CastUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	public static final String TAG = OrderViolationListAdapter.class.getSimpleName();

	private Context context;
	private List<Order> orders;
	private FinalBitmap imageLoader;

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	/**
	 * The orders list is stored without a null check; getCount and getView need it non-null.
	 */
	public OrderListAdapter(Context context, FinalBitmap imageLoader, List<Order> orders) {
		this.context = context;
		this.orders = orders;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	public Order getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public List<Order> getOrders() {
		return orders;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_adapter, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Order order = orders.get(position);
		// The loading image shows while the icon downloads, and the failure image shows if it
		// cannot be loaded.
		imageLoader.display(
				viewHolder.typeIcon,
				order.getOrderIcon(),
				ImageUtils.getResourceBitmap(R.drawable.img_common_loading),
				ImageUtils.getResourceBitmap(R.drawable.img_common_load_failed));

		viewHolder.titleView.setText(order.getOrderTitle());
		viewHolder.insertTimeView.setText(context.getString(R.string.item_order_list_adapter_order_create_time,
				DateUtils.formatToPattern(order.getInsertTime(), "yyyy-MM-dd HH:mm")));
		// The pay amount is passed unchanged into the money_format string.
		viewHolder.totalPayView.setText(context.getString(R.string.money_format, order.getPayAmount()));
		// 状态为 9 时使用特殊颜色
		if ("9".equals(order.getStatus())) {
			// Colors are ARGB ints; setting one in each branch resets recycled rows.
			viewHolder.statusView.setTextColor(0xFF2FB3FE);
		}
		else {
			viewHolder.statusView.setTextColor(0xFF6A6A6A);
		}
		// A status that cannot be parsed as an int falls back to 7 before the OrderStatus text
		// lookup.
		viewHolder.statusView.setText(OrderStatus.getStatusText(CastUtils.parseIntOrDefault(order.getStatus(),
				7)));

		// A fresh listener per bind ties the recycled row to the order it now shows.
		viewHolder.wholeItem.setOnClickListener(new OrderClickListener(order));
		return convertView;
	}

	class ViewHolder {
		private ImageView typeIcon;
		private TextView titleView;
		private TextView insertTimeView;
		private TextView totalPayView;
		private TextView statusView;
		private LinearLayout wholeItem;

		ViewHolder(View root) {
			wholeItem = (LinearLayout) root.findViewById(R.id.ll_wholeItem);
			typeIcon = (ImageView) root.findViewById(R.id.iv_orderType);
			titleView = (TextView) root.findViewById(R.id.tv_orderTitle);
			insertTimeView = (TextView) root.findViewById(R.id.tv_insertTime);
			totalPayView = (TextView) root.findViewById(R.id.tv_totalPay);
			statusView = (TextView) root.findViewById(R.id.tv_orderStatus);
		}
	}

	class OrderClickListener implements View.OnClickListener {

		private Order order;

		public OrderClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			// The listener is attached only to ll_wholeItem, so that is the case that runs; any
			// other id does nothing.
			switch (v.getId()) {
				case R.id.ll_wholeItem:
					// 违章订单跳原生界面
					if (order.isViolationOrder()) {
						// The order id and a from value of MyOrderActivity go to the detail screen
						// as extras.
						Intent intent = new Intent();
						intent.setClass(context, OrderDetailActivity.class);
						intent.putExtra("orderId", order.getOrderId());
						intent.putExtra("from", "MyOrderActivity");
						context.startActivity(intent);
					}
					else {
						// Non-violation orders open their H5 order URL through
						// CommonWebviewManager.
						CommonWebviewManager.openWebview(context, false, order.getH5OrderUrl(), true, false, false, "");
					}
			}
		}
	}
}
