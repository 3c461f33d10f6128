/*
 * Receives loaded images for the splash screen and decides how each one is shown or kept.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.drarinor.violation.mini.manage.util.file.FileHelper;

class SplashImageLoadCallback implements net.tsz.afinal.b.b.a_2 {
    final SplashActivity activity;

    SplashImageLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void a(View view, Bitmap result) {
        // An ImageView takes the bitmap as its content, and any other view gets it as its
        // background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(result);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(result));
        }
    }

    @Override
    public void a(View view, Bitmap result, net.tsz.afinal.b.a.e info) {
        // The root view's image is written to splash.jpg instead of being displayed. For other
        // views, info.d() chooses the display: 0 animates the image using info.c(), 1 fades it in,
        // and any other value shows nothing.
        if (SplashActivity.rootViewId == view.getId()) {
            FileHelper
                    .saveBitmap(result, "splash.jpg");
        } else {
            switch (info.d()) {
                case 0:
                    activity.showAnimatedImage(view, result, info.c());
                    break;
                case 1:
                    activity.showFadeInImage(view, result);
                    break;
            }
        }
    }
}
