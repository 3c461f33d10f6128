/*
 * Goods type with a single constant and instance converters to and from the string code "1" and to
 * a display string. Every input maps to NIAN_SHEN or to "1". Callers need a constant to reach
 * these methods.
 */
package com.drarinor.violation.mini.manage.common.range;

import com.drarinor.violation.mini.manage.MainApplication;

public enum H5GoodType {

	/**
	 * 年审
	 */
	NIAN_SHEN;

	public String getTypeLableByEnum(H5GoodType type) {
		// A null type throws NullPointerException from the switch, as it also does in
		// getTypeStringByEnum.
		switch (type) {
		case NIAN_SHEN:
			return "1";
		default:
			return "1";
		}
	}

	public H5GoodType getEnumByTypeData(String type) {
		H5GoodType typeEnum = NIAN_SHEN;
		if ("1".equals(type)) {
			typeEnum = NIAN_SHEN;
		}
		return typeEnum;
	}

	public String getTypeStringByEnum(H5GoodType type) {
		String typeString = MainApplication.getString2(0);
		switch (type) {
		case NIAN_SHEN:
			typeString = MainApplication.getString2(0);
			break;
		default:
			break;
		}
		return typeString;

	}
}
