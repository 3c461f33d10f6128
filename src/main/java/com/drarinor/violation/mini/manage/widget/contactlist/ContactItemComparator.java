package com.drarinor.violation.mini.manage.widget.contactlist;

import java.util.Comparator;

/**
 * Sorts rows in section order: the located row first, then keys starting with "@" (just before A)
 * and A to Z, then every other key. Within a group the keys compare without regard to case.
 */
public class ContactItemComparator implements Comparator<ContactListItem> {

	@Override
	public int compare(ContactListItem lhs, ContactListItem rhs) {
		String left = sortKey(lhs.getDisplayName());
		String right = sortKey(rhs.getDisplayName());
		int result = group(left) - group(right);
		return result != 0 ? result : left.compareTo(right);
	}

	private static String sortKey(String key) {
		// A null name sorts as "", which falls in the last group.
		return key == null ? "" : key.trim().toUpperCase();
	}

	private static int group(String key) {
		// Compared after trim and toUpperCase, so the label must read the same in upper case.
		if (ContactSortConstants.LOCATE_LABEL.equals(key)) {
			return 0;
		}
		// '@' is the character just before 'A'; digits and "#" go to group 2.
		if (key.length() > 0 && key.charAt(0) >= '@' && key.charAt(0) <= 'Z') {
			return 1;
		}
		return 2;
	}
}
