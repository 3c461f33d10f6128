/*
 * Handles a tap on a brand row: a brand whose id is empty or "-1" ends selection at once with the
 * generated other-model entry, and any other brand starts loading its models.
 */
package com.drarinor.violation.mini.manage.ui.carmodel;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.drarinor.violation.mini.manage.model.manager.CarModelSelectManager;

class BrandItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CarModelSelectActivity activity;
    BrandItemClickListener(CarModelSelectActivity cModelSelect) {
        activity = cModelSelect;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CarBrandItem brand = (CarBrandItem)activity.brandAdapter.getItem(position);
        if (TextUtils.isEmpty(brand.getBrandId()) || "-1".equals(brand.getBrandId()))
        {
            activity.returnSelectedModel(CarModelSelectManager.genOtherCarModel());
            return;
        } else
        {
            activity.selectedBrandId = brand.getBrandId();
            activity.selectedBrandName = brand.getCityName();
            // Task id 11 is TASK_LOAD_MODELS. The id and name are stored on the activity first
            // because onTaskError reads those fields to start the fallback task.
            activity.startTask(11, activity.selectedBrandId, activity.selectedBrandName);
            return;
        }
    }
}
