/*
 * Answers the violation list's yes/no dialog. On yes, the selected violations are picked out of
 * the list and handed to checkAndPay; on no, nothing happens.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.util.AppUtils;

import java.util.List;

class ViolationListDeleteConfirmListener implements AlertDialogManager.BooleanCallback {
    final ViolationListActivity activity;

    ViolationListDeleteConfirmListener(ViolationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isOk) {
        if (isOk) {
            // The filtering happens when the answer arrives, so it uses the selection as it stands
            // at that moment.
            List<Violation> filtedViolations = AppUtils.ViolationUtils.filterSelectedViolations(activity.violations);
            activity.checkAndPay(filtedViolations);
        }
    }
}
