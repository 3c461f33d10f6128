/*
 * Click handler for the content area of a JiaShiZhengAdapter row. An entry whose info is marked
 * correct opens the detail screen; any other entry opens the add/edit screen. Both are started for
 * a result delivered to the adapter's context.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengDetailActivity;

class JiaShiZhengButtonClickListener implements View.OnClickListener {
    final JiaShiZhengAdapter adapter;
    private final JiaShiZheng jiaShiZheng;

    JiaShiZhengButtonClickListener(JiaShiZhengAdapter adapter, JiaShiZheng jiaShiZheng) {
        this.adapter = adapter;
        this.jiaShiZheng = jiaShiZheng;
    }

    @Override
    public void onClick(View view) {
        String isInfoCorrect = jiaShiZheng.getIsInfoCorrect();
        String checkType = jiaShiZheng.getCheckType();

        // Only "1" leads to the detail screen, with request code 116, which is also passed as the
        // "request_code" extra. Any other value, including null, uses the add/edit screen with
        // request code 115.
        if ("1".equals(isInfoCorrect)) {
            Intent intent = new Intent(adapter.context,
                    JiaShiZhengDetailActivity.class);
            intent.putExtra("jiaShiZheng", jiaShiZheng);
            intent.putExtra("request_code", 116);
            ((Activity) adapter.context).startActivityForResult(intent,
                    116);
        } else {
            Intent intent = new Intent(adapter.context, JiaShiZhengAddEditActivity.class);
            intent.putExtra("jiaShiZheng", jiaShiZheng);
            ((Activity) adapter.context).startActivityForResult(intent,
                    115);
        }
    }
}
