/*
 * Restarts the network brand load when the retry tip is closed; that tip appears after a failed
 * brand load with no local brands.
 */
package com.drarinor.violation.mini.manage.ui.carmodel;

import com.drarinor.violation.mini.manage.common.manager.TipManager;

class RetryBrandsListener implements TipManager.DismissCallback {
	final CarModelSelectActivity link;

	RetryBrandsListener(CarModelSelectActivity carModelSelectActivity) {
		link = carModelSelectActivity;
	}

	@Override
	public void onClosed() {
		link.startTask(CarModelSelectActivity.TASK_LOAD_BRANDS);
	}
}
