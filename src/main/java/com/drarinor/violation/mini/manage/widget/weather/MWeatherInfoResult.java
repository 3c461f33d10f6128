/*
 * Wrapper whose single weatherinfo field matches the top-level JSON object that
 * WeatherService.fetchWeatherInfo parses with Gson; the field stays null if that key is absent.
 */
package com.drarinor.violation.mini.manage.widget.weather;

import java.io.Serializable;

/**
 * 获取天气信息结果类
 */
public class MWeatherInfoResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private MWeatherInfo weatherinfo;

	public MWeatherInfo getWeatherinfo() {
		return weatherinfo;
	}

	public void setWeatherinfo(MWeatherInfo weatherinfo) {
		this.weatherinfo = weatherinfo;
	}
	
}
