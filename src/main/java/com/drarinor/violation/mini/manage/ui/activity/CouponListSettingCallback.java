/*
 * After the app settings are fetched, reads the coupon redeem setting from the stored settings and
 * uses its value as the coupon list's URL.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;

/**
 * 应用设置回调
 */
class CouponListSettingCallback implements AppSettingsTask.SettingsCallback {
    final CouponListActivity activity;

	CouponListSettingCallback(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSettingsResult(boolean success) {
		// Runs whether or not the fetch succeeded. If no matching setting is found, couponUrl
		// keeps its earlier value.
		AppBaseSetting setting = AppBaseSettingManager.getAppBaseSettingByName(AppNetManager.couponRedeemKey);

		if (setting != null) {
			activity.couponUrl = setting.getModelValue();
		}
	}
}
