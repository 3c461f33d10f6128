/*
 * Fills MeFragment's header from the login state; MeFragment.loadUserInfo posts it to the main
 * thread. When logged in, it shows the name (or the phone), an avatar from a URL through the image
 * loader or from a local bitmap, and the user's coupon tip. When logged out, it shows placeholder
 * text and head and the coupon signup tip, taken from the cached setting or fetched with
 * AppSettingsTask, whose UserInfoCallback shows it later. It writes straight to the fragment's
 * package fields, so it relies on onViewCreated having bound them.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;

class UserInfoTask implements Runnable {

    final MeFragment fragment;
    /**
     * Local file path of an avatar; an empty string means none.
     */
    private final String avatarUrl;

    UserInfoTask(MeFragment fragment, String avatarUrl) {
        this.fragment = fragment;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void run() {
        boolean isLogin = UserManager.isLogined;
        if (isLogin) {
            User user = UserManager.getUser();

            String username = user.getName();
            // Example: a user named "" shows the phone number instead.
            fragment.nicknameText.setText(TextUtils.isEmpty(username) ? user.getPhone() : username);

            fragment.mainActivity = (MainActivity) fragment.getActivity();

            fragment.loadingBitmap = ImageUtils.getRawBitmap(R.drawable.img_common_loading);
            // headBitmap lives on the fragment, so with an empty path a bitmap from an earlier run
            // is kept; the default head is used only when none exists.
            if (!TextUtils.isEmpty(avatarUrl)) {
                fragment.headBitmap = ImageUtils.getBitmapByPath(avatarUrl);
            }
            if (fragment.headBitmap == null) {
                fragment.headBitmap =  ImageUtils.getRawBitmap(R.drawable.img_ib_common_head_default_logined);
            }

            // Only http URLs go to FinalBitmap, with loadingBitmap shown while loading and
            // headBitmap as the failure image; anything else shows headBitmap directly.
            if (!TextUtils.isEmpty(user.getImage()) && user.getImage().startsWith("http")) {
                LogUtil.debug("test", "xxx url tab4 fragment" + user.getImage());
                fragment.imageLoader.display(fragment.headImage, user.getImage(), fragment.loadingBitmap, fragment.headBitmap);
            } else {
                fragment.headImage.setImageBitmap(fragment.headBitmap);
            }

            // show the coupon tip
            fragment.showCouponTip(user);
        } else {
            fragment.nicknameText.setText(R.string.unlogin);
            fragment.headImage.setImageResource(R.drawable.img_ib_common_head_default);

            AppBaseSetting appBaseSetting = AppBaseSettingManager
                    .getAppBaseSettingByName("couponSignupTip");
            if (appBaseSetting != null) {
                fragment.showCouponSignupTip(appBaseSetting);
            } else {
                // With no cached setting, the fetch runs in the background and the tip row keeps
                // its current visibility until the callback fires.
                AppSettingsTask.SettingsCallback callback = new UserInfoCallback(this);
                new AppSettingsTask(callback).execute("");
            }
        }
    }
}
