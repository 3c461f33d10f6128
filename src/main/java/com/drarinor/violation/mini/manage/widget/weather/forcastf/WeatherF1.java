package com.drarinor.violation.mini.manage.widget.weather.forcastf;

import java.io.Serializable;

/**
 * One day of the forecast list ("f1"); the field names are the JSON keys. The weather codes are
 * the keys of WeatherCodeMap.
 */
public class WeatherF1 implements Serializable {

	/**
	 * Fixed so a day serialized earlier still reads back after fields change; a computed value
	 * would change with them.
	 */
	private static final long serialVersionUID = 1L;

	/** Day weather code. */
	private String fa;
	/** Night weather code. */
	private String fb;
	/** Day temperature. */
	private String fc;
	/** Night temperature. */
	private String fd;
	/** Sunrise and sunset, "06:10|18:20". */
	private String fi;

	@Override
	public String toString() {
		return "WeatherF1 [fa=" + fa + ", fb=" + fb + ", fc=" + fc + ", fd=" + fd + ", fi=" + fi + "]";
	}
}
