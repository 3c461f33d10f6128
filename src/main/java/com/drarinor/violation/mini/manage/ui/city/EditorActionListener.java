/*
 * Consumes only the keyboard's search action, by hiding the keyboard, since filtering already
 * happens on each text change. Any other action returns false so the default handling still runs.
 */
package com.drarinor.violation.mini.manage.ui.city;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.util.SystemUtils;

class EditorActionListener implements TextView.OnEditorActionListener {

	final CityListActivity activity;

	EditorActionListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView exampleView, int actionId,
			KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			SystemUtils.hideKeyboard(activity);
			handled = true;
		}
		return handled;
	}
}
