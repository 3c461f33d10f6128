package com.drarinor.violation.mini.manage.widget.weather.forcastf;

import java.io.Serializable;

/**
 * City part ("c") of the forecast reply; the field names are the JSON keys.
 */
public class WeatherC implements Serializable {

	/**
	 * Fixed so instances serialized earlier still read back after fields change, instead of
	 * failing the version check.
	 */
	private static final long serialVersionUID = 1L;

	/** Weather code of the area. */
	private String c1;
	/** Area name. */
	private String c3;
	/** City name. */
	private String c5;
	/** Province name. */
	private String c7;

	@Override
	public String toString() {
		return "WeatherC [c1=" + c1 + ", c3=" + c3 + ", c5=" + c5 + ", c7=" + c7 + "]";
	}
}
