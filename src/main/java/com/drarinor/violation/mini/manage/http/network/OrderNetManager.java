/*
 * Sends order-related commands to a gateway and turns the map-shaped data in its replies into
 * Order entities with nested car, violation and driving-license records. Every request method
 * follows one sequence: it fills a params map, gets the outer content map from fillCommonParams,
 * adds a command name and the params, serializes the map with Gson, sends it with
 * ProtocolUtil.sendRequest to getServerUrl(), and wraps the reply with
 * ProtocolUtil.parseBaseResponse. Callers hand the BaseResponse to getOrder or getOrderList, which
 * both delegate to parseOrder, or pass a data map to parseUrgentResponse.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.storage.PayTypeConfig;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.UrgentResponse;
import com.drarinor.violation.mini.manage.model.UrgentViolationRequest;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.model.entity.OrderCar;
import com.drarinor.violation.mini.manage.model.entity.OrderJiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.OrderViolation;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.pay.PayManager.PayType;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderNetManager extends BaseNetManager {

    public static final String TAG = OrderNetManager.class.getSimpleName();

    /**
     * The keys from REASON through OCCUR_TIME match the field names in the gateway's JSON.
     * parseOrder reads the order, car, violation and license maps with them, and the request
     * methods reuse ORDER_ID, STATUS, PAY_TYPE, CAR_ID, URGENT_FLAG and the id-list keys as param
     * names, so renaming one changes what is sent or read.
     */
    public static final String REASON = "reason";

    public static final String FINE = "fine";

    public static final String DEGREE = "degree";

    public static final String REAL_DEGREE = "realDegree";

    public static final String COOPER_POUNDAGE = "cooperPoundage";

    public static final String CITY_ID = "cityId";

    public static final String CITY_NAME = "cityName";

    public static final String LOCATION = "location";

    public static final String CAN_PROCESS_MSG = "canProcessMsg";

    public static final String DRIVER_NAME = "driverName";

    public static final String DRIVING_LICENSE_NO = "drivingLicenseNo";

    public static final String DRIVING_FILE_NUMBER = "drivingFileNumber";

    public static final String DRIVING_TELEPHONE = "drivingTelephone";

    public static final String VIOLATION_IDS = "violationIds";

    public static final String BACKEND_IDS = "backendIds";

    public static final String COUPON_IDS = "couponIds";

    public static final String URGENT_FLAG = "urgentFlag";

    public static final String URGENT_FEE = "urgentFee";

    public static final String VIOLATION_INFOS = "violationInfos";

    public static final String ORDER_ID = "orderId";

    public static final String ORDER_TITLE = "orderTitle";

    public static final String ORDER_TYPE = "orderType";

    public static final String ORDER_TYPE_NAME = "orderTypeName";

    public static final String ORDER_AMOUNT = "orderAmount";

    public static final String TOTAL_POUNDAGE = "totalPoundage";

    public static final String DISCOUNT_AMOUNT = "discountAmount";

    public static final String PAY_AMOUNT = "payAmount";

    public static final String STATUS = "status";

    public static final String ORDER_ICON = "orderIcon";

    public static final String H5_ORDER_URL = "h5OrderUrl";

    public static final String INSERT_TIME = "insertTime";

    public static final String PAY_TIME = "payTime";

    public static final String UPDATE_TIME = "updateTime";

    public static final String CAR = "car";

    public static final String VIOLATION_LIST = "violationList";

    public static final String DRIVING_LICENSE = "drivingLicense";

    public static final String ORDER_MSG = "orderMsg";

    public static final String PAY_TYPE = "payType";

    public static final String PAY_NO = "payNo";

    public static final String PAY_SIGN = "paySign";

    public static final String CAR_ID = "carId";

    public static final String CAR_NUMBER = "carNumber";

    public static final String VIOLATION_ID = "violationId";

    public static final String OCCUR_TIME = "occurTime";

    /**
     * Queries all orders of the current account, taking the accountId from UserManager.getUser(),
     * so a user must be set before this runs. The raw BaseResponse is returned unparsed, and
     * getOrderList turns it into entities.
     */
    public static BaseResponse getUserOrderList() {
        String url = getServerUrl();
        // The header map is empty here and only serves as the argument to fillCommonParams; the
        // command and params keys are added to whatever map that call returns.
        Map<String, Object> header = new HashMap<String, Object>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("accountId", UserManager.getUser().getAccountId());
        Map<String, Object> content = fillCommonParams(header);
        content.put("command", "appgw.service.user.queryUserOrderList");
        content.put("params", param);
        String retJson = ProtocolUtil.sendRequest(url, gson.toJson(content));
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(retJson);
        return baseResponse;
    }

    /**
     * Converts the data map of a detail reply into one Order through parseOrder, so the result is
     * null when that map has no non-empty orderId.
     */
    public static Order getOrder(BaseResponse response) {
        Map<String, Object> dataMap = response.getData();
        Order order = parseOrder(dataMap);
        return order;
    }

    @SuppressWarnings("unchecked")
    public static List<Order> getOrderList(BaseResponse response) {
        Map<String, Object> dataMap = response.getData();
        List<Map<String, Object>> orders = (List<Map<String, Object>>) dataMap.get("orderList");
        List<Order> orderList = new ArrayList<Order>();
        if (orders != null && orders.size() > 0) {
            for (Map<String, Object> orderMap : orders) {
                Order order = parseOrder(orderMap);
                if (order != null) {
                    orderList.add(order);
                }
            }
            return orderList;
        } else {
            return orderList;
        }
    }

    @SuppressWarnings("unchecked")
    public static BaseResponse getOrderDetail(String orderId) {
        String url = getServerUrl();
        Map<String, Object> header = new HashMap<String, Object>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("orderId", orderId);
        Map<String, Object> content = fillCommonParams(header);
        content.put("command", "appgw.service.violationOrder.queryOrderDetail");
        content.put("params", param);
        String retjson = ProtocolUtil.sendRequest(url, gson.toJson(content));
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(retjson);
        return baseResponse;
    }

    /**
     * Maps one order object from the gateway into an Order. Top-level string fields are copied
     * only when their key is present: a present key with a null value becomes "", and an absent
     * key leaves the Order field as the entity initialises it. Values are cast to String, so these
     * fields must arrive as strings; a number here throws out of this method, since these lines
     * sit outside the try blocks. The car, the violations and the license each have their own try,
     * so a bad shape in one is logged and skipped without losing the rest.
     */
    public static Order parseOrder(Map<String, Object> orderMap) {
        Order order = new Order();
        // Declared outside the if so the nested records and the final null check can use it; it
        // stays "" when the key is missing or its value is null.
        String orderId = "";
        if (orderMap.containsKey(ORDER_ID)) {
            orderId = (String) orderMap.get(ORDER_ID);
            order.setOrderId(orderId == null ? "" : orderId);
        }
        if (orderMap.containsKey(ORDER_TITLE)) {
            String orderTitle = (String) orderMap.get(ORDER_TITLE);
            order.setOrderTitle(orderTitle == null ? "" : orderTitle);
        }
        if (orderMap.containsKey(ORDER_TYPE)) {
            String orderType = (String) orderMap.get(ORDER_TYPE);
            order.setOrderType(orderType == null ? "" : orderType);
        }
        if (orderMap.containsKey(ORDER_TYPE_NAME)) {
            String orderTypeName = (String) orderMap.get(ORDER_TYPE_NAME);
            order.setOrderTypeName(orderTypeName == null ? "" : orderTypeName);
        }
        if (orderMap.containsKey(ORDER_AMOUNT)) {
            String orderAmount = (String) orderMap.get(ORDER_AMOUNT);
            order.setOrderAmount(orderAmount == null ? "" : orderAmount);
        }
        if (orderMap.containsKey(TOTAL_POUNDAGE)) {
            String totalPoundage = (String) orderMap.get(TOTAL_POUNDAGE);
            order.setTotalPoundage(totalPoundage == null ? "" : totalPoundage);
        }
        if (orderMap.containsKey(DISCOUNT_AMOUNT)) {
            String discountAmount = (String) orderMap.get(DISCOUNT_AMOUNT);
            order.setDiscountAmount(discountAmount == null ? "" : discountAmount);
        }
        if (orderMap.containsKey(PAY_AMOUNT)) {
            String payAmount = (String) orderMap.get(PAY_AMOUNT);
            order.setPayAmount(payAmount == null ? "" : payAmount);
        }
        if (orderMap.containsKey(STATUS)) {
            String status = (String) orderMap.get(STATUS);
            order.setStatus(status == null ? "" : status);
        }
        if (orderMap.containsKey(ORDER_ICON)) {
            String orderIcon = (String) orderMap.get(ORDER_ICON);
            order.setOrderIcon(orderIcon == null ? "" : orderIcon);
        }
        if (orderMap.containsKey(H5_ORDER_URL)) {
            String h5orderUrl = (String) orderMap.get(H5_ORDER_URL);
            order.setH5OrderUrl(h5orderUrl == null ? "" : h5orderUrl);
        }
        if (orderMap.containsKey(INSERT_TIME)) {
            String insertTime = (String) orderMap.get(INSERT_TIME);
            order.setInsertTime(insertTime == null ? "" : insertTime);
        }
        if (orderMap.containsKey(PAY_TIME)) {
            String payTime = (String) orderMap.get(PAY_TIME);
            order.setPayTime(payTime == null ? "" : payTime);
        }
        if (orderMap.containsKey(UPDATE_TIME)) {
            String updateTime = (String) orderMap.get(UPDATE_TIME);
            order.setUpdateTime(updateTime == null ? "" : updateTime);
        }
        // Unlike the fields above, orderMsg, payNo and urgentFee are stored as received, so a null
        // value stays null rather than becoming "".
        if (orderMap.containsKey(ORDER_MSG)) {
            order.setOrderMsg((String) orderMap.get(ORDER_MSG));
        }
        // The numeric code is matched against the codes of UNION, ALIPAY and WXPAY. An unmatched
        // code leaves the pay type unset, while a missing key defaults to ALIPAY. parseInt needs a
        // numeric string and throws NumberFormatException otherwise.
        if (orderMap.containsKey(PAY_TYPE)) {
            String payTypeCode = (String) orderMap.get(PAY_TYPE);
            int payType = Integer.parseInt(payTypeCode);
            if (PayType.UNION.code() == payType) {
                order.setPayType(PayType.UNION);
            } else if (PayType.ALIPAY.code() == payType) {
                order.setPayType(PayType.ALIPAY);
            } else if (PayType.WXPAY.code() == payType) {
                order.setPayType(PayType.WXPAY);
            }
        } else {
            order.setPayType(PayType.ALIPAY);
        }
        if (orderMap.containsKey(PAY_NO)) {
            order.setPayNo((String) orderMap.get(PAY_NO));
        }
        // Only "1" marks the order urgent; "2", any other text or null gives NOT_URGENT, which
        // matches the "1"/"2" encoding that addOrder sends. Without the key the flag is left
        // unset.
        if (orderMap.containsKey(URGENT_FLAG)) {
            UrgentFlag urgentFlag = UrgentFlag.NOT_URGENT;
            if ("1".equals((String) orderMap
                    .get(URGENT_FLAG))) {
                urgentFlag = UrgentFlag.URGENT;
            }
            order.setUrgentFlag(urgentFlag);
        }
        if (orderMap.containsKey(URGENT_FEE)) {
            order.setUrgentFee((String) orderMap.get(URGENT_FEE));
        }

        // A null car value is skipped. The car is stamped with the parent orderId, which may still
        // be "" here, because that check happens only at the end.
        try {
            if (orderMap.containsKey(CAR)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> carMap = (Map<String, Object>) orderMap
                        .get(CAR);
                if (carMap != null) {
                    OrderCar orderCar = new OrderCar();
                    if (carMap.containsKey(CAR_ID)) {
                        String id = (String) carMap.get(CAR_ID);
                        orderCar.setCarId(id == null ? "" : id);
                    }

                    if (carMap.containsKey(CAR_NUMBER)) {
                        String carNumber = (String) carMap.get(CAR_NUMBER);
                        orderCar.setCarNumber(carNumber == null ? "" : carNumber);
                    }

                    orderCar.setOrderId(orderId);
                    order.setOrderCar(orderCar);
                }
            }
        } catch (Exception e) {
            LogUtil.error("", e);
        }

        try {
            // 违章信息
            if (orderMap.containsKey(VIOLATION_LIST)) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> violationList = (List<Map<String, Object>>) orderMap
                        .get(VIOLATION_LIST);
                // Violations are built only for a non-empty list and a known orderId, because each
                // one is stamped with that id. If any element throws, setViolations is never
                // reached, so the order keeps no violations at all rather than a partial list.
                if (violationList != null && violationList.size() > 0
                        && !TextUtils.isEmpty(orderId)) {
                    List<OrderViolation> orderVoilations = new ArrayList<OrderViolation>();
                    // Each violation map follows the same rule as the order: a present key with a
                    // null value becomes "", and an absent key leaves the field untouched.
                    for (Map<String, Object> vm : violationList) {
                        OrderViolation ov = new OrderViolation();
                        if (vm.containsKey(CITY_ID)) {
                            String cityId = (String) vm.get(CITY_ID);
                            ov.setCityId(cityId == null ? "" : cityId);
                        }
                        if (vm.containsKey(CITY_NAME)) {
                            String cityName = (String) vm.get(CITY_NAME);
                            ov.setCityName(cityName == null ? "" : cityName);
                        }
                        if (vm.containsKey(COOPER_POUNDAGE)) {
                            String cooperPoundage = (String) vm
                                    .get(COOPER_POUNDAGE);
                            ov.setCooperPoundage(cooperPoundage == null ? ""
                                    : cooperPoundage);
                        }
                        if (vm.containsKey(DEGREE)) {
                            String degree = (String) vm.get(DEGREE);
                            ov.setDegree(degree == null ? "" : degree);
                        }
                        if (vm.containsKey(FINE)) {
                            String fine = (String) vm.get(FINE);
                            ov.setFine(fine == null ? "" : fine);
                        }

                        if (vm.containsKey(LOCATION)) {
                            String location = (String) vm.get(LOCATION);
                            ov.setLocation(location == null ? "" : location);
                        }

                        if (vm.containsKey(OCCUR_TIME)) {
                            String occurtime = (String) vm.get(OCCUR_TIME);
                            ov.setOccurTime(occurtime == null ? "" : occurtime);
                        }

                        if (vm.containsKey(REAL_DEGREE)) {
                            String realDegree = (String) vm.get(REAL_DEGREE);
                            ov.setRealDegree(realDegree == null ? "" : realDegree);
                        }
                        if (vm.containsKey(REASON)) {
                            String reason = (String) vm.get(REASON);
                            ov.setReason(reason == null ? "" : reason);
                        }
                        if (vm.containsKey(VIOLATION_ID)) {
                            String vid = (String) vm.get(VIOLATION_ID);
                            ov.setViolationId(vid == null ? "" : vid);
                        }
                        if (vm.containsKey(CAN_PROCESS_MSG)) {
                            String canProcessMsg = (String) vm.get(CAN_PROCESS_MSG);
                            ov.setCanProcessMsg(canProcessMsg == null ? "" : canProcessMsg);
                        }
                        ov.setOrderId(orderId);
                        orderVoilations.add(ov);
                    }
                    order.setViolations(orderVoilations);
                }
            }
        } catch (Exception e) {
            LogUtil.error("", e);
        }

        try {
            // 驾驶证信息
            if (orderMap.containsKey(DRIVING_LICENSE)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> drivingLicense = (Map<String, Object>) orderMap
                        .get(DRIVING_LICENSE);
                // The license fields driverName, drivingLicenseNo, drivingFileNumber and
                // drivingTelephone map onto the OrderJiaShiZheng setters. As with the car, the
                // record is attached even when orderId is still empty.
                if (drivingLicense != null) {
                    OrderJiaShiZheng jsz = new OrderJiaShiZheng();
                    if (drivingLicense.containsKey(DRIVER_NAME)) {
                        String driverName = (String) drivingLicense
                                .get(DRIVER_NAME);
                        jsz.setDriverName(driverName == null ? "" : driverName);
                    }
                    if (drivingLicense.containsKey(DRIVING_LICENSE_NO)) {
                        String licenseNo = (String) drivingLicense
                                .get(DRIVING_LICENSE_NO);
                        jsz.setJiaShiZhengNum(licenseNo == null ? "" : licenseNo);
                    }
                    if (drivingLicense.containsKey(DRIVING_FILE_NUMBER)) {
                        String fileNumber = (String) drivingLicense
                                .get(DRIVING_FILE_NUMBER);
                        jsz.setDangAnBianHao(fileNumber == null ? "" : fileNumber);
                    }
                    if (drivingLicense.containsKey(DRIVING_TELEPHONE)) {
                        String mobile = (String) drivingLicense
                                .get(DRIVING_TELEPHONE);
                        jsz.setCellphone(mobile == null ? "" : mobile);
                    }
                    jsz.setOrderId(orderId);
                    order.setOrderJiaShiZheng(jsz);
                }
            }
        } catch (Exception e) {
            LogUtil.error("", e);
        }
        // An order without a usable id is discarded here, after all parsing, so callers such as
        // getOrder must handle null.
        return TextUtils.isEmpty(orderId) ? null : order;
    }

    /**
     * Reads the urgent-processing reply fields into a new UrgentResponse. A null map gives an
     * object with every field left at its default, and absent keys likewise leave the matching
     * field untouched.
     */
    public static UrgentResponse parseUrgentResponse(Map<String, Object> map) {
        UrgentResponse ur = new UrgentResponse();
        if (map != null) {
            if (map.containsKey("carNumber")) {
                ur.carNumber = (String) map.get("carNumber");
            }
            if (map.containsKey("showUrgent")) {
                String showUrgent = (String) map.get("showUrgent");
                // Only "1" shows the urgent option; any other value, including null, hides it.
                if ("1".equals(showUrgent)) {
                    ur.urgentStatus = UrgentResponse.UrgentStatus.SHOW;
                } else {
                    ur.urgentStatus = UrgentResponse.UrgentStatus.HIDE;
                }
            }
            if (map.containsKey("urgentErrorMsg")) {
                ur.urgentErrorMsg = (String) map.get("urgentErrorMsg");
            }
            if (map.containsKey("canUrgent")) {
                String canUrgent = (String) map.get("canUrgent");
                // parseBoolean is true only for "true" ignoring case, so null or "1" both give
                // false.
                ur.canUrgent = Boolean.parseBoolean(canUrgent);
            }
            if (map.containsKey("urgentFee")) {
                // The fee is expected as a Double and turned into text by concatenation, so a fee
                // of 20 becomes "20.0", not "20".
                Double urgentFee = (Double) map.get("urgentFee");
                ur.urgentFee = "" + urgentFee;
            }

            if (map.containsKey("urgentInfos")) {
                // Stored as the raw list from the reply, without converting the element types.
                ur.urgentViolationResponses = (List) map.get("urgentInfos");
            }
        }
        return ur;
    }

    /**
     * Whether an order asks for urgent processing. addOrder sends URGENT as "1" and NOT_URGENT as
     * "2", and parseOrder reads "1" back as URGENT and everything else as NOT_URGENT.
     */
    public enum UrgentFlag {
        URGENT,
        NOT_URGENT
    }

    /**
     * Creates an order from the given id strings, which are sent unchanged, together with the
     * carId and the accountId of the user held by UserManager.
     */
    public static BaseResponse addOrder(String violationIds,
                                        String backendIds, String couponIds, String carId,
                                        PayType payType,
                                        UrgentFlag urgentFlag, String urgentFee) {
        String url = getServerUrl();
        Map<String, Object> header = new HashMap<String, Object>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(VIOLATION_IDS, violationIds);
        param.put(BACKEND_IDS, backendIds);
        param.put(COUPON_IDS, couponIds);
        // ALIPAY and WXPAY are translated into the configured values from PayTypeConfig. Any other
        // pay type, including UNION or null, sends no payType key at all.
        if (payType == PayType.ALIPAY) {
            param.put(PAY_TYPE, PayTypeConfig.getAlipayType());
        } else if (payType == PayType.WXPAY) {
            param.put(PAY_TYPE, PayTypeConfig.getWxPayType());
        }
        // Non-urgent orders send an empty fee even when urgentFee was passed, so the fee reaches
        // the server only together with flag "1".
        if (urgentFlag == UrgentFlag.URGENT) {
            param.put(URGENT_FLAG, "1");
            param.put(URGENT_FEE, urgentFee);
        } else {
            param.put(URGENT_FLAG, "2");
            param.put(URGENT_FEE, "");
        }
        param.put(CAR_ID, carId);
        param.put("accountId", UserManager.getUser().getAccountId());
        Map<String, Object> content = fillCommonParams(header);
        content.put("command", "appgw.service.violationOrder.addOrder");
        content.put("params", param);
        String retJson = ProtocolUtil.sendRequest(url, gson.toJson(content));
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(retJson);
        return baseResponse;
    }

    /**
     * Reports the payment result of an order. payType and status are passed through as given
     * strings, without the PayTypeConfig mapping that addOrder applies, so the caller must supply
     * the server's values.
     */
    public static BaseResponse updateOrderPayed(String orderId, String payType,
                                                String status) {
        String url = getServerUrl();
        Map<String, Object> header = new HashMap<String, Object>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(ORDER_ID, orderId);
        param.put(STATUS, status);
        param.put(PAY_TYPE, payType);
        Map<String, Object> content = fillCommonParams(header);
        content.put("command", "appgw.service.pay.updateOrderPayed");
        content.put("params", param);
        String retJson = ProtocolUtil.sendRequest(url, gson.toJson(content));
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(retJson);
        return baseResponse;
    }

    /**
     * Asks the gateway for the payment status of an order. The pay type is mapped through
     * PayTypeConfig exactly as in addOrder, and any other type sends only the orderId.
     */
    public static BaseResponse getOuterPayStatus(String orderId, PayType payType) {
        String url = getServerUrl();
        Map<String, Object> header = new HashMap<String, Object>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put(ORDER_ID, orderId);
        if (payType == PayType.ALIPAY) {
            param.put(PAY_TYPE, PayTypeConfig.getAlipayType());
        } else if (payType == PayType.WXPAY) {
            param.put(PAY_TYPE, PayTypeConfig.getWxPayType());
        }
        Map<String, Object> content = fillCommonParams(header);
        content.put("command", "appgw.service.pay.getOuterPayStatus");
        content.put("params", param);
        String retJson = ProtocolUtil.sendRequest(url, gson.toJson(content));
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(retJson);
        return baseResponse;
    }

    public static BaseResponse submitUrgent(String carNumber,
                                            List<UrgentViolationRequest> urgentViolationRequests) {
        String violationinfos;
        // This local Gson hides the class-level gson for the rest of the method and does both
        // serializations.
        Gson gson = new Gson();
        // The request list is serialized to a JSON string first and put into params as that
        // string, so violationInfos travels as text nested inside the outer JSON rather than as an
        // array.
        violationinfos = gson.toJson(urgentViolationRequests);
        String url = getServerUrl();
        Map<String, Object> header = new HashMap<String, Object>();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("carNumber", carNumber);
        param.put(VIOLATION_INFOS, violationinfos);
        Map<String, Object> content = fillCommonParams(header);
        content.put("command", "appgw.service.violationOrder.urgent");
        content.put("params", param);
        String retJson = ProtocolUtil.sendRequest(url, gson.toJson(content));
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(retJson);
        return baseResponse;
    }

}
