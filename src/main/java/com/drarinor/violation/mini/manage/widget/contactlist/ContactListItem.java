package com.drarinor.violation.mini.manage.widget.contactlist;

/**
 * One row of the indexed list.
 */
public interface ContactListItem {

	/**
	 * The key the list is sorted and indexed by, usually the pinyin of the name; its first
	 * character picks the section.
	 */
	String getDisplayName();

	/**
	 * The name shown on the row.
	 */
	String getCityName();
}
