/*
 * Static helpers manage the cached vehicles linked to a driving licence, keyed by the
 * jia_shi_zheng_id column in JiaShiZhengCarDao. Saving replaces all vehicles of one licence inside
 * a single transaction. Reads return a fresh list of one licence's vehicles, and the table can be
 * emptied or one licence's rows removed. Errors are logged and reported as false or an empty list
 * rather than thrown.
 */
package com.drarinor.violation.mini.manage.model.manager;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.dao.JiaShiZhengCarDao;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZhengCar;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class JiaShiZhengCarManager {

	public static final String TAG = "JiaShiZhengCarManager";

	/**
	 * 保存或更新驾驶证车辆
	 */
	public static boolean saveOrUpdateJiaShiZheng(final List<JiaShiZhengCar> jiaShiZhengCarList) {
		// A null or empty list returns false without touching the database.
		boolean result = false;
		if (jiaShiZhengCarList != null && jiaShiZhengCarList.size() > 0) {
			try {
				// executeInTransaction runs the delete and the inserts together, and its Object
				// result is cast back to the Boolean that the callable returns.
				result = (Boolean) JiaShiZhengCarDao.getInstance().executeInTransaction(new Callable<Object>() {

					@Override
					public Object call() throws Exception {
						Map<String, Object> map = new HashMap<String, Object>();
						// The licence id comes from the first element only, so every element is
						// expected to share it; all existing rows for that id are deleted before
						// inserting.
						map.put("jia_shi_zheng_id", jiaShiZhengCarList.get(0).getJiaShiZhengId());
						List<JiaShiZhengCar> oldJiaShiZhengCarList = JiaShiZhengCarDao.getInstance().queryByFieldValues(map,JiaShiZhengCar.class);
						int nFlag = -1;
						// if ormlite contain old data,delete old data first
						if (oldJiaShiZhengCarList != null && oldJiaShiZhengCarList.size() > 0) {
							nFlag = JiaShiZhengCarDao.getInstance().deleteAll(oldJiaShiZhengCarList, JiaShiZhengCar.class);
						}
						for (JiaShiZhengCar jiaShiZhengCar : jiaShiZhengCarList) {
							// nFlag ends as the last create2 result, so success reflects the final
							// insert; for example, three cars whose last insert returns 1 give
							// true.
							nFlag = JiaShiZhengCarDao.getInstance().create2(jiaShiZhengCar);
						}
						return nFlag > 0 ? true : false;
					}
				});
			} catch (SQLException e) {
				result = false;
				LogUtil.error(TAG, "save or update JiaShiZhengCar by ormlite", e);
			} catch (Exception e) {
				result = false;
				LogUtil.error(TAG, "save or update JiaShiZhengCar by ormlite", e);
			}
		}
		return result;
	}

	/**
	 * 根据驾驶证ID获取驾驶证车辆列表
	 */
	public static  List<JiaShiZhengCar> getCarByJiaShiZhengId(String jiaShiZhengId) {
		// Matches are copied into a new list, so callers get an empty list, not null, for a blank
		// id, no rows or an error.
		List<JiaShiZhengCar> list = new ArrayList<JiaShiZhengCar>();
		if (!TextUtils.isEmpty(jiaShiZhengId)) {
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("jia_shi_zheng_id", jiaShiZhengId);
				List<JiaShiZhengCar> cars = JiaShiZhengCarDao.getInstance().queryByFieldValues(map,JiaShiZhengCar.class);
				if (cars != null) {
					list.addAll(cars);
				}
			} catch (SQLException e) {
				LogUtil.error(TAG, "Fail to get JiaShiZhengCar with " + jiaShiZhengId + "by use ormlite", e);
			} catch (Exception e) {
				LogUtil.error(TAG, "An error occur in JiaShiZhengCar("+jiaShiZhengId+")", e);
			}
		}
		return list;
	}

	/**
	 * 清空数据表
	 */
	public static boolean ClearShiZhengCarTable() {
		boolean result = false;
		try {
			// result turns true only if clearTable returns without throwing.
			JiaShiZhengCarDao.getInstance().clearTable(JiaShiZhengCar.class);
			result = true;
		} catch (SQLException e) {
			LogUtil.error(TAG, e);
		} catch (Exception e) {
			LogUtil.error(TAG, e);
		}
		return result;
	}

	/**
	 * 删除ID对应全部数据
	 */
	public static boolean deleteJiaShiZhengById(final String jiaShiZhengCarId) {
		// A blank id returns false with no database call.
		boolean result = false;
		if (!TextUtils.isEmpty(jiaShiZhengCarId)) {
			try {
				result = (Boolean) JiaShiZhengCarDao.getInstance().executeInTransaction(new Callable<Object>() {

					@Override
					public Object call() throws Exception {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("jia_shi_zheng_id", jiaShiZhengCarId);
						List<JiaShiZhengCar> jiaShiZhengCarList = JiaShiZhengCarDao.getInstance().queryByFieldValues(map,JiaShiZhengCar.class);
						int nFlag = -1;
						// if ormlite contain old data,delete data
						if (jiaShiZhengCarList != null && jiaShiZhengCarList.size() > 0) {
							nFlag = JiaShiZhengCarDao.getInstance().deleteAll(jiaShiZhengCarList, JiaShiZhengCar.class);
						}
						// True only when deleteAll reports more than zero rows, so a licence with
						// no vehicle rows yields false even though nothing failed.
						return nFlag > 0 ? true : false;
					}
				});
			} catch (SQLException e) {
				result = false;
				LogUtil.error(TAG, "save or update JiaShiZhengCar by ormlite", e);
			} catch (Exception e) {
				result = false;
				LogUtil.error(TAG, "save or update JiaShiZhengCar by ormlite", e);
			}
		}
		return result;
	}
}
