/*
 * Static lookup from two-digit weather code strings to Chinese condition descriptions, filled once
 * when the class loads and shared by every caller. Codes below 10 carry a leading zero, so "4"
 * misses where "04" hits, and get returns null for any code not listed.
 */
package com.drarinor.violation.mini.manage.widget.weather.forcastf;

import java.util.HashMap;
import java.util.Map;

/**
 * 天气编码对应的天气描述
 */
public class WeatherCodeMap {
	/**
	 * Public and mutable, so a put anywhere changes the table for every reader.
	 */
	public static Map<String, String> weatherCodeMap = new HashMap<String, String>();
	static {
		// Codes 00 to 31 are contiguous; beyond them only 53 and 99 exist, so 32 to 52 and 54 to
		// 98 have no entry.
		weatherCodeMap.put("00", "晴");
		weatherCodeMap.put("01", "多云");
		weatherCodeMap.put("02", "阴");
		weatherCodeMap.put("03", "阵雨");
		// These descriptions use the characters WeatherUtils.getWeatherIcon tests for; 雷阵雨 reaches
		// placeholderIcon4 through its 阵雨 test.
		weatherCodeMap.put("04", "雷阵雨");
		weatherCodeMap.put("05", "雷阵雨伴有冰雹");
		weatherCodeMap.put("06", "雨夹雪");
		weatherCodeMap.put("07", "小雨");
		weatherCodeMap.put("08", "中雨");
		weatherCodeMap.put("09", "大雨");
		weatherCodeMap.put("10", "暴雨");
		weatherCodeMap.put("11", "大暴雨");
		weatherCodeMap.put("12", "特大暴雨");
		weatherCodeMap.put("13", "阵雪");
		weatherCodeMap.put("14", "小雪");
		weatherCodeMap.put("15", "中雪");
		weatherCodeMap.put("16", "大雪");
		weatherCodeMap.put("17", "暴雪");
		weatherCodeMap.put("18", "雾");
		weatherCodeMap.put("19", "冻雨");
		weatherCodeMap.put("20", "沙尘暴");
		weatherCodeMap.put("21", "小到中雨");
		weatherCodeMap.put("22", "中到大雨");
		weatherCodeMap.put("23", "大到暴雨");
		weatherCodeMap.put("24", "暴雨到大暴雨");
		weatherCodeMap.put("25", "大暴雨到特大暴雨");
		weatherCodeMap.put("26", "小到中雪");
		weatherCodeMap.put("27", "中到大雪");
		weatherCodeMap.put("28", "大到暴雪");
		weatherCodeMap.put("29", "浮尘");
		weatherCodeMap.put("30", "扬沙");
		weatherCodeMap.put("31", "强沙尘暴");
		weatherCodeMap.put("53", "霾");
		weatherCodeMap.put("99", "无");
	}
}
