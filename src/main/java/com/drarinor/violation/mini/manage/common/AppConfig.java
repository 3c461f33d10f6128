package com.drarinor.violation.mini.manage.common;

/**
 * The app's settings under one name; each nested class is the common.storage class itself.
 */
public class AppConfig {

	public static class CarInputRules extends com.drarinor.violation.mini.manage.common.storage.CarInputRules {
	}

	public static class CarLimitConfig extends com.drarinor.violation.mini.manage.common.storage.CarLimitConfig {
	}

	public static class UmengConfig extends com.drarinor.violation.mini.manage.common.storage.UmengConfig {
	}
}
