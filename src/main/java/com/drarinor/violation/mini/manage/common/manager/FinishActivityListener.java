/*
 * Dialog button handler that finishes the held activity whichever button was pressed, because the
 * which argument is ignored.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	
	FinishActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
	

}
