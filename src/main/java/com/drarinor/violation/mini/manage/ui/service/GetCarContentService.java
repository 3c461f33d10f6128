package com.drarinor.violation.mini.manage.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drarinor.violation.mini.manage.common.task.AllCarsViolationTask;
import com.drarinor.violation.mini.manage.common.task.LoadAppSettingTask;
import com.drarinor.violation.mini.manage.common.task.LoadCarListTask;

/**
 * 后台获取车辆内容：车辆列表、所有车辆的违章，或启动时的全部刷新（应用配置、车辆、违章）。
 * The extra "command" picks the work; the tasks post the event named by the extra "event" when
 * they end, and the settings load posts "100000".
 */
public class GetCarContentService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An unknown or missing command starts no work.
		String command = intent.getStringExtra("command");
		// A missing "event" becomes an empty string, so the tasks never get null as the event
		// name.
		String event = intent.hasExtra("event") ? intent.getStringExtra("event") : "";
		boolean isAutoRefresh = intent.getBooleanExtra("isAutoRefresh", false);
		if ("getCarList".equals(command)) {
			new LoadCarListTask().execute(event);
		} else if ("getTotalViolationList".equals(command)) {
			new AllCarsViolationTask(isAutoRefresh).execute(event);
		} else if ("getCarContentService".equals(command)) {
			// AsyncTask.execute runs these one after another: settings, then cars, then violations.
			new LoadAppSettingTask(null, this, "100000").execute();
			new LoadCarListTask().execute(event);
			new AllCarsViolationTask(isAutoRefresh).execute(event);
		}
		// The service is not recreated after its process is killed, so a refresh lost that way
		// waits for the next start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
