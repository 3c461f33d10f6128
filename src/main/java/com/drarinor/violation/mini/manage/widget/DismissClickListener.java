/*
 * Click handler for the default button that AlertDialogBuilder shows when no button was set; it
 * only dismisses the dialog.
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final AlertDialogBuilder builder;

    DismissClickListener(AlertDialogBuilder alertBuilder) {
        builder = alertBuilder;
    }

    public void onClick(View v) {
        builder.dialog.dismiss();
    }
}
