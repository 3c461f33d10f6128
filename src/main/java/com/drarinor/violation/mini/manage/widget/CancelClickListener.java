/*
 * Handles the CommonDialog cancel button: it dismisses first and then calls onCancel only when the
 * builder has a listener.
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final CommonDialog dialog;

    CancelClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        if(dialog.builder.getListener() != null){
            dialog.builder.getListener().onCancel(v);
        }
    }
}
