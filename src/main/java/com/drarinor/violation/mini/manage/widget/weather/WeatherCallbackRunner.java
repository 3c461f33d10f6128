/*
 * Runnable that carries a callback, a status and a result across threads.
 * WeatherUtils.notifyCallback posts it with runOnUiThread, so onWeatherResult runs on the UI
 * thread with values fixed at construction.
 */
package com.drarinor.violation.mini.manage.widget.weather;

import com.drarinor.violation.mini.manage.widget.weather.forcastf.ForcastFResult;

class WeatherCallbackRunner implements Runnable {
	private final WeatherUtils.GetWeatherCallback callback;
	private final WeatherUtils.GetWeatherCallback.Status status;
	private final ForcastFResult result;

	WeatherCallbackRunner(WeatherUtils.GetWeatherCallback callback, WeatherUtils.GetWeatherCallback.Status status, ForcastFResult result) {
		this.callback = callback;
		this.status = status;
		this.result = result;
	}

	public void run() {
		callback.onWeatherResult(status, result);
	}
}
