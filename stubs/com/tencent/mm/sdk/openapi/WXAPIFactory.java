// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK, a service that is not rebuilt).
// The API it makes only looks for the WeChat package; a pay request goes nowhere, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	/** Package name of the WeChat app. */
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				// Unlike the WeChat SDK, no version check: installed counts as supported.
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(PayReq req) {
				// Stand-in: the request is not sent anywhere and no payment happens.
				Log.d("WXAPI", "pay request for app " + appId + ", prepay " + req.prepayId + " not sent");
				return isWXAppInstalled();
			}
		};
	}
}
