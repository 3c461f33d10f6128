package com.drarinor.violation.mini.manage.widget.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin through pinyin4j.
 */
public class PinyinConverter {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Lower-case pinyin without tones, syllables joined with no space; for example "北京" gives
	 * "beijing". A character with several readings takes the first; characters that are not Chinese
	 * are kept, in lower case. Null gives "".
	 */
	public static String getPinyin(String text) {
		StringBuilder result = new StringBuilder();
		if (text == null) {
			return "";
		}
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format above is a valid combination, so this is not reached.
			}
			if (readings != null && readings.length > 0) {
				result.append(readings[0]);
			} else {
				result.append(Character.toLowerCase(c));
			}
		}
		return result.toString();
	}
}
