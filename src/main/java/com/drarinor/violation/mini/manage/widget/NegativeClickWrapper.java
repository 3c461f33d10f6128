/*
 * Negative-button handler for AlertDialogBuilder: it calls the caller's listener first and then
 * dismisses, so the listener still sees the dialog showing; if the listener throws, the dismiss is
 * skipped.
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.View;

class NegativeClickWrapper implements View.OnClickListener {
    final AlertDialogBuilder builder;
    private final View.OnClickListener clickListener;

    NegativeClickWrapper(AlertDialogBuilder alertBuilder, View.OnClickListener negativeListener) {
        builder = alertBuilder;
        clickListener = negativeListener;
    }

    public void onClick(View v) {
        clickListener.onClick(v);
        builder.dialog.dismiss();
    }
}
