/*
 * Stores a car in the ORMLite table Car, keyed by the carId string, with plate, frame and engine
 * numbers, owner, licence-binding data and two photo URLs. The car model lives in a JSON text
 * column and goes through Gson on every get and set, so each read builds a new CarModel. Plate
 * numbers are upper-cased on entry and split after the second character for display. The linked
 * driver's licence is held only in memory and reloaded by id when asked for. isEquals compares
 * identity fields and the model rather than carId.
 */
package com.drarinor.violation.mini.manage.model.entity;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.range.CertificateStatus;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.manager.CarModelSelectManager;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Each field marked DatabaseField maps to a column of table Car; jiaShiZheng and the static gson
 * have no such mark and are not stored.
 */
@DatabaseTable(tableName="Car")
public class Car implements Serializable {
	/**
	 * Fixed so Java serialization of Car stays compatible; changing it makes earlier serialized
	 * forms unreadable.
	 */
	private static final long serialVersionUID = -6657651949558839899L;
	/**车在后台的唯一ID*/
	@DatabaseField(id=true, columnName=COLUMN_CARID)
	private String carId;
	
	@DatabaseField(columnName=COLUMN_CARTYPE)
	private String cartype;

	/**
	 * ORMLite fills this field directly when loading, so only values passed through setCarnumber
	 * are upper-cased by this class.
	 */
	@DatabaseField(columnName=COLUMN_CARNUMBER)
	private String carnumber;
	
	@DatabaseField(columnName=COLUMN_CARCODE)
	private String carcode;

	@DatabaseField(columnName=COLUMN_ENGINENUMBER)
	private String enginenumber;
	
	@DatabaseField(columnName=COLUMN_OWNER)
	private String owner;
	
	@DatabaseField(columnName=COLUMN_OWNERPHONE)
	private String ownerphone;
	
	/**
	 * No columnName is given, so ORMLite uses the field name channel, which matches
	 * COLUMN_CHANNEL.
	 */
	@DatabaseField
	private String channel;

	/**是否绑定了行驶证*/
	@DatabaseField(columnName=COLUMN_DRIVIND_LICENSE)
	private String drivingLicense;

	/**行驶档案号*/
	@DatabaseField(columnName=COLUMN_DRIVING_FILE_NUMBER)
	private String drivingFileNumber;
	
	/**行驶证绑定手机号*/
	@DatabaseField(columnName=COLUMN_DRIVING_TELEPHONE)
	private String drivingTelephone;

	/**剩余分数*/
	@DatabaseField(columnName=COLUMN_SURPLUS_SCORE)
	private Integer surplusScore = 0;
	
	/**行驶证认证状态*/
	@DatabaseField(columnName = COLUMN_CERTIFICATE_STATUS)
	private CertificateStatus certificateStatus;
	
	/**精简型违章车型信息 */
	@DatabaseField(columnName = COLUMN_CAR_MODEL)
	private String carModel = new Gson().toJson(CarModelSelectManager.genOtherCarModel(), CarModel.class);
	
	/** 车型Gson对象*/
	private static final Gson gson = new Gson();
	
	/**驾驶证唯一ID*/
	@DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_ID)
	private String jiaShiZhengId;
	
	/**更新时间*/
	@DatabaseField(columnName = COLUMN_UPDATE_TIME)
	private String updateTime;
	
	/**插入时间*/
	@DatabaseField(columnName = COLUMN_INSERT_TIME)
	private long insertTime;
	
	/**
	 * Defaults to false for a new instance until setCarCorrect is called.
	 */
	@DatabaseField(columnName = COLUMN_IS_CAR_CORRECT)
	private boolean isCarCorrect;
	
	/**行驶证第一面照片*/
	@DatabaseField(columnName=COLUMN_VEHICLE_LICENSE_FIRST_IMG_URL)
	private String vehicleLicenseFirstImgURL;
	
	/**行驶证第二面照片*/
	@DatabaseField(columnName=COLUMN_VEHICLE_LICENSE_SECOND_IMG_URL)
	private String vehicleLicenseSecondImgURL;

	/*仅保存在内存*/
	private JiaShiZheng jiaShiZheng;
	
	public String getCarId() {
		return carId;
	}
	
	/**
	 * Parses the JSON column on each call, so edits to the returned object are not kept unless
	 * passed back to setCarModel. A freshly built Car holds the JSON of genOtherCarModel, and a
	 * null column yields null.
	 */
	public CarModel getCarModel() {
		return gson.fromJson(carModel, CarModel.class);
	}
	
	/**
	 * Serializes with the shared Gson; passing null stores the JSON text null, which getCarModel
	 * reads back as null.
	 */
	public void setCarModel(CarModel carModel) {
		this.carModel = gson.toJson(carModel, CarModel.class);
	}
	
	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	/**
	 * Raw stored plate, without the display space.
	 */
	public String getCarnumber() {
		return carnumber;
	}

	/**
	 * Display form of this car's plate, delegating to the static helper below.
	 */
	public String getCarNumberForDisp() {
		return getCarNumberForDisp(carnumber);
	}
	
	/**
	 * Null, empty and strings of one or two characters come back unchanged; longer ones get a
	 * space after the second character, e.g. AB12345 becomes AB 12345.
	 */
	public static String getCarNumberForDisp(String carNum){
		return TextUtils.isEmpty(carNum) ? carNum : (carNum.length() > 2 ? fomatCarNumber(carNum) : carNum);
	}

	/**
	 * Needs at least two characters or substring throws; exactly two would leave a trailing space,
	 * which is why the display helper only calls it above two.
	 */
	public static String fomatCarNumber(String carNumber) {
		return new StringBuilder(carNumber.substring(0, 2)).append(" ").append(carNumber.substring(2, carNumber.length())).toString();
	}

	/**
	 * Null is stored as is; other values are upper-cased with the default locale, so ab123 is
	 * stored as AB123.
	 */
	public void setCarnumber(String carnumber) {
		if (carnumber == null) {
			this.carnumber = carnumber;
		} else {
			this.carnumber = carnumber.toUpperCase();
		}
	}

	public String getCarcode() {
		return carcode;
	}

	public void setCarcode(String carcode) {
		this.carcode = carcode;
	}

	public String getEnginenumber() {
		return enginenumber;
	}

	public void setEnginenumber(String enginenumber) {
		this.enginenumber = enginenumber;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwnerphone() {
		return ownerphone;
	}

	public void setOwnerphone(String ownerphone) {
		this.ownerphone = ownerphone;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public CertificateStatus getCertificateStatus() {
		return certificateStatus;
	}

	public void setCertificateStatus(CertificateStatus certificateStatus) {
		this.certificateStatus = certificateStatus;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public String getDrivingFileNumber() {
		return drivingFileNumber;
	}

	public void setDrivingFileNumber(String drivingFileNumber) {
		this.drivingFileNumber = drivingFileNumber;
	}

	public String getDrivingTelephone() {
		return drivingTelephone;
	}

	public void setDrivingTelephone(String drivingTelephone) {
		this.drivingTelephone = drivingTelephone;
	}
	
	/**
	 * Starts at 0 but is a boxed Integer, so the setter can store null.
	 */
	public Integer getSurplusScore() {
		return surplusScore;
	}

	public void setSurplusScore(Integer surplusScore) {
		this.surplusScore = surplusScore;
	}
	
	public String getJiaShiZhengId() {
		return jiaShiZhengId;
	}

	public void setJiaShiZhengId(String jiaShiZhengId) {
		this.jiaShiZhengId = jiaShiZhengId;
	}
	
	/**
	 * With a licence id set, reloads the in-memory licence from JiaShiZhengManager on every call;
	 * with no id it returns whatever was last cached, which is null if no load ever happened.
	 */
	public JiaShiZheng getJiaShiZheng() {
		if(!TextUtils.isEmpty(jiaShiZhengId)) {
			jiaShiZheng = JiaShiZhengManager.getJiaShiZheng(jiaShiZhengId);
		}
		return jiaShiZheng; 
	}
	
	public boolean isCarCorrect() {
		return isCarCorrect;
	}

	public void setCarCorrect(boolean isCarCorrect) {
		this.isCarCorrect = isCarCorrect;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Primitive long, so an unset insert time reads as 0.
	 */
	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	/**
	 * Column names shared by the annotations above; changing one renames the database column.
	 */
	public static final String COLUMN_CARID = "car_id";
	public static final String COLUMN_CARNUMBER = "car_number";
	public static final String COLUMN_CARCODE = "car_code";
	public static final String COLUMN_ENGINENUMBER = "engine_number";
	public static final String COLUMN_OWNER = "owner";
	public static final String COLUMN_OWNERPHONE = "owner_phone";
	public static final String COLUMN_CAR_MODEL = "carModel";
	public static final String COLUMN_DRIVIND_LICENSE = "driving_license";
	public static final String COLUMN_SURPLUS_SCORE = "surplus_score";
	public static final String COLUMN_DRIVING_FILE_NUMBER = "driving_file_number";
	public static final String COLUMN_DRIVING_TELEPHONE = "driving_telephone";
	public static final String COLUMN_CERTIFICATE_STATUS = "certificate_status";
	public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";
	public static final String COLUMN_IS_CAR_CORRECT = "is_car_correct";
	public static final String COLUMN_CHANNEL = "channel";
	public static final String COLUMN_CARTYPE = "car_type";
	/**
	 * String codes for the correct and error states, kept apart from the boolean isCarCorrect
	 * column.
	 */
	public static final String CAR_CORRECT = "1";
	public static final String CAR_ERROR = "2";
	public static final String COLUMN_UPDATE_TIME = "update_time";
	public static final String COLUMN_INSERT_TIME = "insert_time";
	public static final String COLUMN_VEHICLE_LICENSE_FIRST_IMG_URL = "vehicle_license_first_img_uRL";
	public static final String COLUMN_VEHICLE_LICENSE_SECOND_IMG_URL = "vehicleLicenseSecondImgURL";
	
	/** 本车与车车是否相等 */
	public boolean isEquals(Car car) {
		// Stays false unless every check below passes.
		boolean isEqual = false;
		// Plate, frame number, engine number and owner must all match through
		// ToastUtils.equalsAsString; carId, phone and licence fields take no part.
		if (car != null 
				&& ToastUtils.equalsAsString(carnumber, car.getCarnumber())
				&& ToastUtils.equalsAsString(carcode, car.getCarcode())
				&& ToastUtils.equalsAsString(enginenumber, car.getEnginenumber())
				&& ToastUtils.equalsAsString(owner, car.getOwner())) {
			// Both models null counts as equal; only this model null while the other is set leaves
			// false.
			if (getCarModel() == null) {
				if (car.getCarModel() == null) {
					isEqual = true;
				}
			} else {
				// Each getCarModel call parses a fresh object, so the result rests on
				// CarModel.equals rather than on identity.
				return getCarModel().equals(car.getCarModel());
			}
		}
		return isEqual;
	}

	/**
	 * True as soon as a licence id is set, whether or not the licence itself can be loaded.
	 */
	public boolean isBindJiaShiZheng() {
		return !TextUtils.isEmpty(jiaShiZhengId);
	}
	
	/**
	 * Both photo URLs must be non-empty; one side alone does not count as bound.
	 */
	public boolean isBindXingShiZheng() {
		return !TextUtils.isEmpty(vehicleLicenseFirstImgURL) && !TextUtils.isEmpty(vehicleLicenseSecondImgURL);
	}
	
	public String getVehicleLicenseFirstImgURL() {
		return vehicleLicenseFirstImgURL;
	}

	public void setVehicleLicenseFirstImgURL(String vehicleLicenseFirstImgURL) {
		this.vehicleLicenseFirstImgURL = vehicleLicenseFirstImgURL;
	}

	public String getVehicleLicenseSecondImgURL() {
		return vehicleLicenseSecondImgURL;
	}

	public void setVehicleLicenseSecondImgURL(String vehicleLicenseSecondImgURL) {
		this.vehicleLicenseSecondImgURL = vehicleLicenseSecondImgURL;
	}

	/**
	 * Prints carModel as its stored JSON text, not as a parsed object.
	 */
	@Override
	public String toString() {
		return "Car [carId=" + carId + ", cartype=" + cartype + ", carnumber="
				+ carnumber + ", carcode=" + carcode + ", enginenumber="
				+ enginenumber + ", owner=" + owner + ", ownerphone="
				+ ownerphone + ", channel=" + channel + ", drivingLicense="
				+ drivingLicense + ", drivingFileNumber=" + drivingFileNumber
				+ ", drivingTelephone=" + drivingTelephone + ", surplusScore="
				+ surplusScore + ", certificateStatus=" + certificateStatus
				+ ", carModel=" + carModel + ", jiaShiZhengId="
				+ jiaShiZhengId + ", updateTime="
				+ updateTime + ", insertTime="
				+ insertTime + ", isCarCorrect="
				+ isCarCorrect + ", jiaShiZheng=" + jiaShiZheng
				+ ", vehicleLicenseFirstImgURL=" + vehicleLicenseFirstImgURL
				+ ", vehicleLicenseSecondImgURL=" + vehicleLicenseSecondImgURL
				+ "]";
	}

}
