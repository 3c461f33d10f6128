package com.drarinor.violation.mini.manage.model.entity;

import com.drarinor.violation.mini.manage.model.Province;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite table of cities with the plate and input rules of each. The serialized names are the
 * keys of the car conditions reply.
 */
@DatabaseTable(tableName = "City")
public class City implements Serializable {

	private static final long serialVersionUID = 4156092387744610153L;

	/**
	 * Same name as Province.COLUMN_PROVINCE_ID, which holds the server id in the Province table;
	 * here the column holds the local key.
	 */
	public static final String COLUMN_PROVINCE = "province_id";

	/**主键自增*/
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * Server city id; the generated id is only the row key.
	 */
	@SerializedName("CityID")
	@DatabaseField
	private String cityID;

	@SerializedName("CityName")
	@DatabaseField
	private String cityName;

	@DatabaseField
	private String name;

	/**车架号需要输入的位数*/
	@SerializedName("CarCodeLen")
	@DatabaseField
	private String carCodeLen;

	/**发动机号需要输入的位数*/
	@SerializedName("CarEngineLen")
	@DatabaseField
	private String carEngineLen;

	/**
	 * Like the other lengths, kept as the server's string; null or empty values are not checked
	 * here.
	 */
	@SerializedName("CarOwnerLen")
	@DatabaseField
	private String carOwnerLen;

	@SerializedName("ProxyEnable")
	@DatabaseField
	private String proxyEnable;

	@SerializedName("CarNumberPrefix")
	@DatabaseField
	private String carNumberPrefix;

	/**
	 * Holds the local id of the province; left out of Gson so a city does not serialize its
	 * province back.
	 */
	@DatabaseField(foreign = true, columnName = COLUMN_PROVINCE)
	private transient Province province;

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCarCodeLen() {
		return carCodeLen;
	}

	public void setCarCodeLen(String carCodeLen) {
		this.carCodeLen = carCodeLen;
	}

	public String getCarEngineLen() {
		return carEngineLen;
	}

	public void setCarEngineLen(String carEngineLen) {
		this.carEngineLen = carEngineLen;
	}

	public void setCarOwnerLen(String carOwnerLen) {
		this.carOwnerLen = carOwnerLen;
	}

	public void setProxyEnable(String proxyEnable) {
		this.proxyEnable = proxyEnable;
	}

	public String getCarNumberPrefix() {
		return carNumberPrefix;
	}

	public void setCarNumberPrefix(String carNumberPrefix) {
		this.carNumberPrefix = carNumberPrefix;
	}

	/**
	 * Must be set before the city is stored; otherwise the province column stays null and the
	 * province's cities never include this city.
	 */
	public void setProvince(Province province) {
		this.province = province;
	}
}
