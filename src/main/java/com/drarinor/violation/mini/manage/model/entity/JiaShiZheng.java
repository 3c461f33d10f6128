/*
 * Maps one driving-licence record to the ORMLite table "JiaShiZheng", keyed by a string id that
 * the caller sets rather than one the database generates. The annotated fields are stored as
 * columns, and the COLUMN_ constants give their names for use in queries. The list of
 * JiaShiZhengCar has no @DatabaseField, so it is neither saved nor loaded with the row and callers
 * must fill it themselves. Two static helpers test only the trimmed length of a file number and a
 * licence number.
 */
package com.drarinor.violation.mini.manage.model.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**驾驶证*/
@DatabaseTable(tableName = "JiaShiZheng")
public class JiaShiZheng implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable; changing it makes objects serialized
	 * earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 8501147046060594676L;

	/**
	 * Top of the score scale. Score, remainScore and deductionScore are strings, and nothing in
	 * this class checks them against this value.
	 */
	public static final int MAX_SCORE = 12;

	/**
	 * Flag value for isInfoCorrect. The field is a String, so a test against it must use equals on
	 * this constant.
	 */
	public static final String INFO_CORRECT = "1";

	/**
	 * Flag value for isTelephoneCorrect, compared as a String in the same way as INFO_CORRECT.
	 */
	public static final String TELEPHONE_CORRECT = "1";

	/**
	 * Column names that query code uses in place of literals. Changing one renames the column, and
	 * tables already on a device would then no longer match the mapping.
	 */
	public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";

	public static final String COLUMN_JIA_SHI_ZHENG_NUM = "jia_shi_zheng_num";

	public static final String COLUMN_DRIVER_NAME = "driver_name";

	public static final String COLUMN_DANG_AN_BIAN_HAO = "dang_an_bian_hao";

	public static final String COLUMN_CELLPHONE = "cellphone";
	
	/**
	 * This column name is camelCase while most others here are snake_case, so queries should use
	 * the constant and not retype the name.
	 */
	public static final String COLUMN_CAR_NUMBER = "carNumber";

	public static final String COLUMN_CARID = "car_id";

	public static final String COLUMN_ACCOUNT_ID = "account_id";

	public static final String COLUMN_SCORE = "score";
	
	public static final String COLUMN_REMAIN_SCORE = "remainScore";
	
	public static final String COLUMN_DEDUCTION_SCORE = "deductionScore";
	
	public static final String COLUMN_IS_INFO_CORRECT = "isInfoCorrect";

	public static final String COLUMN_IS_TELEPHONE_CORRECT = "isTelephoneCorrect";

	public static final String COLUMN_CAR_CODE = "carCode";
	
	public static final String COLUMN_CHECK_TYPE = "checkType";
	
	/**驾驶证ID，主键*/
	@DatabaseField(id = true, columnName = COLUMN_JIA_SHI_ZHENG_ID)
	private String jiaShiZhengId;

	/**驾驶证号*/
	@DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_NUM)
	private String jiaShiZhengNum;

	/**驾驶人的名字*/
	@DatabaseField(columnName = COLUMN_DRIVER_NAME)
	private String driverName;

	/**档案编号*/
	@DatabaseField(columnName = COLUMN_DANG_AN_BIAN_HAO)
	private String dangAnBianHao;

	/**手机号*/
	@DatabaseField(columnName = COLUMN_CELLPHONE)
	private String cellphone;

	/**关联的车ID*/
	@DatabaseField(columnName = COLUMN_CARID)
	private String carId;

	/**关联的用户ID*/
	@DatabaseField(columnName = COLUMN_ACCOUNT_ID)
	private String accountId;

	/**驾驶证记录的分数*/
	@DatabaseField(columnName = COLUMN_SCORE)
	private String score;
	
    /**扣除的分数*/
    @DatabaseField(columnName = COLUMN_DEDUCTION_SCORE)
    private String deductionScore;
    
    /**剩余分数*/
    @DatabaseField(columnName = COLUMN_REMAIN_SCORE)
    private String remainScore;
    
    /**
     * Stored as text, not as a boolean. INFO_CORRECT gives the "1" value; no other value is
     * defined here.
     */
    @DatabaseField(columnName = COLUMN_IS_INFO_CORRECT)
    private String isInfoCorrect;

    /**
     * Text flag with TELEPHONE_CORRECT as its "1" value. A null or any other string does not equal
     * that value.
     */
    @DatabaseField(columnName = COLUMN_IS_TELEPHONE_CORRECT)
    private String isTelephoneCorrect;
    
    /**车编码*/
    @DatabaseField(columnName = COLUMN_CAR_CODE)
    private String carCode;
    
	@DatabaseField(columnName = COLUMN_CAR_NUMBER)
	private String carNumber;
	
	/**
	 * Free-form text; this class defines no allowed values for it.
	 */
	@DatabaseField(columnName = COLUMN_CHECK_TYPE)
	private String checkType;

	/**
	 * Not persisted. The field starts as an empty list and setJiaShiZhengCarList only refills it
	 * in place, so it never becomes null.
	 */
	private List<JiaShiZhengCar> jiaShiZhengCarList = new ArrayList<JiaShiZhengCar>();

	public String getJiaShiZhengId() {
		return jiaShiZhengId;
	}

	public void setJiaShiZhengId(String jiaShiZhengId) {
		this.jiaShiZhengId = jiaShiZhengId;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDangAnBianHao() {
		return dangAnBianHao;
	}

	public void setDangAnBianHao(String dangAnBianHao) {
		this.dangAnBianHao = dangAnBianHao;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getJiaShiZhengNum() {
		return jiaShiZhengNum;
	}

	public void setJiaShiZhengNum(String jiaShiZhengNum) {
		this.jiaShiZhengNum = jiaShiZhengNum;
	}

    public String getRemainScore() {
        return remainScore;
    }

    public void setRemainScore(String remainScore) {
        this.remainScore = remainScore;
    }

    public String getDeductionScore() {
        return deductionScore;
    }

    public void setDeductionScore(String deductionScore) {
        this.deductionScore = deductionScore;
    }
    
    public String getIsInfoCorrect() {
        return isInfoCorrect;
    }

    public void setIsInfoCorrect(String isInfoCorrect) {
        this.isInfoCorrect = isInfoCorrect;
    }

    public String getIsTelephoneCorrect() {
        return isTelephoneCorrect;
    }

    public void setIsTelephoneCorrect(String isTelephoneCorrect) {
        this.isTelephoneCorrect = isTelephoneCorrect;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }
    
    public String getCarNumber() { return carNumber; }

    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}

	/**
	 * Returns the live list, so changes made by the caller change this entity directly.
	 */
	public List<JiaShiZhengCar> getJiaShiZhengCarList() {
		return jiaShiZhengCarList;
	}

	/**
	 * Copies the elements into the existing list instead of storing the argument, so references
	 * from the getter see the new contents. A null argument throws NullPointerException from
	 * addAll. Passing the list this getter returned leaves it empty, because clear runs before
	 * addAll.
	 */
	public void setJiaShiZhengCarList(List<JiaShiZhengCar> jiaShiZhengCarList) {
		this.jiaShiZhengCarList.clear();
		this.jiaShiZhengCarList.addAll(jiaShiZhengCarList);
	}

	/**
	 * Lists every persisted field in declaration order; the car list is left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("JiaShiZheng [jiaShiZhengId=");
		builder.append(jiaShiZhengId);
		builder.append(", jiaShiZhengNum=");
		builder.append(jiaShiZhengNum);
		builder.append(", driverName=");
		builder.append(driverName);
		builder.append(", dangAnBianHao=");
		builder.append(dangAnBianHao);
		builder.append(", cellphone=");
		builder.append(cellphone);
		builder.append(", carId=");
		builder.append(carId);
		builder.append(", accountId=");
		builder.append(accountId);
		builder.append(", score=");
		builder.append(score);
		builder.append(", remainScore=");
		builder.append(remainScore);
		builder.append(", deductionScore=");
		builder.append(deductionScore);
		builder.append(", isInfoCorrect=");
		builder.append(isInfoCorrect);
		builder.append(", isTelephoneCorrect=");
		builder.append(isTelephoneCorrect);
		builder.append(", carCode=");
		builder.append(carCode);
		builder.append(", carNumber=");
		builder.append(carNumber);
		builder.append(", checkType=");
		builder.append(checkType);
		builder.append("]");
		return builder.toString();
	}
	
	
	/**
	 * Uses TextUtils.isEmpty, so null and "" return false. After that only the trimmed length
	 * counts: " 123456789012 " trims to 12 characters and passes, while an 11-character string
	 * fails. The characters themselves are not checked.
	 */
	public static boolean isDocNoValid(String docNo) {
		return !TextUtils.isEmpty(docNo) && docNo.trim().length() == 12;
	}

	/**
	 * Same check with a length of 18: an 18-character string, even with surrounding spaces, passes
	 * and a 17-character one fails. The characters are not checked.
	 */
	public static boolean isJSZNoValid(String jszNo) {
		return !TextUtils.isEmpty(jszNo) && jszNo.trim().length() == 18;
	}

}
