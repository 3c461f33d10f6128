/*
 * When a province is picked on the province keyboard, stores it on EditCarActivity, moves focus to
 * the car number field and shows the province prefix. If the number field exists, it then re-runs
 * the city query with the current number.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.model.Province;
import com.drarinor.violation.mini.manage.ui.adapter.ProvinceKeyAdapter;

class EditCarProvinceListener
    implements ProvinceKeyAdapter.OnProvinceSelectedListener
{

    final EditCarActivity activity;

    EditCarProvinceListener(EditCarActivity editcaractivity)
    {
        activity = editcaractivity;
    }

    @Override
    public void onSelect(Province province)
    {
        activity.selectedProvince = province;
        activity.focusCarNumber();
        activity.cityText.setText(province.getProvincePrefix());
        if(activity.carNumberInput != null)
        {
            String s = activity.carNumberInput.getText().toString();
            activity.resetQueryCity(s);
        }
    }
}
