/*
 * Describes one violation of a car as an ORMLite row in table Violation, plus boolean checks
 * derived from its string fields and its ViolationStatus. Every string field starts as "", status
 * starts at WAIT_HANDLE and isRead at false, so a newly constructed object holds no null strings.
 * Text flags count as true only when they equal "1", and whether an order exists is decided by
 * orderId together with the status. isSelected has no column and lives only in memory, while
 * isRead() can set isRead to true as a side effect of being called.
 */
package com.drarinor.violation.mini.manage.model.entity;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.Constants.ViolationStatus;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Violation")
public class Violation implements Serializable
{

	/**
	 * Fixed so that serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = -330227125174801349L;

	/**
	 * Equals the column ORMLite derives from the field name id, because the annotation on that
	 * field names no column.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CARNUMBER = "car_number";
	public static final String COLUMN_FINE = "fine";
	/**
	 * status is the column of the violationStatus enum field.
	 */
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_COOPER_POUNDAGE = "cooper_poundage";
	public static final String COLUMN_DEGREE = "degree";
	/**
	 * Some values are camelCase (realDegree, occurTime) and others snake_case; each must match the
	 * columnName on its field exactly.
	 */
	public static final String COLUMN_REAL_DEGREE = "realDegree";
	/**
	 * location_name is the column of the cityName field, not of location.
	 */
	public static final String COLUMN_LOCATIONNAME = "location_name";
	public static final String COLUMN_CARID = "car_id";
	public static final String COLUMN_REASON = "reason";
	public static final String COLUMN_OCCUR_TIME = "occurTime";
	public static final String COLUMN_LOCATION = "location";
	public static final String COLUMN_CANPROCESS = "can_process";
	public static final String COLUMN_CANPROCESSMSG = "canprocess_msg";
	public static final String COLUMN_HISTORYSTATUS = "history_status";
	public static final String COLUMN_VIOLATION_STATUS = "violation_status";
	public static final String COLUMN_VIOLATION_ID = "violation_id";
	public static final String COLUMN_ORDERID = "order_id";
	public static final String COLUMN_ADDITIONALMSG = "additional_msg";
	public static final String COLUMN_PROCESS_MSG = "process_msg";
	public static final String COLUMN_VIOLATION_LOCATTION = "violation_location";
	public static final String COLUMN_CITY_ID = "city_id";
	public static final String COLUMN_CITY_CODE = "city_code";
	public static final String COLUMN_VIOLATION_CODE = "violation_code";
	public static final String COLUMN_BACKEND_ID = "backend_id";
	public static final String COLUMN_NEED_XING_SHI_ZHENG = "need_xing_shi_zheng";
	public static final String COLUMN_NEED_JIA_SHI_ZHENG = "need_jia_shi_zheng";
	public static final String COLUMN_IS_READ = "is_read";
	

	/**
	 * ORMLite needs this no-argument constructor to build objects from rows.
	 */
	public Violation()
	{
	}

	@DatabaseField(generatedId = true)
	private int id;

	/** 车牌号 */
	@DatabaseField(columnName = "car_number")
	private String carNumber = "";

	@DatabaseField(columnName = "car_id")
	private String carId = "";

	/** 违章时间 */
	@DatabaseField(columnName = "occurTime")
	private String occurTime = "";

	/** 位置 */
	@DatabaseField(columnName = "location")
	private String location = "";

	/** 原因 */
	@DatabaseField(columnName = "reason")
	private String reason = "";

	/** 罚款金额 */
	@DatabaseField(columnName = "fine")
	private String fine = "";

	/**
	 * Defaults to WAIT_HANDLE, so isDaiChuLi() is true for a new object until the status is set.
	 */
	@DatabaseField(columnName = "status")
	private ViolationStatus violationStatus = ViolationStatus.WAIT_HANDLE;

	/** 扣分 */
	@DatabaseField(columnName = "degree")
	private String degree = "";

	@DatabaseField(columnName = "realDegree")
	private String realDegree = "";

	@DatabaseField(columnName = "location_name")
	private String cityName = "";

	/** 代办费 */
	@DatabaseField(columnName = "cooper_poundage")
	private String cooperPoundage = "";

	/**
	 * Read through isCanProcess(), which treats only the exact string "1" as true; null, "" or "0"
	 * give false.
	 */
	@DatabaseField(columnName = "can_process")
	private String canProcess = "";
	@DatabaseField(columnName = "canprocess_msg")
	private String canProcessMsg = "";

	@DatabaseField(columnName = "violation_id")
	private String violationId = "";

	@DatabaseField(columnName = "order_id")
	private String orderId = "";

	@DatabaseField(columnName = "history_status")
	private String historyStatus = "";

	@DatabaseField(columnName = "additional_msg")
	private String additionalMsg = "";

	@DatabaseField(columnName = "process_msg")
	private String processMsg = "";

	@DatabaseField(columnName = "violation_location")
	private String violationLocation = "";

	@DatabaseField(columnName = "city_id")
	private String cityId = "";

	@DatabaseField(columnName = "city_code")
	private String cityCode = "";

	@DatabaseField(columnName = "violation_code")
	private String violationCode = "";

	@DatabaseField(columnName = "backend_id")
	private String backendId = "";

	/**
	 * Like canProcess, this is read as a flag through isNeedXingShiZheng() and is true only for
	 * "1".
	 */
	@DatabaseField(columnName = "need_xing_shi_zheng")
	private String needXingShiZheng = "";

	@DatabaseField(columnName = "need_jia_shi_zheng")
	private String needJiaShiZheng = "";
	
	/**
	 * A persisted read flag that isRead() can also raise for status HANDLING; that change stays on
	 * this object until it is saved again.
	 */
	@DatabaseField(columnName = "is_read")
	private boolean isRead = false;

	/**
	 * It has no annotation, so ORMLite does not store it, but it is not transient and so is still
	 * part of Java serialization.
	 */
	private boolean isSelected = false;

	/**
	 * Static accessor returning the same value as COLUMN_CARNUMBER.
	 */
	public static String getColumnCarnumber()
	{
		return COLUMN_CARNUMBER;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getCarNumber()
	{
		return carNumber;
	}

	public void setCarNumber(String carNumber)
	{
		this.carNumber = carNumber;
	}

	public String getRealDegree()
	{
		return realDegree;
	}

	public void setRealDegree(String realDegree)
	{
		this.realDegree = realDegree;
	}

	public String getOccurTime()
	{
		return occurTime;
	}

	public void setOccurTime(String occurTime)
	{
		this.occurTime = occurTime;
	}

	public String getCarId()
	{
		return carId;
	}

	public void setCarId(String carId)
	{
		this.carId = carId;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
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

	public ViolationStatus getViolationStatus()
	{
		return violationStatus;
	}

	public void setViolationStatus(ViolationStatus violationStatus)
	{
		this.violationStatus = violationStatus;
	}

	public String getDegree()
	{
		return degree;
	}

	public void setDegree(String degree)
	{
		this.degree = degree;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public String getCanProcess()
	{
		return canProcess;
	}

	public void setCanProcess(String canProcess)
	{
		this.canProcess = canProcess;
	}

	/**
	 * Reads and writes the same field as getCanProcessMsg and setCanProcessMsg.
	 */
	public String getCanprocessMsg()
	{
		return canProcessMsg;
	}

	public void setCanprocessMsg(String canprocessMsg)
	{
		this.canProcessMsg = canprocessMsg;
	}

	public boolean isCanProcess()
	{
		return "1".equals(canProcess);
	}

	public String getViolationId()
	{
		return violationId;
	}

	public void setViolationId(String violationId)
	{
		this.violationId = violationId;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public String getHistoryStatus()
	{
		return historyStatus;
	}

	public void setHistoryStatus(String historyStatus)
	{
		this.historyStatus = historyStatus;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public String getAdditionalMsg()
	{
		return additionalMsg;
	}

	public void setAdditionalMsg(String additionalMsg)
	{
		this.additionalMsg = additionalMsg;
	}

	public String getViolationLocation()
	{
		return violationLocation;
	}

	public void setViolationLocation(String violationLocation)
	{
		this.violationLocation = violationLocation;
	}

	public String getCityCode()
	{
		return cityCode;
	}

	public void setCityCode(String cityCode)
	{
		this.cityCode = cityCode;
	}

	public String getCanProcessMsg()
	{
		return canProcessMsg;
	}

	public void setCanProcessMsg(String canProcessMsg)
	{
		this.canProcessMsg = canProcessMsg;
	}

	public String getViolationCode()
	{
		return violationCode;
	}

	public void setViolationCode(String violationCode)
	{
		this.violationCode = violationCode;
	}
	
	/**
	 * When the status equals HANDLING and the flag is false, this sets isRead to true before
	 * returning, so a HANDLING violation reports true from the first call on. For any other status
	 * it returns the stored value unchanged. The change is in memory only.
	 */
	public boolean isRead()
	{
		// equals is called on the constant, so a null violationStatus fails the check.
		if ((ViolationStatus.HANDLING).equals(this.violationStatus))
		{
			if (!this.isRead)
			{
				this.isRead = true;
			}
		}
		return isRead;
	}

	public void setRead(boolean isRead)
	{
		this.isRead = isRead;
	}

	public String getBackendId()
	{
		return backendId;
	}

	public void setBackendId(String backendId)
	{
		this.backendId = backendId;
	}

	public String getNeedXingShiZheng()
	{
		return needXingShiZheng;
	}

	public void setNeedXingShiZheng(String needXingShiZheng)
	{
		this.needXingShiZheng = needXingShiZheng;
	}

	public String getNeedJiaShiZheng()
	{
		return needJiaShiZheng;
	}

	public void setNeedJiaShiZheng(String needJiaShiZheng)
	{
		this.needJiaShiZheng = needJiaShiZheng;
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

	public String getProcessMsg()
	{
		return processMsg;
	}

	public void setProcessMsg(String processMsg)
	{
		this.processMsg = processMsg;
	}

	public boolean isNeedXingShiZheng()
	{
		return "1".equals(this.needXingShiZheng);
	}

	public boolean isNeedJiaShiZheng()
	{
		return "1".equals(this.needJiaShiZheng);
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty. The status is not consulted, unlike in
	 * isGeneratedOrder().
	 */
	public boolean isAppOrder()
	{
		return !TextUtils.isEmpty(this.orderId);
	}

	/**
	 * Enum constants are singletons, so == compares them correctly, and a null status gives false.
	 */
	public boolean isDaiChuLi()
	{
		return ViolationStatus.WAIT_HANDLE == this.violationStatus;
	}

	/**
	 * Same rule as in OrderViolation: both point strings are parsed with default 0. Degree "2"
	 * with realDegree "0" gives true, degree "2" with realDegree "2" gives false, and degree "0"
	 * always gives false.
	 */
	public boolean isKouFenDoNotExecute()
	{
		int degree = AppUtils.CastUtils.parseIntOrDefault(this.degree, 0);
        int readDegree = AppUtils.CastUtils.parseIntOrDefault(this.realDegree, 0);
        
        return degree > 0 && readDegree <= 0;
	}

	/**
	 * Needs status HANDLING or HAS_HANGDLED together with a non-empty orderId. HANDLING with
	 * orderId "" gives false, and WAIT_HANDLE with an orderId gives false even though isAppOrder()
	 * would be true.
	 */
	public boolean isGeneratedOrder()
	{
		return (ViolationStatus.HANDLING.equals(this.violationStatus) || ViolationStatus.HAS_HANGDLED.equals(this.violationStatus)) && !TextUtils.isEmpty(this.orderId);
	}

	@Override
	public String toString()
	{
		// Reads the isRead field directly instead of calling isRead(), so printing never triggers
		// that method's side effect.
		return "Violation [id=" + id + ", carNumber=" + carNumber + ", carId=" + carId + ", occurTime=" + occurTime + ", location=" + location + ", reason=" + reason + ", fine=" + fine + ", violationStatus=" + violationStatus + ", degree=" + degree + ", realDegree=" + realDegree + ", cityName=" + cityName + ", cooperPoundage=" + cooperPoundage + ", canProcess=" + canProcess + ", canProcessMsg=" + canProcessMsg + ", violationId=" + violationId + ", orderId=" + orderId + ", historyStatus=" + historyStatus + ", additionalMsg=" + additionalMsg + ", processMsg=" + processMsg + ", violationLocation=" + violationLocation + ", cityId=" + cityId + ", cityCode=" + cityCode + ", violationCode=" + violationCode + ", backendId=" + backendId + ", needXingShiZheng=" + needXingShiZheng + ", needJiaShiZheng=" + needJiaShiZheng + ", isRead=" + isRead + ", isSelected=" + isSelected + "]";
	}

}
