/*
 * Submits an order for OrderConfirmActivity in three steps. onPreExecute shows a progress dialog.
 * doInBackground reads the page's violations, coupon ids, car id and urgent settings and sends
 * them to OrderNetManager.addOrder. onPostExecute branches on the reply code: 1000 passes the
 * returned order id and pay sign to PayLauncher, 4001 goes to the token check, and any other code
 * shows a message. The activity's fields are read directly on the background thread, so they must
 * hold their final values before execute is called.
 */
package com.drarinor.violation.mini.manage.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.pay.PayManager.PayType;
import com.drarinor.violation.mini.manage.ui.activity.OrderConfirmActivity;
import com.drarinor.violation.mini.manage.ui.activity.OrderDetailActivity;
import com.drarinor.violation.mini.manage.util.ToastUtils;

/**
 * Creates the order for the violations on the confirm page (violationOrder.addOrder), pays for it
 * through PayLauncher and then opens the order in OrderDetailActivity, paid or not.
 */
public class OrderSubmitTask extends AsyncTask<Void, Void, BaseResponse> {
	private final OrderConfirmActivity activity;
	private final PayType payType;

	public OrderSubmitTask(OrderConfirmActivity activity, PayType payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	protected void onPreExecute() {
		// The second argument is false, as required by showProgress. hideProgress in onPostExecute
		// is what removes the dialog again.
		activity.showProgress(MainApplication.getString2(R.string.order_submitting), false);
	}

	@Override
	protected BaseResponse doInBackground(Void... params) {
		// Ids are joined with ";" like the coupon ids.
		StringBuilder violationIds = new StringBuilder();
		StringBuilder backendIds = new StringBuilder();
		for (Violation violation : activity.violations) {
			// The separator goes before every id except the first. Violations A and B with backend
			// ids 7 and 9 give "A;B" and "7;9", so both strings keep the same order. With no
			// violations, both strings stay empty.
			if (violationIds.length() > 0) {
				violationIds.append(";");
				backendIds.append(";");
			}
			violationIds.append(violation.getViolationId());
			backendIds.append(violation.getBackendId());
		}
		// String.valueOf turns urgentFee into the text the call expects.
		return OrderNetManager.addOrder(violationIds.toString(), backendIds.toString(), activity.couponsIds,
				activity.carId, payType, activity.urgentFlag, String.valueOf(activity.urgentFee));
	}

	@Override
	protected void onPostExecute(BaseResponse response) {
		activity.hideProgress();
		// The literal goes first, so a null code falls through to the generic failure branch
		// instead of throwing.
		if ("1000".equals(response.getCode())) {
			// Final because the pay callback reads it after this method has returned. The detail
			// page opens with it whether or not the payment succeeded.
			final String orderId = (String) response.getData().get(OrderNetManager.ORDER_ID);
			Object paySign = response.getData().get(OrderNetManager.PAY_SIGN);
			new PayLauncher(activity, payType, paySign, orderId, new PayLauncher.PayCallback() {
				@Override
				public void onPayResult(boolean success) {
					ToastUtils.showToast(activity, success ? R.string.pay_success : R.string.pay_no_success);
					Intent intent = new Intent(activity, OrderDetailActivity.class);
					intent.putExtra("orderId", orderId);
					activity.startActivity(intent);
					// Finishing takes the confirm page off the back stack, so leaving the detail
					// page does not return to the submitted order form.
					activity.finish();
				}
			}).pay();
		} else if ("4001".equals(response.getCode())) {
			// The login screen answers on request 200, where the confirm page submits again.
			UserManager.checkToken(true, activity);
		} else {
			String msg = response.getMsg();
			// A null or empty server message falls back to the fail_to_pay text.
			ToastUtils.showToast(activity, TextUtils.isEmpty(msg) ? MainApplication.getString2(R.string.fail_to_pay) : msg);
		}
	}
}
