// Stand-in for Alipay's pay task (com.alipay.sdk.app, shrunk to "c" in the app's calls; a service that is
// not rebuilt). It never pays: a(orderInfo) answers with the result string in "result", which is
// "not paid" unless a test's own call sets it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class c {
	/** Answer of Alipay when the user leaves the payment unfinished (status 6001). */
	public static final String NOT_PAID = "resultStatus={6001};memo={not paid};result={}";
	/** What the next payment answers; tests may set it. */
	public static volatile String result = NOT_PAID;

	private final Activity activity;

	public c(Activity activity) {
		this.activity = activity;
	}

	/** Pays for the order (pay); returns Alipay's result string. */
	public String a(String orderInfo) {
		Log.d("Alipay", activity.getClass().getSimpleName() + " asked to pay " + orderInfo);
		return result;
	}
}
