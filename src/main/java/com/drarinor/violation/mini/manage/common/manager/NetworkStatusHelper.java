/*
 * Reports network state from the application context. isNetworkAvailable shows the
 * network_ungelivable toast whenever it returns false, so it is meant for checks the user should
 * be told about. getNetworkType maps the active connection to one of the three constants.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.AppUtils.NetworkUtils;

public class NetworkStatusHelper {

	public final static int	NETWORK_NONE	= 0;
	public final static int	NETWORK_WIFI	= 1;
	public final static int	NETWORK_MOBILE	= 2;

	public static boolean isNetworkAvailable() {
		Boolean netWorkIsAvailable = NetworkUtils.isNetworkConnected(MainApplication.getInstance());
		if (netWorkIsAvailable == false) {
			ToastUtils.showToast(MainApplication.getInstance(), R.string.network_ungelivable);
		}
		return netWorkIsAvailable;
	}
	
	/**
	 * 判断网络类型
	 */
	public static int getNetworkType(Context context) {
		// Any connection type other than mobile or Wi-Fi, as well as no active network, yields
		// NETWORK_NONE.
		int netType = NETWORK_NONE;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkINfo = connManager.getActiveNetworkInfo();
		if (networkINfo == null) {
			return netType;
		}
		int nType = networkINfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// A mobile connection counts only when its extra info is non-empty; otherwise
			// NETWORK_NONE is returned.
			if (!TextUtils.isEmpty(networkINfo.getExtraInfo())) {
				netType = NETWORK_MOBILE;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETWORK_WIFI;
		}
		return netType;
	}

}
