/*
 * Recomputes the violation list's summary through updateSummary each time the selection of
 * violations changes.
 */
package com.drarinor.violation.mini.manage.ui.activity;

class ViolationListRefreshListener implements ViolationListActivity.SelectionListener {
    final ViolationListActivity activity;

    ViolationListRefreshListener(ViolationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        activity.updateSummary();
    }
}
