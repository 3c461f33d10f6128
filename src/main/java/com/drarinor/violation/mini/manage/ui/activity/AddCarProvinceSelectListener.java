/*
 * Applies a province picked from the key grid: it becomes the current province, focus moves to the
 * number input, and the city label shows the province prefix.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.model.Province;
import com.drarinor.violation.mini.manage.ui.adapter.ProvinceKeyAdapter;

class AddCarProvinceSelectListener implements ProvinceKeyAdapter.OnProvinceSelectedListener {
    final AddCarActivity activity;

    AddCarProvinceSelectListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(final Province province) {
        // Set before the query, so it is already current when queryCityByInput runs.
        activity.currentProvince = province;
        activity.focusNumberInput();
        activity.cityText.setText(province.getProvincePrefix());
        // If the number input is null, no city lookup is made.
        if (activity.carNumberInput != null) {
            String carNumber = activity.carNumberInput.getText().toString();
            activity.queryCityByInput(carNumber);
        }
    }
}
