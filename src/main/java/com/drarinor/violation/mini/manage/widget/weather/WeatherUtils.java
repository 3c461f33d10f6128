/*
 * Weather display helpers in two parts. getWeatherIcon maps Chinese condition text to one of nine
 * icon constants by keyword tests whose order decides the result. getWeather starts a
 * WeatherFetchThread only while the activity is usable; that thread calls notifyCallback, which
 * wraps the result in a WeatherCallbackRunner and posts it to the UI thread, where
 * GetWeatherCallback.onWeatherResult receives it.
 */
package com.drarinor.violation.mini.manage.widget.weather;

import android.app.Activity;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.widget.weather.forcastf.ForcastFResult;

/**
 * 用于天气显示的工具类
 */
public class WeatherUtils {

    /**
     * All nine icon constants refer to R.drawable.ic_logo, so the branches of getWeatherIcon
     * differ only in which constant they name, not in the drawable returned.
     */
    public static final int placeholderIcon1 = R.drawable.ic_logo;
    public static final int placeholderIcon2 = R.drawable.ic_logo;
    public static final int placeholderIcon3 = R.drawable.ic_logo;
    public static final int placeholderIcon4 = R.drawable.ic_logo;
    public static final int placeholderIcon5 = R.drawable.ic_logo;
    public static final int placeholderIcon6 = R.drawable.ic_logo;
    public static final int placeholderIcon7 = R.drawable.ic_logo;
    public static final int placeholderIcon8 = R.drawable.ic_logo;
    public static final int placeholderIcon9 = R.drawable.ic_logo;

    /**
     * 获取天气icon
     */
    @Deprecated
    public static final int getWeatherIcon(String weatherText) {
        // Text such as 小雨转晴 is cut before 转, so only the first condition, 小雨, picks the icon; if 转
        // is the first character the text becomes empty and the next check returns
        // placeholderIcon5.
        if(!TextUtils.isEmpty(weatherText) && weatherText.contains("转")) {
            weatherText = weatherText.substring(0, weatherText.indexOf("转"));
        }

        if(TextUtils.isEmpty(weatherText)) {
            return placeholderIcon5;
        }

        // Order matters: 晴 is tested first, so any text containing it wins; 雷阵雨 contains 雨 and 阵雨,
        // so it returns placeholderIcon4 from the rain branch before the 雷 branch is reached.
        if(!TextUtils.isEmpty(weatherText) && weatherText.contains("晴")) {
            return placeholderIcon3; // temp
        } else if(weatherText.contains("雨")) {
            if(weatherText.contains("小雨")) {
                return placeholderIcon1;
            } else if(weatherText.contains("阵雨")) {
                return placeholderIcon4;
            } else if (weatherText.contains("大雨")) {
                return placeholderIcon1;
            } else if(weatherText.contains("雨夹雪")) {
                return placeholderIcon2;
            }
        } else if(weatherText.contains("雪")) {
            if(weatherText.contains("小雪")) {
                return placeholderIcon2;
            } else  if(weatherText.contains("大雪")) {
                return placeholderIcon2;
            }
        } else if(weatherText.contains("阴") || weatherText.contains("云")) {
            // do nothing

        } else if(weatherText.contains("雷")) {
            return placeholderIcon4;
        }

        return placeholderIcon5; // temp
    }

    /**
     * 在后台线程获取城市天气，成功后在UI线程回调
     */
    public static void getWeather(Activity activity, GetWeatherCallback callback, String city) {
        // The fetch is skipped silently when the main activity is flagged dead, the activity is
        // null or finishing, or the callback is null; no callback is made in that case.
        if (MainActivity.isActivityAlive && activity != null && !activity.isFinishing() && callback != null) {
            new WeatherFetchThread(city, activity, callback).start();
        }
    }

    /**
     * activity must be non-null here; getWeather checks it before starting the thread that calls
     * this.
     */
    static void notifyCallback(final Activity activity, GetWeatherCallback.Status status, GetWeatherCallback callback, ForcastFResult fResult){
        activity.runOnUiThread(new WeatherCallbackRunner(callback, status, fResult));
    }

    public interface GetWeatherCallback {
        void onWeatherResult(Status status, ForcastFResult result);

        /**
         * WeatherFetchThread sends only SUCCESSED.
         */
        enum Status {
            GETTING,
            SUCCESSED,
            FAILED
        }
    }
}
