package com.drarinor.violation.mini.manage.common.storage;

import com.drarinor.violation.mini.manage.pay.PayManager.PayType;

/**
 * The payType values an order is sent with: the codes of PayManager.PayType.
 */
public class PayTypeConfig {

	public static String getAlipayType() {
		// The enum code is turned into its decimal string, because the order sends payType as
		// text.
		return String.valueOf(PayType.ALIPAY.code());
	}

	public static String getWxPayType() {
		return String.valueOf(PayType.WXPAY.code());
	}
}
