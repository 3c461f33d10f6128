/*
 * Re-filters the city list on every text change, passing the full current text to
 * CityListActivity.filterCities.
 */
package com.drarinor.violation.mini.manage.ui.city;

import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class KeywordChangeListener implements EditTextCheckable.OnTextChangedListener {

	final CityListActivity activity;

	KeywordChangeListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTextChanged(EditTextCheckable v, String value) {
		activity.filterCities(value);
		return true;
	}

}
