/*
 * Returns the tapped city's name to the caller; position indexes filteredItems, the same list the
 * adapter shows, so it stays right after filtering.
 */
package com.drarinor.violation.mini.manage.ui.city;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityListActivity activity;

	CityItemClickListener(CityListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		String cityName = activity.filteredItems.get(position)
				.getCityName();
		activity.setResultCity(cityName);
	}
}
