/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
