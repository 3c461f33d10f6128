/*
 * Opens the add/edit screen from the list screen and waits for a result under request code 114.
 * The lastActivity extra is set to the list activity's name.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.content.Intent;
import android.view.View;

class ListAddClickListener implements View.OnClickListener {

    final JiaShiZhengListActivity activity;


    ListAddClickListener(JiaShiZhengListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, JiaShiZhengAddEditActivity.class);
        intent.putExtra("lastActivity", "JiaShiZhengListActivity");
        activity.startActivityForResult(intent, 114);
    }
}
