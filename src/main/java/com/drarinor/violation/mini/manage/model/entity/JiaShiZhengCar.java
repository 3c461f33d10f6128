package com.drarinor.violation.mini.manage.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**驾驶证对应的车*/
@DatabaseTable(tableName = "JiaShiZhengCar")
public class JiaShiZhengCar implements Serializable{

	private static final long serialVersionUID = 8851693248359860489L;

	public static final String COLUMN_JIA_SHI_ZHENG_CAR_ID = "jia_shi_zheng_car_id";

	/**
	 * Holds the value of JiaShiZheng's primary key; this string is what ties a row back to its
	 * licence.
	 */
	public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";

	public static final String COLUMN_CAR_ID = "car_id";
	
	public static final String COLUMN_CAR_NUMBER = "car_number";

	/**主键自增*/
	@DatabaseField(generatedId = true, columnName = COLUMN_JIA_SHI_ZHENG_CAR_ID)
	private int id;

	/**车ID*/
	@DatabaseField(columnName = COLUMN_CAR_ID)
	private String carId;

	/**
	 * Uses snake_case "car_number", while JiaShiZheng's car-number column is "carNumber", so each
	 * table needs its own constant.
	 */
	@DatabaseField(columnName = COLUMN_CAR_NUMBER)
	private String carNumber;
	
	/**关联的驾驶证ID*/
	@DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_ID)
	private String jiaShiZhengId;

	/**
	 * Stays 0 until ORMLite creates the row and writes the generated key back into this field.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarNumber() { return carNumber; }

	public void setCarNumber(String carNumber) { this.carNumber = carNumber; }

	public String getJiaShiZhengId() {
		return jiaShiZhengId;
	}

	public void setJiaShiZhengId(String jiaShiZhengId) {
		this.jiaShiZhengId = jiaShiZhengId;
	}

	/**
	 * Includes the generated id, so a row that has not been saved prints id=0.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("JiaShiZhengCar [id=");
		builder.append(id);
		builder.append(", carId=");
		builder.append(carId);
		builder.append(", carNumber=");
		builder.append(carNumber);
		builder.append(", jiaShiZhengId=");
		builder.append(jiaShiZhengId);
		builder.append("]");
		return builder.toString();
	}

}
