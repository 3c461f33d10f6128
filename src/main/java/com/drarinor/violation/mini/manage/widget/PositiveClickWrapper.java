/*
 * Positive-button handler for AlertDialogBuilder: the caller's listener runs before the dismiss,
 * so it can still read getInputText(); if the listener throws, the dismiss is skipped.
 */
package com.drarinor.violation.mini.manage.widget;

import android.view.View;

class PositiveClickWrapper implements View.OnClickListener {
    final AlertDialogBuilder builder;
    private final View.OnClickListener clickListener;

    PositiveClickWrapper(AlertDialogBuilder alertBuilder, View.OnClickListener positiveListener) {
        builder = alertBuilder;
        clickListener = positiveListener;
    }

    public void onClick(View v) {
        clickListener.onClick(v);
        builder.dialog.dismiss();
    }
}
