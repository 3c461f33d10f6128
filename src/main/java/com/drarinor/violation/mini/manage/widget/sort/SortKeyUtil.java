package com.drarinor.violation.mini.manage.widget.sort;

import com.drarinor.violation.mini.manage.widget.pinyin.PinyinConverter;

/**
 * Sort keys that order Chinese text by its pinyin.
 */
public class SortKeyUtil {

	/**
	 * The pinyin of the text in lower case, so comparing keys sorts the text alphabetically by
	 * pinyin; null gives "".
	 */
	public static String getSortKey(String text) {
		return PinyinConverter.getPinyin(text);
	}
}
