package com.drarinor.violation.mini.manage.widget.weather;

import java.io.Serializable;

/**
 * Today's weather of a city as the forecast reply gives it; the field names are the JSON keys.
 */
public class MWeatherInfo implements Serializable {

	/**
	 * Fixed so instances serialized earlier still read after compatible changes. Renaming a field
	 * changes which JSON key fills it.
	 */
	private static final long serialVersionUID = 1L;

	private String city;
	/** Weather text, for example "小雨转晴". */
	private String weather1;
	/** Temperature range, for example "22℃~15℃". */
	private String temp1;
	/** Car wash index, for example "不宜". */
	private String index_xc;

	public String getCity() {
		return city;
	}

	public String getWeather1() {
		return weather1;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getIndex_xc() {
		return index_xc;
	}
}
