package com.drarinor.violation.mini.manage.model.entity;

import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.pay.PayManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
@DatabaseTable(tableName = "Order")
public class Order implements Serializable {

    /**
     * Fixed for serialization compatibility; changing it breaks reading orders serialized earlier.
     */
    private static final long serialVersionUID = -7516779367623308259L;

    // 数据库表字段
    public static final String COLUMN_ID = "id";

    /**
     * Column for the string order id, separate from the generated int key in COLUMN_ID;
     * OrderJiaShiZheng also has a column named "order_id".
     */
    public static final String COLUMN_ORDER_ID = "order_id";

    public static final String COLUMN_ORDER_TITLE = "order_title";

    /**
     * The constant names ORDER_TYPR are used as they stand; their values are "order_type" and
     * "order_typeName".
     */
    public static final String COLUMN_ORDER_TYPR = "order_type";

    public static final String COLUMN_ORDER_TYPR_NAME = "order_typeName";

    public static final String COLUMN_ORDER_AMOUNT = "order_amount";

    public static final String COLUMN_TOTAL_POUNDAGE = "total_poundage";

    public static final String COLUMN_DISCOUNT_AMOUNT = "discount_amount";

    public static final String COLUMN_PAY_AMOUNT = "pay_amount";

    public static final String COLUMN_STATUS = "status";

    public static final String COLUMN_ORDER_ICON = "order_icon";

    public static final String COLUMN_H5_ORDER_URL = "h5_order_url";

    /**
     * Maps to "insert_time"; query code should refer to the constant rather than its spelling.
     */
    public static final String COLUMN_INSER_TIME = "insert_time";

    public static final String COLUMN_PAY_TIME = "pay_time";

    public static final String COLUMN_UPDATE_TIME = "update_time";

    public static final String COLUMN_ORDER_MSG = "order_msg";

    /**
     * These four column names are camelCase while the rest are snake_case, so queries should use
     * the constants.
     */
    public static final String COLUMN_PAY_TYPE = "payType";

    public static final String COLUMN_PAY_NO = "payNo";

    public static final String COLUMN_URGENT_FLAG = "urgentFlag";

    public static final String COLUMN_URGENT_FEE = "urgentFee";

    /**
     * Stays 0 until ORMLite inserts the row and writes the generated key back.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;

    /**
     * 订单ID
     */
    @DatabaseField(columnName = COLUMN_ORDER_ID)
    private String orderId = "";

    /**
     * 订单描述
     */
    @DatabaseField(columnName = COLUMN_ORDER_TITLE)
    private String orderTitle = "";

    /**
     * 订单类型
     */
    @DatabaseField(columnName = COLUMN_ORDER_TYPR)
    private String orderType = "";

    /**
     * 订单类型名称
     */
    @DatabaseField(columnName = COLUMN_ORDER_TYPR_NAME)
    private String orderTypeName = "";

    /**
     * 订单总额（元）
     */
    @DatabaseField(columnName = COLUMN_ORDER_AMOUNT)
    private String orderAmount = "";

    /**
     * 总服务费（元）
     */
    @DatabaseField(columnName = COLUMN_TOTAL_POUNDAGE)
    private String totalPoundage = "";

    /**
     * 优惠总额（元）
     */
    @DatabaseField(columnName = COLUMN_DISCOUNT_AMOUNT)
    private String discountAmount = "";

    /**
     * 实付金额（元）
     */
    @DatabaseField(columnName = COLUMN_PAY_AMOUNT)
    private String payAmount = "";

    /**
     * 订单状态
     */
    @DatabaseField(columnName = COLUMN_STATUS)
    private String status = "";

    /**
     * 订单对应图标
     */
    @DatabaseField(columnName = COLUMN_ORDER_ICON)
    private String orderIcon = "";

    /**
     * H5订单链接
     */
    @DatabaseField(columnName = COLUMN_H5_ORDER_URL)
    private String h5OrderUrl = "";

    /**
     * 订单下单日
     */
    @DatabaseField(columnName = COLUMN_INSER_TIME)
    private String insertTime = "";

    /**
     * 支付时间
     */
    @DatabaseField(columnName = COLUMN_PAY_TIME)
    private String payTime = "";

    /**
     * 处理时间
     */
    @DatabaseField(columnName = COLUMN_UPDATE_TIME)
    private String updateTime = "";

    /**
     * 自定义订单信息
     */
    @DatabaseField(columnName = COLUMN_ORDER_MSG)
    private String orderMsg = "";

    /**
     * 支付类型
     */
    @DatabaseField(columnName = COLUMN_PAY_TYPE)
    private PayManager.PayType payType = PayManager.PayType.DEFAULT;

    /**
     * 支付方返回的支付信息
     */
    @DatabaseField(columnName = COLUMN_PAY_NO)
    private String payNo = "";

    /**加急状态*/
    @DatabaseField(columnName = COLUMN_URGENT_FLAG)
    private OrderNetManager.UrgentFlag urgentFlag;

    /**
     * Unlike the other string fields, urgentFee and urgentFlag have no initial value, so a new
     * Order returns null for both until they are set.
     */
    @DatabaseField(columnName = COLUMN_URGENT_FEE)
    private String urgentFee;

    /**
     * 订单对应车信息
     */
    private OrderCar orderCar = new OrderCar();

    /**
     * 订单对应违章信息
     */
    private List<OrderViolation> violations = new ArrayList<OrderViolation>();

    /**
     * 订单对应驾驶证信息
     */
    private OrderJiaShiZheng orderJiaShiZheng = new OrderJiaShiZheng();

    /**
     * ORMLite needs a no-argument constructor to build Order objects from query results.
     */
    public Order() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getTotalPoundage() {
        return totalPoundage;
    }

    public void setTotalPoundage(String totalPoundage) {
        this.totalPoundage = totalPoundage;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderIcon() {
        return orderIcon;
    }

    public void setOrderIcon(String orderIcon) {
        this.orderIcon = orderIcon;
    }

    public String getH5OrderUrl() {
        return h5OrderUrl;
    }

    public void setH5OrderUrl(String h5OrderUrl) {
        this.h5OrderUrl = h5OrderUrl;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Starts as a new, non-null OrderCar; it is null only if setOrderCar(null) was called.
     */
    public OrderCar getOrderCar() {
        return orderCar;
    }

    /**
     * Stores the reference as given, null included.
     */
    public void setOrderCar(OrderCar orderCar) {
        this.orderCar = orderCar;
    }

    public OrderJiaShiZheng getOrderJiaShiZheng() {
        return orderJiaShiZheng;
    }

    public void setOrderJiaShiZheng(OrderJiaShiZheng orderJiaShiZheng) {
        this.orderJiaShiZheng = orderJiaShiZheng;
    }

    /**
     * Returns the live list; callers that change it change the order.
     */
    public List<OrderViolation> getViolations() {
        return violations;
    }

    /**
     * Keeps the caller's list by reference, unlike JiaShiZheng.setJiaShiZhengCarList, which
     * copies. Later changes to the passed list show up here, and null is stored as is.
     */
    public void setViolations(List<OrderViolation> violations) {
        this.violations = violations;
    }

    public String getOrderMsg() {
        return orderMsg;
    }

    public void setOrderMsg(String orderMsg) {
        this.orderMsg = orderMsg;
    }

    /**
     * True only when orderType equals "1" exactly: the default "" and " 1" both give false. The
     * literal sits on the left, so a null orderType also gives false instead of throwing.
     */
    public boolean isViolationOrder() {
        return "1".equals(getOrderType());
    }

    /**
     * Defaults to PayManager.PayType.DEFAULT on a new Order; null only if it was set to null.
     */
    public PayManager.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayManager.PayType payType) {
        this.payType = payType;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    /**
     * May return null, because the field has no initial value.
     */
    public OrderNetManager.UrgentFlag getUrgentFlag() {
        return urgentFlag;
    }

    public void setUrgentFlag(OrderNetManager.UrgentFlag urgentFlag) {
        this.urgentFlag = urgentFlag;
    }

    public String getUrgentFee() {
        return urgentFee;
    }

    public void setUrgentFee(String urgentFee) {
        this.urgentFee = urgentFee;
    }

    /**
     * Appends the nested orderCar, violations and orderJiaShiZheng through their own toString;
     * StringBuilder prints a null value as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Order [id=");
        builder.append(id);
        builder.append(", orderId=");
        builder.append(orderId);
        builder.append(", orderTitle=");
        builder.append(orderTitle);
        builder.append(", orderType=");
        builder.append(orderType);
        builder.append(", orderTypeName=");
        builder.append(orderTypeName);
        builder.append(", orderAmount=");
        builder.append(orderAmount);
        builder.append(", totalPoundage=");
        builder.append(totalPoundage);
        builder.append(", discountAmount=");
        builder.append(discountAmount);
        builder.append(", payAmount=");
        builder.append(payAmount);
        builder.append(", status=");
        builder.append(status);
        builder.append(", orderIcon=");
        builder.append(orderIcon);
        builder.append(", h5OrderUrl=");
        builder.append(h5OrderUrl);
        builder.append(", insertTime=");
        builder.append(insertTime);
        builder.append(", payTime=");
        builder.append(payTime);
        builder.append(", updateTime=");
        builder.append(updateTime);
        builder.append(", orderMsg=");
        builder.append(orderMsg);
        builder.append(", payType=");
        builder.append(payType);
        builder.append(", payNo=");
        builder.append(payNo);
        builder.append(", urgentFlag=");
        builder.append(urgentFlag);
        builder.append(", urgentFee=");
        builder.append(urgentFee);
        builder.append(", orderCar=");
        builder.append(orderCar);
        builder.append(", violations=");
        builder.append(violations);
        builder.append(", orderJiaShiZheng=");
        builder.append(orderJiaShiZheng);
        builder.append("]");
        return builder.toString();
    }
}
