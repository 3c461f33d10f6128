/*
 * Static helpers manage cached driving licences in JiaShiZhengDao together with their vehicles,
 * which go through JiaShiZhengCarDao and JiaShiZhengCarManager. Saving updates or inserts the
 * licence row and rewrites its vehicles in one transaction, and reads attach the vehicle list to
 * each licence. Deleting removes the vehicles before the licence row. A reset clears every
 * vehicle, reinserts each licence's vehicles, then replaces the licence table. Failures are logged
 * and shown as false, -1, null or an empty list.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.JiaShiZhengCarDao;
import com.drarinor.violation.mini.manage.dao.JiaShiZhengDao;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZhengCar;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class JiaShiZhengManager {

	public static final String TAG = "JiaShiZhengManager";

	/**
	 * 保存或者更新驾驶证
	 */
	public static boolean saveOrUpdateJiaShiZheng(final JiaShiZheng jiaShiZheng) {
		// Null input returns false with no database work.
		boolean result = false;
		try {
			if (jiaShiZheng != null) {
				result = (Boolean) JiaShiZhengDao.getInstance().executeInTransaction(new Callable<Object>() {

					@Override
					public Object call() throws Exception {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("jia_shi_zheng_id", jiaShiZheng.getJiaShiZhengId());
						List<JiaShiZheng> jiaShiZhengList = JiaShiZhengDao.getInstance().queryByFieldValues(map,JiaShiZheng.class);
						// An existing row with the same licence id selects update2; otherwise
						// create2 inserts a new row.
						int nFlag = -1;
						// if ormlite contain old data,update data
						if (jiaShiZhengList != null && jiaShiZhengList.size() > 0) {
							nFlag = JiaShiZhengDao.getInstance().update2(jiaShiZheng);
						}else{
							nFlag = JiaShiZhengDao.getInstance().create2(jiaShiZheng);
						}
						Map<String, Object> jiashizhengCarmap = new HashMap<String, Object>();
						jiashizhengCarmap.put("jia_shi_zheng_id", jiaShiZheng.getJiaShiZhengId());
						List<JiaShiZhengCar> oldJiaShiZhengCarList = JiaShiZhengCarDao.getInstance().queryByFieldValues(jiashizhengCarmap,JiaShiZhengCar.class);
						// if ormlite contain old data,delete old data first
						if (jiaShiZhengList != null && jiaShiZhengList.size() > 0) {
							// Old vehicles are removed only when the licence row already existed,
							// judged by the earlier licence query rather than by whether old
							// vehicle rows were found.
							nFlag = JiaShiZhengCarDao.getInstance().deleteAll(oldJiaShiZhengCarList, JiaShiZhengCar.class);
						}

						// getJiaShiZhengCarList must return a non-null list here; nFlag becomes
						// the last vehicle insert's value, or keeps the earlier step's value when
						// the list is empty.
						for (JiaShiZhengCar jiaShiZhengCar : jiaShiZheng
								.getJiaShiZhengCarList()) {
							nFlag = JiaShiZhengCarDao.getInstance().create2(jiaShiZhengCar);
						}
						return nFlag > 0 ? true : false;
					}
				});
			}
		} catch (SQLException e) {
			result = false;
			LogUtil.error(TAG, "save or update JiaShiZheng by ormlite", e);
		} catch (Exception e) {
			result = false;
			LogUtil.error(TAG, "save or update JiaShiZheng by ormlite", e);
		}
		return result;
	}

	/**
	 * 根据驾驶证ID获取本地缓存
	 */
	public static JiaShiZheng getJiaShiZheng(String jiaShiZhengId) {
		// Stays null when no row matches or on error; only the first matching row is used.
		JiaShiZheng jiaShiZheng = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("jia_shi_zheng_id", jiaShiZhengId);
			List<JiaShiZheng> list = JiaShiZhengDao.getInstance().queryByFieldValues(map,JiaShiZheng.class);
			if (list != null && list.size() > 0) {
				jiaShiZheng = list.get(0);
				List<JiaShiZhengCar> cars = JiaShiZhengCarManager
						.getCarByJiaShiZhengId(jiaShiZheng.getJiaShiZhengId());
				// The vehicle list is set only when vehicles exist, so a licence without vehicles
				// keeps the list the entity already had.
				if (cars != null && cars.size() > 0) {
					jiaShiZheng.setJiaShiZhengCarList(cars);
				}
			}
		} catch (SQLException e) {
			LogUtil.error(TAG, "Fail to get JiaShiZheng with " + jiaShiZhengId + "by use ormlite", e);
		} catch (Exception e) {
			LogUtil.error(TAG, "An error occur in getJiaShiZheng("+jiaShiZhengId+")", e);
		}
		return jiaShiZheng;
	}
	
	public static int deleteJiaShiZheng(JiaShiZheng jiaShiZheng) {
		// jiaShiZheng must be non-null. Its vehicles are deleted first by licence id, ignoring
		// that call's result, then the licence row is deleted and delete2's value returned, or -1
		// on SQLException.
		int nFlag = -1;
		try {
			JiaShiZhengCarManager.deleteJiaShiZhengById(jiaShiZheng.getJiaShiZhengId());
			nFlag = JiaShiZhengDao.getInstance().delete2(jiaShiZheng);
		} catch (SQLException e) {
			LogUtil.error(TAG,"删除本地驾照缓存失败",e);
		}

		return nFlag;
	}

	/**
	 * 获取所有的驾驶证本地缓存
     */
	public static List<JiaShiZheng> getAllJiaShiZheng() {
		List<JiaShiZheng> jiaShiZhengs = null;
		try {
			jiaShiZhengs = JiaShiZhengDao.getInstance().queryAll(JiaShiZheng.class);

			// nIndex follows the iterator position, so get(nIndex) is the same element as
			// jiaShiZheng; for example, the third licence, at index 2, gets its own vehicles.
			Iterator<JiaShiZheng> iterator = jiaShiZhengs.iterator();
			int nIndex = 0;
			while (iterator.hasNext()) {
				JiaShiZheng jiaShiZheng = iterator.next();

				List<JiaShiZhengCar> cars = JiaShiZhengCarManager
						.getCarByJiaShiZhengId(jiaShiZheng.getJiaShiZhengId());
				if (cars != null && cars.size() > 0) {
					jiaShiZhengs.get(nIndex).setJiaShiZhengCarList(cars);
				}
				nIndex++;
			}
		} catch (SQLException e) {
			LogUtil.error(TAG, "Fail to get all jia shi zheng by use ormlite", e);
		}
		// After an SQLException from queryAll, an empty list is returned instead of null.
		if (jiaShiZhengs == null) {
			jiaShiZhengs = new ArrayList<JiaShiZheng>();
		}
		return jiaShiZhengs;
	}

	/**
	 * 重置本地驾驶证列表缓存
     */
	public static boolean resetAllRecords(List<JiaShiZheng> oldCars) {
		boolean result = true;
		// Order matters: the vehicle table is emptied first, then each licence's vehicles are
		// inserted, then the licence rows are replaced. The vehicle calls' boolean results are
		// ignored, so only an SQLException from replaceAll makes this return false.
		try {
			// delete all JiaShiZhengCar
			JiaShiZhengCarManager.ClearShiZhengCarTable();
			// insert new data
			for (JiaShiZheng zheng : oldCars) {
				// Each call deletes by the first vehicle's licence id and inserts that list; a
				// null or empty vehicle list is skipped by that method.
				JiaShiZhengCarManager.saveOrUpdateJiaShiZheng(zheng.getJiaShiZhengCarList());
			}

			JiaShiZhengDao.getInstance().replaceAll(JiaShiZheng.class,oldCars);
		} catch (SQLException e) {
			result = false;
			LogUtil.error(TAG, e);
		}
		return result;
	}
}
