package com.drarinor.violation.mini.manage.common;

import com.drarinor.violation.mini.manage.common.storage.UrlConfig;

/**
 * Constants shared across screens.
 */
public class Constants {

	/** Mobile phone numbers have 11 digits. */
	private static final int CELLPHONE_LENGTH = 11;

	/**
	 * This is a length rule only. It says nothing about which characters a phone number may
	 * contain.
	 */
	public static int getCellphoneRule() {
		return CELLPHONE_LENGTH;
	}

	/**
	 * Device activation; DeviceApi.activateDevice appends "method=active&...".
	 */
	public static String getActivateUrl() {
		// The URL ends with "?" so a caller can append its query string directly, with no
		// separator.
		return UrlConfig.getBaseUrl() + "/appver.ado?";
	}

	/**
	 * Handling state of a violation; the server sends it as the code ("1", "2", "3").
	 */
	public enum ViolationStatus {
		WAIT_HANDLE("1"), HANDLING("2"), HAS_HANGDLED("3");

		private final String code;

		ViolationStatus(String code) {
			this.code = code;
		}

		/**
		 * An unknown or empty code is taken as waiting to be handled, the default of a violation.
		 */
		public static ViolationStatus getViolationStatus(String code) {
			for (ViolationStatus status : values()) {
				// The constant's code is compared to the argument, so a null code does not throw.
				// It matches nothing and falls through to WAIT_HANDLE.
				if (status.code.equals(code)) {
					return status;
				}
			}
			return WAIT_HANDLE;
		}
	}
}
