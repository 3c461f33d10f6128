/*
 * Called when the app settings fetch finishes: ignores isUpdated, re-reads the coupon signup
 * setting and shows or hides the tip on the task's fragment.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;

class UserInfoCallback implements AppSettingsTask.SettingsCallback {
    final UserInfoTask userInfoTask;

    UserInfoCallback(UserInfoTask userInfoTask) {
        this.userInfoTask = userInfoTask;
    }

    @Override
    public void onSettingsResult(boolean isUpdated) {
        // Passing null makes showCouponSignupTip look the setting up again in
        // AppBaseSettingManager.
        userInfoTask.fragment.showCouponSignupTip(null);
    }
}
