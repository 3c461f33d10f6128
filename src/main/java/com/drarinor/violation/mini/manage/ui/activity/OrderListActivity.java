package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.model.manager.OrderManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.adapter.OrderListAdapter;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders from the server (user order list), kept in OrderManager so they still
 * show when the server can't be reached. A tap opens the order (OrderListAdapter). Opened from a
 * push with "orderId" and "isPush", it opens that order at once.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {
	private ListView orderListView;
	private View loadView;
	private View emptyView;
	private ImageView emptyIcon;
	private TextView emptyText;
	private Button emptyActionButton;

	private List<Order> orders = new ArrayList<Order>();
	private OrderListAdapter adapter;

	/** Set while RefreshOrdersTask runs, so a second refresh is not started. */
	volatile boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackingInfo(this, getResources().getString(R.string.activity_my_order));
		setContentView(R.layout.activity_order_list);
		((TextView) findViewById(R.id.tv_title)).setText(MainApplication.getString2(R.string.my_order));
		findViewById(R.id.ib_back).setOnClickListener(this);
		orderListView = (ListView) findViewById(R.id.lv_orders);
		loadView = findViewById(R.id.ll_loadData);
		emptyView = findViewById(R.id.include_emptyView);
		emptyIcon = (ImageView) findViewById(R.id.iv_emptyIcon);
		emptyText = (TextView) findViewById(R.id.tv_emptyText1);
		emptyActionButton = (Button) findViewById(R.id.btn_emptyAction);
		emptyActionButton.setOnClickListener(new OrderListRefreshListener(this));

		adapter = new OrderListAdapter(this, MainApplication.getBitmapUtils(), orders);
		orderListView.setAdapter(adapter);
		// The refresh starts before any detail is opened from a push, so the list loads underneath
		// it.
		new RefreshOrdersTask().execute();

		Intent intent = getIntent();
		String orderId = intent.getStringExtra("orderId");
		// Both extras are needed; an empty orderId opens only the list.
		if (intent.getBooleanExtra("isPush", false) && !TextUtils.isEmpty(orderId)) {
			Intent detail = new Intent(this, OrderDetailActivity.class);
			detail.putExtra("orderId", orderId);
			// The list is already below the detail, so going back there only closes the detail.
			detail.putExtra("from", "MyOrderActivity");
			startActivity(detail);
		}
	}

	/**
	 * After a login asked for by an expired token (request 200), 1004 reloads; anything else closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200) {
			// A reload while one is still running is skipped; the running one fills the list.
			if (resultCode == 1004 && !loading) {
				new RefreshOrdersTask().execute();
			} else if (resultCode != 1004) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}

	/**
	 * Loads the user's orders; on success they replace the stored ones, otherwise the stored ones
	 * are shown.
	 */
	class RefreshOrdersTask extends AsyncTask<Void, Void, BaseResponse> {
		private List<Order> loaded;

		@Override
		protected void onPreExecute() {
			// This is set on the main thread before the background work starts, so a check made
			// right after execute() already sees it.
			loading = true;
			loadView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			BaseResponse response = OrderNetManager.getUserOrderList();
			// "1000" is the success code. Only a success overwrites the stored orders, so a failed
			// load keeps the last good list.
			if ("1000".equals(response.getCode())) {
				loaded = OrderNetManager.getOrderList(response);
				OrderManager.resetOrders(loaded);
			} else {
				// Any other code, 4001 included, falls back to the stored orders.
				loaded = OrderManager.getOrders();
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse response) {
			loading = false;
			loadView.setVisibility(View.GONE);
			boolean ok = "1000".equals(response.getCode());
			// An expired token goes to checkToken instead of the network toast. Its login answer
			// comes back under request 200.
			if ("4001".equals(response.getCode())) {
				UserManager.checkToken(true, OrderListActivity.this);
			} else if (!ok) {
				ToastUtils.showToast(OrderListActivity.this, MainApplication.getString2(R.string.network_ungelivable));
			}
			// The adapter holds this same list, so it is refilled in place rather than replaced.
			orders.clear();
			orders.addAll(loaded);
			adapter.notifyDataSetChanged();
			// The empty view shows only when the stored orders are empty too.
			if (orders.size() > 0) {
				orderListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				orderListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				// A failed load offers a retry; an empty answer only says there are no orders.
				emptyIcon.setImageResource(ok ? R.drawable.img_iv_vg_common_empty_view_no_order : R.drawable.img_iv_vg_common_empty_view_net_work_error);
				emptyText.setText(MainApplication.getString2(ok ? R.string.no_order : R.string.vg_common_empty_view_net_work_error));
				emptyActionButton.setVisibility(ok ? View.GONE : View.VISIBLE);
			}
		}
	}
}
