/*
 * Order status codes kept as both strings and ints with equal values, plus a mapping from the int
 * code to the Chinese label shown for it.
 */
package com.drarinor.violation.mini.manage.common.range;

/**
 * 订单状态
 *
 */
public class OrderStatus {

	public static final String PAID_CODE = "2";

	public static final String PROCESSING_CODE = "7";

	public static final String CONCLUDED_CODE = "8";

	public static final String REVOKED_CODE = "4";

	public static final String MAILING_CODE = "9";

	public static final int PAID = 2;

	public static final int PROCESSING = 7;

	public static final int CONCLUDED = 8;

	public static final int REVOKED = 4;

	public static final int MAILING = 9;

	public static String getStatusText(int status) {
		switch (status) {
		case PAID:
			return "已付款";
		case PROCESSING:
			return "处理中";
		case CONCLUDED:
			return "已办结";
		case REVOKED:
			return "已撤销";
		case MAILING:
			return "寄送资料>>";
		// Any code outside the five constants, such as 1 or 3, gets the unmatched-status label.
		default:
			return "未匹配状态";
		}
	}

}
