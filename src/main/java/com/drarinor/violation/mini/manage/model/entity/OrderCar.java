package com.drarinor.violation.mini.manage.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Snapshot of the car held against one order; rows link to an order through orderId, not through
 * the local id.
 */
@DatabaseTable(tableName = "OrderCar")
public class OrderCar implements Serializable {

	private static final long serialVersionUID = 3307254811762093381L;

	/**
	 * Column of the local generated key, not the server order id.
	 */
	public static final String COLUMN_ID = "id";

	public static final String COLUMN_CARID = "car_id";

	public static final String COLUMN_CAR_NUMBER = "car_number";

	/**
	 * Nothing makes this unique, so a query by order id may return several rows.
	 */
	public static final String COLUMN_ORDER_ID = "order_id";

	/**主键自增*/
	@DatabaseField(columnName = COLUMN_ID, generatedId = true)
	private int id;

	@DatabaseField(columnName = COLUMN_CARID)
	private String carId;

	@DatabaseField(columnName = COLUMN_CAR_NUMBER)
	private String carNumber;

	/**
	 * Links to Order.orderId, the server order string.
	 */
	@DatabaseField(columnName = COLUMN_ORDER_ID)
	private String orderId;

	public int getId() {
		return id;
	}

	/**
	 * ORMLite update and delete find the row by this id, so changing it points them at another
	 * row.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
