/*
 * Click handler that starts a new RefreshOrdersTask on the order list screen unless its loading
 * flag shows a load in progress.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

class OrderListRefreshListener implements View.OnClickListener{
    final OrderListActivity activity;

    OrderListRefreshListener(OrderListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(!activity.loading){
            activity.new RefreshOrdersTask().execute();
        }
    }
}
