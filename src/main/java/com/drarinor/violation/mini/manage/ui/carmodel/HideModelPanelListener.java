/*
 * Closes the model panel with its fade-out when the panel area is clicked, by calling back into
 * the activity.
 */
package com.drarinor.violation.mini.manage.ui.carmodel;

import android.view.View;

class HideModelPanelListener implements android.view.View.OnClickListener {
	final CarModelSelectActivity activity;

	HideModelPanelListener(CarModelSelectActivity carModelSelectActivity) {
		activity = carModelSelectActivity;
	}

	@Override
	public void onClick(View view) {
		activity.showModelPanel(false);
	}
}
