/*
 * Dialog button handler reached through a SaveUserInfoTask: confirm calls that task's activity's
 * handleBack, and cancel finishes the activity without it.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.widget.CommonDialog;

class MyInfoNavListener implements CommonDialog.ButtonListener{
    final MyInfoActivity.SaveUserInfoTask navHandler;

    MyInfoNavListener(MyInfoActivity.SaveUserInfoTask navHandler){
        this.navHandler = navHandler;
    }
    @Override
    public void onConfirm(View view) {
        navHandler.activity.handleBack();
    }

    @Override
    public void onCancel(View view) {
        navHandler.activity.finish();
    }
}
