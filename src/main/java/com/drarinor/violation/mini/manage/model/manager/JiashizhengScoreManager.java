/*
 * Static helpers keep the cached licence score records in JiashizhengScoreDao, replacing the whole
 * table on save and reading or clearing all rows.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.JiashizhengScoreDao;
import com.drarinor.violation.mini.manage.model.JiashizhengScore;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class JiashizhengScoreManager {
	private static final String Tag = "JiashizhengScoreManager";

	/**
	 * 设置驾驶证记分周期和记分周期
	 */
	public static boolean setJiashizhengScore(List<JiashizhengScore> jiashizhengScore) {
		boolean result = false;
		// Null input returns false and leaves the table untouched.
		if (null != jiashizhengScore) {
			try {
				JiashizhengScoreDao.getInstance().clearTable(JiashizhengScore.class);
			} catch (Exception e) {
				LogUtil.error(Tag, "A Exception accur when deleteJiashizhengScore() by ormlite", e);
				// If clearing fails, nothing is inserted and false is returned.
				return result;
			}

			try {
				// If createAll throws after the clear succeeded, the table is left empty and false
				// is returned.
				JiashizhengScoreDao.getInstance().createAll(jiashizhengScore);
				result = true;
			} catch (Exception e2) {
				LogUtil.error(Tag, "A Exception accur when setJiashizhengScore() by ormlite", e2);
				return result;
			}
		}

		return result;
	}

	/**
	 * 获取驾驶证记分周期和记分周期
     */
	public static List<JiashizhengScore> getJiashizhengScore() {
		List<JiashizhengScore> jiashizhengScore = new ArrayList<JiashizhengScore>();
		try {
			// The DAO result is returned as it is; the empty list above is returned only when
			// queryAll throws.
			jiashizhengScore = JiashizhengScoreDao.getInstance().queryAll(JiashizhengScore.class);
		} catch (Exception e) {
			LogUtil.error(Tag, "A Exception accur when setJiashizhengScore() by ormlite", e);
			return jiashizhengScore;
		}
		return jiashizhengScore;
	}
	
	public static void deleteAllJiashizhengScore() {
		try {
			JiashizhengScoreDao.getInstance().clearTable(JiashizhengScore.class);
		} catch (Exception e) {
			LogUtil.error(Tag, "A Exception accur when deleteAllJiashizhengScore() by ormlite", e);
		}
	}
}
