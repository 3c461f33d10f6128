package com.drarinor.violation.mini.manage.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.pay.PayManager.PayType;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays for one order through PayManager (Alipay or WeChat), then asks the server whether the order
 * is paid (pay.getOuterPayStatus). Only the server's answer counts: the callback gets true only when
 * the server reports the order paid, whatever the pay app answered.
 */
public class PayLauncher extends Handler {
	private static final String TAG = PayLauncher.class.getSimpleName();

	/**
	 * Told on the UI thread whether the server has the order as paid.
	 */
	public interface PayCallback {
		void onPayResult(boolean success);
	}

	private final Context context;
	private final PayType payType;
	private final Object paySign;
	private final String orderId;
	private final PayCallback callback;

	/**
	 * paySign is the pay data the server sent with the order: the Alipay order string, or the map
	 * of WeChat pay parameters.
	 */
	public PayLauncher(Context context, PayType payType, Object paySign, String orderId, PayCallback callback) {
		super(Looper.getMainLooper());
		this.context = context;
		this.payType = payType;
		this.paySign = paySign;
		this.orderId = orderId;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	public void pay() {
		if (PayType.ALIPAY == payType) {
			new AlipayTask().execute(paySign == null ? "" : paySign.toString());
		} else if (PayType.WXPAY == payType) {
			Map<String, String> params = paySign instanceof Map ? (Map<String, String>) paySign : new HashMap<String, String>();
			String failedInfo = PayManager.payWithWeChat((BaseActivity) context, params);
			if (!TextUtils.isEmpty(failedInfo)) {
				ToastUtils.showToast(context, failedInfo);
				new PayStatusTask().execute();
			} else {
				// No WeChat answer screen comes back to the app, so the server is asked once the
				// user is back on the paying page.
				((Activity) context).getApplication().registerActivityLifecycleCallbacks(new WeChatReturnWatcher());
			}
		} else {
			// PayManager has no launcher for other pay types; only the order's status is read.
			new PayStatusTask().execute();
		}
	}

	/**
	 * Alipay's answer (MSG_PAY_RESULT) arrives here on the UI thread.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (PayManager.MSG_PAY_RESULT == msg.what) {
			LogUtil.debug(TAG, "alipay result: " + msg.obj);
			new PayStatusTask().execute();
		}
	}

	/**
	 * Waits for the paying page to be resumed after WeChat has taken over the screen, then asks the
	 * server; the page's destruction ends the wait.
	 */
	class WeChatReturnWatcher implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity activity) {
			if (activity == context) {
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				new PayStatusTask().execute();
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (activity == context) {
				activity.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}

	/**
	 * Alipay's pay call blocks until the user leaves the pay screen, so it runs off the UI thread.
	 */
	class AlipayTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... orderInfo) {
			PayManager.payWithAlipay((Activity) context, orderInfo[0], PayLauncher.this);
			return null;
		}
	}

	/**
	 * Reads the order's pay status from the server: payStatus "1" is paid.
	 */
	class PayStatusTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			BaseResponse response = OrderNetManager.getOuterPayStatus(orderId, payType);
			return "1000".equals(response.getCode()) && response.getData() != null
					&& "1".equals(response.getData().get("payStatus"));
		}

		@Override
		protected void onPostExecute(Boolean paid) {
			callback.onPayResult(paid);
		}
	}
}
