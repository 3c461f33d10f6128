package com.drarinor.violation.mini.manage.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "OrderJiaShiZheng")
public class OrderJiaShiZheng implements Serializable {

    /**
     * Fixed for serialization compatibility; changing it breaks reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = -3124847480143504683L;

    public static final String COLUMN_ID = "id";

    /**
     * An ordinary column here, not the primary key, and no unique constraint is declared, so
     * several rows can hold the same licence id.
     */
    public static final String COLUMN_JIA_SHI_ZHENG_ID = "jia_shi_zheng_id";

    public static final String COLUMN_JIA_SHI_ZHENG_NUM = "jia_shi_zheng_num";

    public static final String COLUMN_DRIVER_NAME = "driver_name";

    public static final String COLUMN_DANG_AN_BIAN_HAO = "dang_an_bian_hao";

    public static final String COLUMN_CELLPHONE = "cellphone";

    public static final String COLUMN_CARID = "car_id";

    public static final String COLUMN_ACCOUNT_ID = "account_id";

    public static final String COLUMN_SCORE = "score";

    /**
     * Uses snake_case "remain_score", while JiaShiZheng names its column "remainScore", so code
     * that handles both tables must use each class's own constant.
     */
    public static final String COLUMN_REMAIN_SCORE = "remain_score";

    /**
     * Shares the name "order_id" with Order.COLUMN_ORDER_ID and is a String like Order.orderId,
     * not the int Order.id.
     */
    public static final String COLUMN_ORDER_ID = "order_id";

    /**
     * Generated by ORMLite on insert; it stays 0 on an object that has not been saved.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;

    @DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_ID)
    private String jiaShiZhengId;

    @DatabaseField(columnName = COLUMN_JIA_SHI_ZHENG_NUM)
    private String jiaShiZhengNum;

    @DatabaseField(columnName = COLUMN_DRIVER_NAME)
    private String driverName;

    @DatabaseField(columnName = COLUMN_DANG_AN_BIAN_HAO)
    private String dangAnBianHao;

    @DatabaseField(columnName = COLUMN_CELLPHONE)
    private String cellphone;

    @DatabaseField(columnName = COLUMN_CARID)
    private String carId;

    @DatabaseField(columnName = COLUMN_ACCOUNT_ID)
    private String accountId;

    /**
     * Scores are kept as text, so any arithmetic or comparison with JiaShiZheng.MAX_SCORE must
     * parse them first.
     */
    @DatabaseField(columnName = COLUMN_SCORE)
    private String score;
    
    @DatabaseField(columnName = COLUMN_REMAIN_SCORE)
    private String remainScore;

    @DatabaseField(columnName = COLUMN_ORDER_ID)
    private String orderId;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns 0 until the row is created and the generated key is written back.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Lists every persisted field, including the generated id and orderId, in declaration order.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("OrderJiaShiZheng [id=");
        builder.append(id);
        builder.append(", jiaShiZhengId=");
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
        builder.append(", orderId=");
        builder.append(orderId);
        builder.append("]");
        return builder.toString();
    }

}
