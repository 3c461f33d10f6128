/*
 * Maps a city's index key to a fast-scroll section and to a heading. Sections are ordered locate
 * label, hot label, A to Z, then other; getSectionIndex looks only at the key's first character,
 * and getSectionTitle replaces the three special labels with localized strings.
 */
package com.drarinor.violation.mini.manage.ui.city;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactSortConstants;

import java.util.List;

public class CityIndexer extends ContactSortConstants {
	public static final String LOCATE_MARK = "@";
	public static final String HOT_LABEL = "热门";
	
	public CityIndexer(List<ContactListItem> list) {
		super(list);
		
		String[] sections = new String[] { LOCATE_LABEL, HOT_LABEL, "A", "B",
				"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
				"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
				OTHER_LABEL };
 
		setSections(sections);
		setItems(list);
	}

	@Override
	public int getSectionIndex(String value) {

		if (value == null) {
			return OTHER_INDEX;
		}

		String key = value.trim();
		if (key.length() == 0) {
			return OTHER_INDEX;
		}
		
		// Only the upper-cased first character counts, and an '@' prefix from a hot-city copy is
		// sent to the hot section: '@beijing' gives index 1, 'beijing' gives 'B' at index 3, '3d'
		// falls to OTHER_INDEX.
		key = String.valueOf(key.charAt(0)).toUpperCase();
		if(LOCATE_MARK.equals(key)){
			key = HOT_LABEL;
		}

		String section = null;
		for (int i = 0, n = sections.length; i < n; i++) {
			section = sections[i];
			if (section.equals(key)) {
				return i;
			}
		}

		return OTHER_INDEX;
	}
	
	@Override
	public String getSectionTitle(String label) {
		int index = getSectionIndex(label);
		String title = sections[index];
		if(LOCATE_LABEL.equals(title)){
			title = MainApplication.getString2(R.string.citylist_cur_locate);
		}else if(OTHER_LABEL.equals(title)){
			title = MainApplication.getString2(R.string.other);
		}else if(HOT_LABEL.equals(title)){
			title = MainApplication.getString2(R.string.citylist_hot_city);
		}
		return title;
	}
}
