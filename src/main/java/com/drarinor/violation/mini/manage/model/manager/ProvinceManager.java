/*
 * Stores the province data set: it looks up, adds and deletes single provinces by province_id and
 * loads all provinces into a Condition. It can also replace the whole set, writing each province's
 * cities with a link back to their province. Failures are logged and reported as -1, false or
 * empty objects.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.dao.CityDao;
import com.drarinor.violation.mini.manage.dao.ProvinceDao;
import com.drarinor.violation.mini.manage.model.Condition;
import com.drarinor.violation.mini.manage.model.Province;
import com.drarinor.violation.mini.manage.model.entity.City;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ProvinceManager {
	private static final String TAG = "ProvinceManager";

	/**
	 * 根据 provinceId 获取 province
	 */
	public static Province getProvinceByProvinceId(String provinceId) {
		Province province = null;
		Map<String, Object> fieldValues = new HashMap<>();
		fieldValues.put("province_id", provinceId);
		try {
			List<Province> provinces = ProvinceDao.getInstance()
					.queryByFieldValues(fieldValues, Province.class);
			if (null != provinces && provinces.size() > 0) {
				province = provinces.get(0);
			}
		} catch (SQLException e) {
			LogUtil.error(TAG, "A Exception occur when getProvinceByProvinceId by ormlite", e);
		}
		// Never returns null; a missing province or a failed query yields a new Province.
		return null == province ? new Province() : province;
	}

	/**
	 * 根据 provinceId 删除 province
	 */
	public static int deleteProvinceByProvinceId(final String provinceId) {
		int result = -1;
		try {
			result = ProvinceDao.getInstance().executeInTransaction(
					new Callable<Integer>() {

						@Override
						public Integer call() throws Exception {
							// When nothing matches, the empty Province from the lookup is passed
							// to delete2; -1 remains only when the transaction throws an
							// SQLException.
							Province oldProvince = getProvinceByProvinceId(provinceId);
							return ProvinceDao.getInstance().delete2(
									oldProvince);
						}
					});
		} catch (SQLException e) {
			LogUtil.error(TAG, "A Exception occur when deleteProvinceByProvinceId by ormlite", e);
		}
		return result;
	}

	// 在省份数据库中添加一条省份数据
	public static int addProvince(Province province) {
		int result = -1;
		try {
			// Returns create2's result, or -1 if it throws an SQLException.
			result = ProvinceDao.getInstance().create2(province);
		} catch (SQLException e) {
			LogUtil.error(TAG, "A Exception occur when addProvince by ormlite", e);
		}
		return result;
	}

	/**
	 * 获取全部省域
	 */
	public static Condition getCondition() {
		List<Province> provinces = null;
		try {
			provinces = ProvinceDao.getInstance().queryAll(Province.class);
		} catch (SQLException e) {
			LogUtil.error(TAG, "A Exception occur when get all provinces in getCondition() by ormlite", e);
		}
		// A failed query becomes an empty list, so the Condition always holds a list.
		if (null == provinces) {
			provinces = new ArrayList<Province>(0);
		}
		return new Condition(provinces);
	}

	/**
	 * 重置所有省域
	 */
	public static boolean resetCondiction(Condition condition) {
		boolean result = false;
		final List<Province> provinces = condition.getProvinces();
		if (null != provinces) {
			try {
				// Provinces are replaced first, then each city is inserted after its province is
				// set on it, so every city row refers to its parent. These steps run outside a
				// transaction; an exception stops at that point, is logged, and the method returns
				// false.
				ProvinceDao.getInstance().replaceAll(Province.class, provinces);
				for (Province eProvince : provinces) {
					Collection<City> cities = eProvince.getCities();
					if (null != cities) {
						for (City eCity : cities) {
							eCity.setProvince(eProvince);
							CityDao.getInstance().create2(eCity);
						}
					}
				}
				result = true;
			} catch (SQLException e) {
				LogUtil.error(TAG, "A Exception occur when resetTable by ormlite", e);
			} catch (Exception e) {
				LogUtil.error(TAG, "A Exception occur when resetTable by ormlite", e);
			}
		}
		return result;
	}

	/**
	 * 当数据库被清空后，会同时清空表的更新时间
	 */
	public static void resetOnTableDroped() {
		// Blanks the value stored under addCarPrinceUpdateTime through SPManager.
		SPManager.putString(MainApplication.getInstance(),
				"addCarPrinceUpdateTime", "");
	}
}
