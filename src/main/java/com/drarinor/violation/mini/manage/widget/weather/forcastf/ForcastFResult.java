/*
 * Serializable container for a forecast response's c and f parts, plus a city name that
 * WeatherFetchThread sets from the requested city after the query returns.
 */
package com.drarinor.violation.mini.manage.widget.weather.forcastf;

import java.io.Serializable;

public class ForcastFResult implements Serializable{

	private static final long serialVersionUID = 1L;

	private WeatherC c;

	private WeatherF f;

	private String city;

	public WeatherC getC() {
		return c;
	}

	public void setC(WeatherC c) {
		this.c = c;
	}

	public WeatherF getF() {
		return f;
	}

	public void setF(WeatherF f) {
		this.f = f;
	}
	
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// city is left out of this text, so results for different cities can print the same.
		return "ForcastFResult [c=" + c + ", f=" + f + "]";
	}

}
