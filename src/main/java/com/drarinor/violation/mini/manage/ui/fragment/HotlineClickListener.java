/*
 * Dials the hotline shown in AboutFragment when it is tapped. The tap is tracked as an analytics
 * event even when no call follows, and the number dialed is the trimmed text of the hotline view,
 * so changing that text changes the number.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.util.SystemUtils;

class HotlineClickListener implements View.OnClickListener {

	final AboutFragment fragment;

	HotlineClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UmengConfig
				.trackEventById(R.string.umeng_event_me_setting_about_us_hot_line);
		// A call is made only while MainActivity is alive and getActivity() is not null.
		if(MainActivity.isActivityAlive){
			fragment.context = fragment.getActivity();
			if (fragment.context != null) {
				String phone = fragment.hotlinePhone.getText().toString().trim();
				SystemUtils.callPhone(fragment.context, phone);
		}}
	}
}
