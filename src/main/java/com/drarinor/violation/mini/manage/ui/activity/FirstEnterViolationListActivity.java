/*
 * Shows a full-window notice screen that closes when its ll_know view is tapped.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;

/**
 * 第一次进查询违章界面内容
 *
 **/
public class FirstEnterViolationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackingInfo(this, getResources().getString(R.string.activity_first_enter_query_violation));
        setContentView(R.layout.activity_first_enter_violation_list);
        // After the layout is set, the window is sized to fill its parent in both directions,
        // whatever size the layout itself asks for.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Public and taking a View, the signature an XML onClick attribute needs; taps on any view
     * other than ll_know do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击知道了
            case R.id.ll_know:
                finish();
                break;
        }
    }
}
