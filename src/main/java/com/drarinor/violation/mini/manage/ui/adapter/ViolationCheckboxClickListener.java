/*
 * Lets the second select button on a violation row act like the first one by replaying a click on
 * it.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.view.View;

class ViolationCheckboxClickListener implements View.OnClickListener {

    final ViolationListAdapter2 adapter;
    private final ViolationListAdapter2.ViolationViewHolder holder;

    ViolationCheckboxClickListener(ViolationListAdapter2 adapter, ViolationListAdapter2.ViolationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // performClick runs the select button's listener, so both buttons toggle the same
        // violation in the same way.
        holder.selectButton.performClick();
    }
}
