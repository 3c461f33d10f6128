/*
 * Posted by HomeFragment.scheduleLayoutAdjust, it passes the fragment's scroll body, both footer
 * views and car list, with the host activity, to FooterLayoutHelper.attachFooterListener.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import com.drarinor.violation.mini.manage.util.FooterLayoutHelper;

/**
 * 调节布局
 *
 */
class LayoutAdjustTask implements Runnable {

    final HomeFragment fragment;

    LayoutAdjustTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FooterLayoutHelper.attachFooterListener(
                fragment.getActivity(), fragment.scrollBody, fragment.footerView1,
                fragment.footerView2, fragment.carListView);
    }
}
