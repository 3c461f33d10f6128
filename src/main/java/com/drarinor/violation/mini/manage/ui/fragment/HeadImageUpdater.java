/*
 * Sets the home fragment's scanButton to the user's avatar. A logged-in user with an image URL
 * starting with "http" gets it loaded through the fragment's FinalBitmap loader, with a loading
 * bitmap shown meanwhile and the default logged-in head as the failure image. Other logged-in
 * users get that default head directly, and logged-out users get the plain default head.
 * HomeFragment.refreshHeadImage posts it to scanButton, so it runs on the UI thread.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;

/**
 * 更新头像
 *
 */
class HeadImageUpdater implements Runnable {

    final HomeFragment fragment;

    HeadImageUpdater(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (UserManager.isLogined) {
            User user = UserManager.getUser();
            // Decoded before the branch because it serves both as the failure image in the http
            // case and as the image shown otherwise.
            Bitmap headImage = ImageUtils.getRawBitmap(
                    R.drawable.img_ib_common_head_default_logined);
            // Only a non-empty URL starting with "http" goes to the loader; anything else falls
            // through to the default head.
            if (!TextUtils.isEmpty(user.getImage()) && user.getImage().startsWith("http")) {
                LogUtil.debug("test", "xxxtab1 "+ user.getImage());
                Bitmap loading = ImageUtils.getRawBitmap(
                        R.drawable.img_common_loading);
                fragment.imageLoader.display(
                        fragment.scanButton, user.getImage(),
                        loading, headImage);
            } else {
                fragment.scanButton.setImageBitmap(headImage);
            }
        } else {
            fragment.scanButton.setImageResource(R.drawable.img_ib_common_head_default);
        }
    }
}
