/*
 * Dialog button handler that opens the add/edit screen for a driving-licence entry, passing the
 * entry, the adapter's car id and the name of the calling screen as extras.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;

class AddJiaShiZhengListener implements DialogInterface.OnClickListener {

    final JiaShiZhengSimpleAdapter adapter;
    private final JiaShiZheng jiaShiZheng;

    AddJiaShiZhengListener(JiaShiZhengSimpleAdapter adapter, JiaShiZheng jiaShiZheng) {
        this.adapter = adapter;
        this.jiaShiZheng = jiaShiZheng;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();

        intent.setClass(adapter.activity, JiaShiZhengAddEditActivity.class);
        intent.putExtra("lastActivity", "SelectJiaShiZhengActivity");
        intent.putExtra("jiaShiZheng", jiaShiZheng);
        intent.putExtra("carId", adapter.carId);
        // This is started for a result with request code 115, so the outcome goes back to the
        // adapter's activity and its result callback.
        adapter.activity.startActivityForResult(intent,
                115);
    }
}
