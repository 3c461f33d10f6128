package com.drarinor.violation.mini.manage.widget.contactlist;

import java.util.List;

/**
 * Section index of the list: the section names and which section each row key belongs to. The
 * default sections are A to Z and then "other"; subclasses set their own with setSections.
 * Positions are worked out from the current content of the list, so rows added or removed in place
 * are seen at once.
 */
public class ContactSortConstants {

	/** Key of the row for the located city, and the name of its section. */
	public static final String LOCATE_LABEL = "定";
	/** Name of the section for keys that start with no letter. */
	public static final String OTHER_LABEL = "#";
	/** Sort letter and key of entries that belong to no letter, such as the "other" brand. */
	public static final String OTHER_SORT_LETTER = "#";

	protected String[] sections;
	/** Index of OTHER_LABEL in sections, or the last section when it is missing. */
	protected int OTHER_INDEX;
	private List<ContactListItem> items;

	public ContactSortConstants(List<ContactListItem> list) {
		// 27 entries: A to Z at 0 to 25 and OTHER_LABEL at 26, so OTHER_INDEX is 26.
		String[] letters = new String[27];
		for (int i = 0; i < 26; i++) {
			letters[i] = String.valueOf((char) ('A' + i));
		}
		letters[26] = OTHER_LABEL;
		setSections(letters);
		setItems(list);
	}

	public void setSections(String[] sections) {
		this.sections = sections;
		// Defaults to the last section; with OTHER_LABEL listed twice the later one wins.
		OTHER_INDEX = sections.length - 1;
		for (int i = 0; i < sections.length; i++) {
			if (OTHER_LABEL.equals(sections[i])) {
				OTHER_INDEX = i;
			}
		}
	}

	public void setItems(List<ContactListItem> list) {
		this.items = list;
	}

	public String[] getSections() {
		return sections;
	}

	/**
	 * Section of a row key: its first letter, or the other section.
	 */
	public int getSectionIndex(String value) {
		if (value == null || value.trim().length() == 0) {
			return OTHER_INDEX;
		}
		// Only the first character counts: "beijing" gives "B", section 1. With the default
		// sections a LOCATE_LABEL key falls in the other section.
		String key = String.valueOf(value.trim().charAt(0)).toUpperCase();
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].equals(key)) {
				return i;
			}
		}
		return OTHER_INDEX;
	}

	/**
	 * Header text shown above the first row of a key's section.
	 */
	public String getSectionTitle(String label) {
		return sections[getSectionIndex(label)];
	}

	public int getSectionForPosition(int position) {
		if (items == null || position < 0 || position >= items.size()) {
			// An out-of-range position gives section 0.
			return 0;
		}
		return getSectionIndex(items.get(position).getDisplayName());
	}

	/**
	 * First row of the section; an empty section gives the first row of a later one.
	 */
	public int getPositionForSection(int section) {
		if (items == null) {
			return 0;
		}
		for (int i = 0; i < items.size(); i++) {
			// ">=" relies on rows sorted by section. With no "C" row, asking for C gives the first
			// "D" row.
			if (getSectionForPosition(i) >= section) {
				return i;
			}
		}
		// No row at or after the section gives the last row; an empty list gives 0.
		return Math.max(items.size() - 1, 0);
	}

	public boolean isFirstItemInSection(int position) {
		return position == 0 || getSectionForPosition(position - 1) != getSectionForPosition(position);
	}
}
