/*
 * A click callback that takes no arguments.
 */
package com.drarinor.violation.mini.manage.ui.listener;

public interface ViewClickListener {
	public void onClick();
}
