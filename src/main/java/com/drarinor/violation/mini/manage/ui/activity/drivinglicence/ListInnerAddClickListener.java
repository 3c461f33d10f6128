/*
 * Does the same launch as the list's add button, but reaches the activity through a LoadListTask's
 * activity reference. It opens the add/edit screen for request code 114 with lastActivity set to
 * the list activity name.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.content.Intent;
import android.view.View;

class ListInnerAddClickListener implements View.OnClickListener {

    final JiaShiZhengListActivity.LoadListTask adapter;


    ListInnerAddClickListener(JiaShiZhengListActivity.LoadListTask adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, JiaShiZhengAddEditActivity.class);
        intent.putExtra("lastActivity", "JiaShiZhengListActivity");
        adapter.activity.startActivityForResult(intent, 114);
    }
}
