/*
 * Click handler for the car limit screen: the back button closes the activity, and clicks from any
 * other view are ignored.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.R;

class CarLimitClickListener implements View.OnClickListener {
    final CarLimitActivity activity;

    CarLimitClickListener(CarLimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                activity.finish();
                break;

            default:
                break;
        }
    }
}
