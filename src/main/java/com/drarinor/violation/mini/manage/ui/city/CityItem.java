/*
 * Holds one row of the city picker. nickName is the city name that getCityName returns and the row
 * shows, while fullName, returned by getDisplayName, holds the key CityData builds: pinyin, '@'
 * plus pinyin, or the locate label.
 */
package com.drarinor.violation.mini.manage.ui.city;

import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;

public class CityItem implements ContactListItem {

	private String nickName;
	private String fullName;
	/**
	 * Set for the entry matching the current located city; CityListAdapter shows the GPS mark only
	 * when it is true.
	 */
	private boolean flag = false;
	private String areaCode;
	private String cityCode;

	public CityItem(String nickName, String fullName, String areaCode,
			String cityCode, boolean flag) {
		this.nickName = nickName;
		this.setFullName(fullName);
		this.flag = flag;
		this.areaCode = areaCode;
		this.cityCode = cityCode;
	}

	@Override
	public String getDisplayName() {
		return fullName;
	}

	@Override
	public String getCityName() {
		return nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	@Override
	public String toString() {
		return "CityItem [nickName=" + nickName + ", fullName=" + fullName
				+ ", areaCode=" + areaCode + ", cityCode=" + cityCode
				+ ", isFlag=" + flag + "]";
	}
}
