/*
 * Drives the CircleLoadingView outline animation: each run computes outlineAlpha from the time
 * since start(), redraws, and either reposts itself or, once the time is up, zeroes the alpha and
 * calls stop().
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.animation.AnimationUtils;

class AnimationTicker implements Runnable {
    final CircleLoadingView loadingView;

    AnimationTicker(CircleLoadingView loadingView) {
        this.loadingView = loadingView;
    }


    public void run() {
       long elapsed = AnimationUtils.currentAnimationTimeMillis() - loadingView.startTime;

      // 500ms 内淡出，约每 16ms 刷新一帧
      if (elapsed >= 500L) {
        loadingView.outlineAlpha = 0.0f;
        loadingView.invalidate();
        loadingView.stop();
      } else {
          // At 250 ms elapsed the input is 0.5, giving (0.5-1)^3+1 = 0.875.
          loadingView.outlineAlpha = loadingView.interpolator.getInterpolation(1.0f - (float) elapsed / 500.0f);
          loadingView.invalidate();
          loadingView.postDelayed(loadingView.animationTicker, 16L);
      }
    }
}
