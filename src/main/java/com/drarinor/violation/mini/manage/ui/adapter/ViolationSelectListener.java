/*
 * Toggles a violation's selected flag when its select button is tapped and keeps the button's
 * selected state in step. It then redraws the list and notifies the adapter's SelectionListener.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.view.View;

import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.util.LogUtil;

class ViolationSelectListener implements View.OnClickListener {

    private final ViolationListAdapter2.ViolationViewHolder holder;
    final ViolationListAdapter2 adapter;
    private final Violation violation;

    ViolationSelectListener(ViolationListAdapter2 adapter, Violation violation, ViolationListAdapter2.ViolationViewHolder holder) {
        this.adapter = adapter;
        this.violation = violation;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The flag on the Violation is what getView reads to pick the background and the button
        // state.
        if (violation.isSelected()) {
            violation.setSelected(false);
            holder.selectButton.setSelected(false);
        } else {
            violation.setSelected(true);
            holder.selectButton.setSelected(true);
        }

        LogUtil.debug(ViolationListAdapter2.TAG, "violation.isSelected():" + violation.isSelected());
        // The redraw runs before the listener call, and both see the updated flag.
        adapter.notifyDataSetChanged();
        adapter.selectionListener.onSelectionChanged();
    }

}
