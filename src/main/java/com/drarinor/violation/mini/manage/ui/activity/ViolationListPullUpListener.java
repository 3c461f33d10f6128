/*
 * Pull-up listener for the violation list; its a() callback takes no action when the list calls
 * it.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ViolationListPullUpListener implements PullToRefreshBase.a_2 {
    final ViolationListActivity activity;

    ViolationListPullUpListener(ViolationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }
}
