/*
 * Four verification states of a certificate, with static converters between the enum, its label, a
 * numeric string code and a prompt. Labels and prompts are read from app string resources through
 * MainApplication.getString2. Looking up an enum from text therefore compares against the resource
 * text currently loaded. Null, empty or unrecognized input falls back to NOT_ADD in every lookup.
 * The exception is getStatusPrompt, which returns an empty string for null.
 */
package com.drarinor.violation.mini.manage.common.range;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;

/**
 * 证件状态：1、 未添加 2、验证中 3、验证通过 4、验证失败
 * 
 * 
 */
public enum CertificateStatus {
	/**
	 * 未添加
	 */
	NOT_ADD,
	/**
	 * 验证中
	 */
	VERIFYING,
	/**
	 * 验证通过
	 */
	PASS_VERIFY,
	/**
	 * 验证失败
	 */
	FAIL_TO_VERIFY;

	public static String getStringStatus(CertificateStatus status) {
		// The preset value covers a null status, so null yields the not-added label.
		String stringStatus = MainApplication.getString2(R.string.not_add);
		if (status != null) {
			switch (status) {
			case NOT_ADD:
				stringStatus = MainApplication.getString2(R.string.not_add);
				break;
			case VERIFYING:
				stringStatus = MainApplication.getString2(R.string.verifying);
				break;
			case PASS_VERIFY:
				stringStatus = MainApplication.getString2(R.string.pass_verify);
				break;
			case FAIL_TO_VERIFY:
				stringStatus = MainApplication.getString2(R.string.fail_to_verify);
				break;
			default:
				break;
			}
		}
		return stringStatus;
	}

	public static CertificateStatus getCertificateStatusByString(String text) {
		CertificateStatus status = NOT_ADD;
		// Matching is exact equality with the resource text. Empty, null or unmatched text falls
		// through to NOT_ADD, so an unknown label looks the same as a real not-added one.
		if (!TextUtils.isEmpty(text)) {
			if (MainApplication.getString2(R.string.not_add).equals(text)) {
				return NOT_ADD;
			} else if (MainApplication.getString2(R.string.verifying).equals(text)) {
				return VERIFYING;
			} else if (MainApplication.getString2(R.string.pass_verify).equals(text)) {
				return PASS_VERIFY;
			} else if (MainApplication.getString2(R.string.fail_to_verify).equals(text)) {
				return FAIL_TO_VERIFY;
			}
		}
		return status;
	}

	public static CertificateStatus getCertificateStatusByNumberStr(String text) {
		CertificateStatus status = NOT_ADD;
		if (!TextUtils.isEmpty(text)) {
			// Codes are 0-based, for example "2" gives PASS_VERIFY. Inputs such as "4", "01" or "
			// 1" match nothing and give NOT_ADD.
			if ("0".equals(text)) {
				return NOT_ADD;
			} else if ("1".equals(text)) {
				return VERIFYING;
			} else if ("2".equals(text)) {
				return PASS_VERIFY;
			} else if ("3".equals(text)) {
				return FAIL_TO_VERIFY;
			}
		}
		return status;
	}

	public static String getStatusPrompt(CertificateStatus status) {
		// Unlike getStringStatus, a null status gives an empty prompt here rather than the
		// not-added text.
		String stringStatus = "";
		if (status != null) {
			switch (status) {
			case NOT_ADD:
				stringStatus = MainApplication.getString2(R.string.not_add_prompt);
				break;
			case VERIFYING:
				stringStatus = MainApplication.getString2(R.string.verifying_prompt);
				break;
			case PASS_VERIFY:
				stringStatus = MainApplication.getString2(R.string.pass_verify_prompt);
				break;
			case FAIL_TO_VERIFY:
				stringStatus = MainApplication.getString2(R.string.fail_to_verify_prompt);
				break;
			default:
				break;
			}
		}
		return stringStatus;
	}

}
