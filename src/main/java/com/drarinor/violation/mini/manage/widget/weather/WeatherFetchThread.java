/*
 * Background thread started by WeatherUtils.getWeather. It queries one city's forecast off the UI
 * thread, stamps the requested city name on the parsed result, and hands it to
 * WeatherUtils.notifyCallback so the callback fires on the activity's UI thread.
 */
package com.drarinor.violation.mini.manage.widget.weather;

import android.app.Activity;

import com.drarinor.violation.mini.manage.http.network.WeatherNetManager;
import com.drarinor.violation.mini.manage.widget.weather.forcastf.ForcastFResult;

class WeatherFetchThread extends Thread {
    private final String cityName;
    private final Activity activity;
    private final WeatherUtils.GetWeatherCallback callback;

    WeatherFetchThread(String cityName, Activity activity, WeatherUtils.GetWeatherCallback callback) {
        this.cityName = cityName;
        this.activity = activity;
        this.callback = callback;
    }

    public void run() {
        ForcastFResult fResult = WeatherNetManager.queryCityWeather(cityName);

        // A null query result produces no callback at all, so the caller receives neither
        // SUCCESSED nor FAILED for that request.
        if (fResult != null) {
            // The city comes from the request so the callback can tell which city this forecast
            // belongs to.
            fResult.setCity(cityName);
            WeatherUtils.notifyCallback(activity, WeatherUtils.GetWeatherCallback.Status.SUCCESSED, callback, fResult);
        }
    }
}
