/*
 * Serializable holder for what a weather display needs: an icon resource id, a
 * city-and-temperature line, the condition text, car-wash advice and the city.
 * WeatherService.getWeatherResult fills it through the setters from a parsed MWeatherInfo. The
 * four-argument constructor leaves city null.
 */
package com.drarinor.violation.mini.manage.widget.weather;

import java.io.Serializable;

public class WeatherResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Drawable resource id chosen by WeatherUtils.getWeatherIcon from the condition text.
	 */
	private int weatherImageResId; //天气图片
	private String weatherText;    //天气信息 例如 杭州 22℃
	private String weatherType;    //天气情况 例如 晴
	/**
	 * In getWeatherResult this is the wash index followed by 洗车.
	 */
	private String wash;		   //洗车情况
	private String city;		   //城市

	public WeatherResult() {
		super();
	}

    public WeatherResult(int weatherImageResId, String weatherText, String weatherType, String wash) {
        this.weatherImageResId = weatherImageResId;
        this.weatherText = weatherText;
        this.weatherType = weatherType;
        this.wash = wash;
    }

	public int getWeatherImageResId() {
		return weatherImageResId;
	}

	public void setWeatherImageResId(int weatherImageResId) {
		this.weatherImageResId = weatherImageResId;
	}

	public String getWeatherText() {
		return weatherText;
	}

	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}

	public String getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}

	public String getWash() {
		return wash;
	}

	public void setWash(String wash) {
		this.wash = wash;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// Lists all five fields, city included.
		return "WeatherResult [weatherImageResId=" + weatherImageResId
				+ ", weatherText=" + weatherText + ", weatherType="
				+ weatherType + ", wash=" + wash + ", city=" + city + "]";
	}

}
