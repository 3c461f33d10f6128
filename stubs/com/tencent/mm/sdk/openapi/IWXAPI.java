// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK, a service that is not rebuilt).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	/** Whether the WeChat app is on this device. */
	boolean isWXAppInstalled();

	/** Whether the installed WeChat can take API requests. */
	boolean isWXAppSupportAPI();

	/** Hands the request to WeChat; true when it was handed over. It never pays anything itself. */
	boolean sendReq(PayReq req);
}
