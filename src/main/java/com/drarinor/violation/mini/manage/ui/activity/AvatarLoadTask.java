/*
 * Runnable that shows the user's image in the profile screen's head view through the lifecycle
 * helper, passing one raw bitmap for the loading state and another for the default head.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.util.ImageUtils;

class AvatarLoadTask implements Runnable{
    final MyInfoActivity activity;
    private final User user;

    AvatarLoadTask(MyInfoActivity activity, User user){
        this.activity = activity;
        this.user = user;
    }
    @Override
    public void run() {
        activity.lifecycleHelper.display(activity.headImageView, user.getImage(),
                ImageUtils.getRawBitmap(R.drawable.img_common_loading),
                ImageUtils.getRawBitmap(R.drawable.img_ib_common_head_default_logined));
    }
}
