package com.drarinor.violation.mini.manage.widget.pinyin;

/**
 * Pinyin of a name, the same as PinyinConverter gives.
 */
public class PinyinUtil {

	public static String getPinyin(String text) {
		return PinyinConverter.getPinyin(text);
	}
}
