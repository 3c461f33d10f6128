/*
 * Cubic ease-out curve f(t) = (t-1)^3 + 1, which maps 0 to 0 and 1 to 1; the result depends only
 * on the input.
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.animation.Interpolator;

class CubicEaseOutInterpolator implements Interpolator {
    final CircleLoadingView loadingView;

    CubicEaseOutInterpolator(CircleLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public float getInterpolation(float input) {
        input -= 1.0f;
        return (input * (input * input) + 1.0f);
    }
}
