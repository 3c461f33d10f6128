/*
 * Dismisses the CommonDialog, then calls onConfirm; it is installed only when a ButtonListener is
 * set, so it needs no null check.
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CommonDialog dialog;

    ConfirmClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.dialog.builder.getListener().onConfirm(v);
    }
}
