/*
 * Keeps the welcome pager's dot indicator in step with the page being shown.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.support.v4.view.ViewPager;

class WelcomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // The page index is passed to check unchanged, with no mapping.
        activity.dotGroup.check(position);
    }
}
