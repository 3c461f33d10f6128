/*
 * Looks up the AppSettingModel whose code equals the wen_shu_dai_jiao_entry_lable string resource.
 * It searches the model lists for ids "32", "31" and "10" in that order and stops after the first
 * list that has a match. It returns null when no list has one.
 */
package com.drarinor.violation.mini.manage.common.manager;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.AppSettingModel;
import com.drarinor.violation.mini.manage.model.manager.AppSettingModelManager;

import java.util.List;

/**
 * 查找模块入口
 *
 */
public class EntryModelFinder {

	public static AppSettingModel findEntryModel() {
		AppSettingModel entryModel = null;// 入口

		String entryLabel = MainApplication
				.getString2(R.string.wen_shu_dai_jiao_entry_lable);
		List<AppSettingModel> modelList = null;
		boolean hasEntry = false;

		modelList = AppSettingModelManager
				.getModelByModelId("32");

		// There is no break, so if several models match, the last one in the list is kept.
		for (AppSettingModel model : modelList) {
			if (entryLabel.equals(model.getCode())) {
				entryModel = model;
				hasEntry = true;
			}
		}

		if (!hasEntry) {
			modelList = AppSettingModelManager
					.getModelByModelId("31");

			for (AppSettingModel model : modelList) {
				if (entryLabel.equals(model.getCode())) {
					entryModel = model;
					hasEntry = true;
				}
			}
		}

		if (!hasEntry) {
			modelList = AppSettingModelManager
					.getModelByModelId("10");
			for (AppSettingModel model : modelList) {
				if (entryLabel.equals(model.getCode())) {
					entryModel = model;
					hasEntry = true;
				}
			}
		}

		return hasEntry ? entryModel : null;
	}
}
