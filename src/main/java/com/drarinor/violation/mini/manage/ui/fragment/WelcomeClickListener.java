/*
 * Handles the start button on the last welcome page: records in preferences that the intro was
 * played, then moves on to the main screen.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.view.View;

import com.drarinor.violation.mini.manage.common.manager.SPManager;

class WelcomeClickListener implements View.OnClickListener {
	final WelcomeFragment welcomeFragment;

	WelcomeClickListener(WelcomeFragment fragment) {
		this.welcomeFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Written first, while getActivity() still returns the host, because goToMain finishes
		// that activity.
		SPManager.putBoolean(welcomeFragment.getActivity(), "function_scroller_played", true);
		welcomeFragment.goToMain();
	}
}
