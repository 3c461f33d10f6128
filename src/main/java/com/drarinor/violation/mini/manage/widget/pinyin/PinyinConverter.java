package com.drarinor.violation.mini.manage.widget.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns Chinese text into pinyin through pinyin4j.
 */
public class PinyinConverter {

	/**
	 * Shared by all calls; set up once in the static block below before any use.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	/**
	 * Readings in place names of the characters in the city data whose first pinyin4j reading is
	 * another: 重庆, 长沙, 长春, 厦门, 成都.
	 */
	private static final Map<Character, String> PLACE_READINGS = new HashMap<Character, String>();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as v.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
		PLACE_READINGS.put('重', "chong");
		PLACE_READINGS.put('长', "chang");
		PLACE_READINGS.put('厦', "xia");
		PLACE_READINGS.put('都', "du");
	}

	public static String getPinyin(String text) {
		return getPinyin(text, false);
	}

	/**
	 * Lower-case pinyin without tones, syllables joined with no space; for example "北京" gives
	 * "beijing". A character with several readings takes the first, or for a place name its reading
	 * in PLACE_READINGS; characters that are not Chinese are kept, in lower case. Null gives "".
	 */
	public static String getPinyin(String text, boolean isPlaceName) {
		StringBuilder result = new StringBuilder();
		if (text == null) {
			return "";
		}
		// Works per UTF-16 char, so a character outside the basic plane is kept as two lower-cased
		// halves.
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				// Gives null or no readings for characters pinyin4j does not know, which are then
				// kept as they are.
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format above is a valid combination, so this is not reached.
			}
			// Checked before the lookup result, so the place reading wins even when pinyin4j has
			// others.
			if (isPlaceName && PLACE_READINGS.containsKey(c)) {
				result.append(PLACE_READINGS.get(c));
			} else if (readings != null && readings.length > 0) {
				result.append(readings[0]);
			} else {
				result.append(Character.toLowerCase(c));
			}
		}
		return result.toString();
	}
}
