/*
 * Runs when LoadCityDataTask reports that cities are loaded. It closes the activity's progress
 * dialog if one was created, then calls loadProvinces, so provinces load only after the city data.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.common.task.LoadCityDataTask;

class EditCarDismissListener
    implements LoadCityDataTask.OnCitiesLoadedListener
{

    final EditCarActivity activity;

    EditCarDismissListener(EditCarActivity editcaractivity)
    {
        activity = editcaractivity;
    }

    @Override
    public void onCitiesLoaded()
    {
        if(activity.progressDialog4 != null)
            activity.progressDialog4.dismiss();
        activity.loadProvinces();
    }
}
