/*
 * Turns the bundled CityData.txt asset into the entries of the city picker. loadCityData parses
 * the JSON array with Gson into name/value maps, and buildCityList makes one CityItem per city
 * keyed by its pinyin, plus an '@'-prefixed copy for each hot city so it indexes under the hot
 * section. When the passed-in city is found, a further copy keyed by CityIndexer.LOCATE_LABEL is
 * appended. Per-city entries whose name equals currentCity carry the flag that the adapter shows
 * as the GPS mark.
 */
package com.drarinor.violation.mini.manage.ui.city;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.util.file.CacheDirectory;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;
import com.drarinor.violation.mini.manage.widget.pinyin.PinyinConverter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityData {

	/**
	 * 构建城市列表：热门城市以"@"前缀再加入一次，传入的城市另以定位分组加入
	 */
	public static List<ContactListItem> buildCityList(String loggedInCity,
			String currentCity) {
		List<Map<String, String>> arr = loadCityData();
		List<ContactListItem> list = new ArrayList<ContactListItem>();
		for (Map item : arr) {
			String cityName = (String) item.get("Name");
			// The area code gets a leading zero, so AreaCode 10 becomes 010.
			String areaCode = String.format("0%s", item.get("AreaCode"));
			String cityCode = String.valueOf(item.get("ID"));
			boolean isFlagged = cityName.equals(currentCity);
			if ("1".equals(item.get("IsHot"))) {
				list.add(new CityItem(cityName, String.format("@%s",
						PinyinConverter.getPinyin(cityName, true)), areaCode, cityCode, isFlagged));
			}
			list.add(new CityItem(cityName, PinyinConverter.getPinyin(cityName, true),
					areaCode, cityCode, isFlagged));
		}

		if (!TextUtils.isEmpty(loggedInCity)) {
			CityItem city = findCityByName(list, loggedInCity);
			if (city != null) {
				CityItem item = new CityItem(city.getNickName(),
						CityIndexer.LOCATE_LABEL, city.getAreaCode(),
						city.getCityCode(), city.getFlag());
				if (loggedInCity.equals(currentCity)) {
					item.setFlag(true);
				} else {
					item.setFlag(false);
				}
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * The loop does not stop at a match, so the last entry with the name wins; for a hot city that
	 * is the plain entry, added after its '@' copy.
	 */
	private static CityItem findCityByName(List<ContactListItem> list,
			String cityName) {
		CityItem result = null;
		for (ContactListItem item : list) {
			if (cityName.equals(((CityItem) item).getNickName())) {
				result = (CityItem) item;
			}
		}
		return result;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static List<Map<String, String>> loadCityData() {
		ArrayList<Map<String, String>> listData = new ArrayList<Map<String, String>>();
		String jsonString = CacheDirectory.readAssetText("CityData.txt");
		Gson gson = new Gson();
		// The empty list only supplies the raw ArrayList class as Gson's target type, so element
		// types are not checked here, which is why the warnings are suppressed.
		List<Map<String, String>> list = gson.fromJson(jsonString,
				listData.getClass());
		return list;
	}

}
