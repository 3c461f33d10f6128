/*
 * Holds one violation record tied to an order as an ORMLite-mapped row in table OrderViolation,
 * with every value except the generated id kept as a string. The COLUMN_ constants repeat the
 * column names from the field annotations so that query code can name columns without retyping
 * literals. The only derived check, isKouFenDoNotExecute, parses the two point fields through the
 * shared parse helper.
 */
package com.drarinor.violation.mini.manage.model.entity;

import com.drarinor.violation.mini.manage.util.AppUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "OrderViolation")
public class OrderViolation implements Serializable
{
	/**
	 * Java serialization compares this value; keeping it fixed lets serialized instances be read
	 * back after compatible field changes.
	 */
	private static final long serialVersionUID = -5754587296530134424L;
	public static final String COLUMN_CITY_ID = "city_id";
	public static final String COLUMN_CODE = "code";
	public static final String COLUMN_OCCUR_TIME = "occur_time";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_VIOLATION_ID = "violation_id";
	public static final String COLUMN_ORDER_ID = "order_id";
	public static final String COLUMN_CAN_PROCESS_MSG = "can_process_msg";
	/**
	 * The value keeps a trailing space so it equals the column name in the annotation on reason;
	 * the two strings must change together, or queries built from this constant name a different
	 * column.
	 */
	public static final String COLUMN_REASON = "reason ";
	public static final String COLUMN_FINE = "fine";
	public static final String COLUMN_CITY_NAME = "city_name";
	public static final String COLUMN_COOPER_POUNDAGE = "cooper_poundage";
	public static final String COLUMN_DEGREE = "degree";
	public static final String COLUMN_REAL_DEGREE = "real_degree";
	public static final String COLUMN_LOCATION = "location";

	/**
	 * ORMLite creates objects through a no-argument constructor when it reads rows, so this
	 * constructor must stay.
	 */
	public OrderViolation()
	{

	}

	/**
	 * ORMLite assigns id from the database when a row is created; a new object holds the int
	 * default 0 until then unless setId is called.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;

	@DatabaseField(columnName = "violation_id")
	private String violationId;

	@DatabaseField(columnName = "occur_time")
	private String occurTime;

	@DatabaseField(columnName = "reason ")
	private String reason;

	/**
	 * Fine, points and fee are stored as text rather than numbers; code that needs arithmetic must
	 * parse them, as isKouFenDoNotExecute does for the two point fields.
	 */
	@DatabaseField(columnName = "fine")
	private String fine;

	@DatabaseField(columnName = "degree")
	private String degree;

	@DatabaseField(columnName = "real_degree")
	private String realDegree;

	@DatabaseField(columnName = "cooper_poundage")
	private String cooperPoundage;

	@DatabaseField(columnName = "city_id")
	private String cityId;
	@DatabaseField(columnName = "city_name")
	private String cityName;
	@DatabaseField(columnName = "location")
	private String location;
	@DatabaseField(columnName = "code")
	private String code;
	@DatabaseField(columnName = "order_id")
	private String orderId;
	@DatabaseField(columnName = "can_process_msg")
	private String canProcessMsg;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getViolationId()
	{
		return violationId;
	}

	public void setViolationId(String violationId)
	{
		this.violationId = violationId;
	}

	public String getOccurTime()
	{
		return occurTime;
	}

	public void setOccurTime(String occurTime)
	{
		this.occurTime = occurTime;
	}

	public String getReason()
	{
		return reason;
	}

	public void setReason(String reason)
	{
		this.reason = reason;
	}

	public String getFine()
	{
		return fine;
	}

	public void setFine(String fine)
	{
		this.fine = fine;
	}

	public String getDegree()
	{
		return degree;
	}

	public void setDegree(String degree)
	{
		this.degree = degree;
	}

	public String getRealDegree()
	{
		return realDegree;
	}

	public void setRealDegree(String realDegree)
	{
		this.realDegree = realDegree;
	}

	public String getCooperPoundage()
	{
		return cooperPoundage;
	}

	public void setCooperPoundage(String cooperPoundage)
	{
		this.cooperPoundage = cooperPoundage;
	}

	public String getCityId()
	{
		return cityId;
	}

	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public String getCanProcessMsg()
	{
		return canProcessMsg;
	}

	public void setCanProcessMsg(String canProcessMsg)
	{
		this.canProcessMsg = canProcessMsg;
	}
	
	/**
	 * True when degree carries points but realDegree carries none. Both strings go through
	 * parseIntOrDefault with 0 as the default. Degree "3" with realDegree "0" gives true, "3" with
	 * "3" gives false, and degree "0" gives false whatever realDegree holds.
	 */
	public boolean isKouFenDoNotExecute()
	{
		int degree = AppUtils.CastUtils.parseIntOrDefault(this.degree, 0);
        int readDegree = AppUtils.CastUtils.parseIntOrDefault(this.realDegree, 0);
        
        return degree > 0 && readDegree <= 0;
	}

	@Override
	public String toString()
	{
		// Lists every persisted field by reading the fields directly, not through the getters.
		return "OrderViolation [id=" + id + ", violationId=" + violationId + ", occurTime=" + occurTime + ", reason=" + reason + ", fine=" + fine + ", degree=" + degree + ", realDegree=" + realDegree + ", cooperPoundage=" + cooperPoundage + ", cityId=" + cityId + ", cityName=" + cityName + ", location=" + location + ", code=" + code + ", orderId=" + orderId + ", canProcessMsg=" + canProcessMsg + "]";
	}

}
