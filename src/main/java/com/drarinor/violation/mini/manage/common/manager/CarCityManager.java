/*
 * Answers province and city lookups on the Condition held by ProvinceManager, ordered by the
 * provinces string-array resource. Each public lookup builds a new instance whose constructor
 * reorders the list returned by condition.getProvinces() in place. When that list is null or
 * empty, getProvinces parses the bundled car_city raw JSON with Gson and hands the result to
 * ProvinceManager.resetCondiction. The search methods scan in list order and return the first
 * match or null.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.Condition;
import com.drarinor.violation.mini.manage.model.Province;
import com.drarinor.violation.mini.manage.model.entity.City;
import com.drarinor.violation.mini.manage.model.manager.ProvinceManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区信息管理
 *
 */
public class CarCityManager {

	private static final String TAG = "ConditionManager";
	private static CarCityManager instance = null;
	private Condition condition = ProvinceManager.getCondition();

	public CarCityManager() {
		sortProvinces();
	}

	/**
	 * Example: array [B, A] and provinces with prefixes A, C, B end up as B, A, C; a prefix must
	 * equal an array entry exactly to be moved forward.
	 */
	private void sortProvinces() {
		List<Province> provinces = condition.getProvinces();
		ArrayList<String> list = new ArrayList<String>();
		String[] names = MainApplication.getInstance().getResources().getStringArray(R.array.provinces);
		for (String name : names) {
			list.add(name);
		}
		// 先按资源中的省份顺序排列，其余省份追加在后
		ArrayList<Province> sorted = new ArrayList<Province>();
		for (String province : list) {
			for (Province p : provinces) {
				if (p.getProvincePrefix().equals(province)) {
					sorted.add(p);
					break;
				}
			}
		}
		for (Province p : provinces) {
			if (!sorted.contains(p)) {
				sorted.add(p);
			}
		}
		// 排序
		provinces.clear();
		// Clearing and refilling keeps the same list object, so any other holder of that list sees
		// the new order too.
		provinces.addAll(sorted);
	}

	private static CarCityManager getInstance() {
		// Read afresh on each call: provinces saved by LoadCityDataTask after an earlier call must show.
		instance = new CarCityManager();
		return instance;
	}

	public static List<Province> getProvinces() {
		List<Province> provinces = getInstance().condition.getProvinces();
		if (provinces == null || provinces.size() == 0) {
			provinces = loadProvincesFromRaw();
		}
		return provinces;
	}

	/**
	 * Returns a new list with the cities of the first province whose ID equals provinceId, or an
	 * empty list when none matches; it reads the Condition directly, without getProvinces'
	 * fallback to the raw resource.
	 */
	public static ArrayList<City> getCities(String provinceId) {
		CarCityManager instance = CarCityManager.getInstance();
		ArrayList<City> cities = new ArrayList<City>();
		for (Province province : instance.condition.getProvinces()) {
			if (province.getProvinceID().equals(provinceId)) {
				cities.addAll(province.getCities());
				break;
			}
		}
		return cities;
	}

	/**
	 * Example: for input XA, a city prefixed X matches through the single-character comparison, a
	 * city prefixed XA through the whole-string one, and whichever comes first in province and
	 * city order is returned.
	 */
	public static City findCityByCarNumberPrefix(String carNumberPrefix) {
		for (Province province : getProvinces()) {
			// 前缀只有一个字时只比较车牌首字
			for (City city : province.getCities()) {
				if (city.getCarNumberPrefix().length() == 1) {
					if (city.getCarNumberPrefix().equals(carNumberPrefix.substring(0, 1))) {

						return city;
					}
				} else {
					if (city.getCarNumberPrefix().equals(carNumberPrefix)) {

						return city;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Walks the cities in order and returns the first whose prefix is a single character or
	 * contains carNumberPrix; any exception is logged and gives null.
	 */
	public static City findCityInProvince(Province province, String carNumberPrix) {
		try {
			for (City city : province.getCities()) {
				if (city.getCarNumberPrefix().length() == 1) {
					return city;
				}
				if (city.getCarNumberPrefix().contains(carNumberPrix)) {
					return city;
				}
			}
		} catch (Exception e) {
			LogUtil.error("", e);
		}
		return null;
	}

	/**
	 * Matches by substring: name X returns the first province holding a city whose name contains
	 * X, and an empty or null name returns null before scanning.
	 */
	public static Province findProvinceByCityName(List<Province> provinces, String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		try {
			for (Province province : provinces) {
				for (City city : province.getCities()) {
					if (city.getCityName().contains(name)) {
						return province;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error("", e);
		}

		return null;
	}

	public static Province findProvinceByPrefix(List<Province> provinces, char prefix) {
		try {
			for (Province province : provinces) {
				// The char becomes a one-character string so contains can test it against each
				// province prefix.
				if (province.getProvincePrefix().contains("" + prefix)) {
					return province;
				}
			}
		} catch (Exception e) {
			LogUtil.error("", e);
		}
		return null;
	}

	private static ArrayList<Province> loadProvincesFromRaw() {
		ArrayList<Province> provinces;
		// new String(byte[]) decodes the raw bytes with the platform default charset, and the
		// ProvinceListType token lets Gson build a typed ArrayList of Province.
		String provinceStr = new String(SystemUtils.readRawResource(MainApplication.getInstance(), R.raw.car_city));
		provinces = new Gson().fromJson(provinceStr, new ProvinceListType().getType());

		// A null parse yields an empty list that is not stored; only a parsed list replaces the
		// Condition through ProvinceManager.resetCondiction.
		if (provinces == null) {
			provinces = new ArrayList<Province>();
		} else {
			ProvinceManager.resetCondiction(new Condition(provinces));
		}
		return provinces;
	}
}
