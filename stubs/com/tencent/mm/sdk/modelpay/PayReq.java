// Stand-in for com.tencent.mm.sdk.modelpay.PayReq (WeChat pay SDK, a service that is not rebuilt):
// the pay request fields PayManager fills.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
