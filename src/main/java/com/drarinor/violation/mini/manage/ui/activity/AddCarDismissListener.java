/*
 * Reacts to the city data finishing its load: the add-car screen's second progress dialog is
 * closed if it exists, then the province choices are built through initProvinces.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.common.task.LoadCityDataTask;

class AddCarDismissListener implements LoadCityDataTask.OnCitiesLoadedListener {
    final AddCarActivity activity;

    AddCarDismissListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCitiesLoaded() {
        if (activity.progressDialog2 != null) {
            activity.progressDialog2.dismiss();
        }

        activity.initProvinces();
    }
}
