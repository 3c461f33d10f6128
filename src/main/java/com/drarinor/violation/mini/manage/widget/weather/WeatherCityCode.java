package com.drarinor.violation.mini.manage.widget.weather;

import java.io.Serializable;

/**
 * One line of the weather city table: the weather code of a city and its name.
 */
public class WeatherCityCode implements Serializable {

	/**
	 * Fixed so instances serialized earlier still read after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String cityCode;
	private String cityName;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
