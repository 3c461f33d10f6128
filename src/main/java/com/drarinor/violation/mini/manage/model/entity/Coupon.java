/*
 * Holds one coupon row under a generated local key. The server id, amount and validity are kept as
 * strings without parsing. A selection flag lives only in memory for the picking screen.
 */
package com.drarinor.violation.mini.manage.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**优惠券*/
@DatabaseTable(tableName = "Coupon")
public class Coupon implements Serializable {

	/**
	 * Java serialization does carry selected, because the field is not transient, even though the
	 * table does not store it.
	 */
	private static final long serialVersionUID = -6021470914336207125L;

	/**
	 * Local generated key; the coupon's server id is the separate id column.
	 */
	@DatabaseField(generatedId = true, columnName = "local_id")
	private int localId;

	/**
	 * An ordinary column, so the same server coupon id can end up in more than one row.
	 */
	@DatabaseField
	private String id;

	/**金额*/
	@DatabaseField
	private String amount;

	/**有效期*/
	@DatabaseField
	private String validtime;

	@DatabaseField
	private String iconurl;

	@DatabaseField
	private String title;

	@DatabaseField
	private String des;

	/**
	 * "1" usable, "2" used; other values are shown as expired.
	 */
	@DatabaseField
	private String state;

	@DatabaseField
	private String type;

	/**即将过期*/
	@DatabaseField
	private boolean overdueFlag;

	/**
	 * Selection on the coupon picking screen, only in memory.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the stored flag as read. It is false for a coupon built in code until setOverdueFlag
	 * is called.
	 */
	public boolean getOverdueFlag() {
		return overdueFlag;
	}

	public void setOverdueFlag(boolean overdueFlag) {
		this.overdueFlag = overdueFlag;
	}

	/**
	 * selected has no DatabaseField, so a coupon read from the table always starts unselected. A
	 * selection is lost once the coupon is stored and read again.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only the in-memory flag changes. Persisting the coupon afterwards does not record it.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
