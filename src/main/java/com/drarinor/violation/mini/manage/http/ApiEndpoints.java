/*
 * Holds string constants that name server-side operations for the app's car, driving-licence,
 * order, message, news, account and settings features; nothing in this file sends a request or
 * builds a URL from them. Values use two name forms: gateway-style names that start with
 * "appgw.service." followed by a module and a method, and dotted
 * "Module.Service.ClassService.method" names. Constants sit under section headings, but some sit
 * under a heading whose topic differs from their own module, and some headings repeat. The strings
 * are matched literally, so change a value only together with the receiving side.
 */
package com.drarinor.violation.mini.manage.http;

/**
 * API 接口常量类，管理所有服务端接口地址
 */
public class ApiEndpoints {

    // ===================== 车辆管理 =====================
    public static final String ADD_CAR_INFO = "appgw.service.car.addCarInfo";
    /**
     * Gateway form of the car-update operation; UPDATE_CAR_INFO_SERVICE carries the same method
     * name in the service-class form, so the two constants name different strings and cannot be
     * swapped for each other.
     */
    public static final String UPDATE_CAR_INFO = "appgw.service.car.updateCarInfo";
    public static final String DELETE_CAR_INFO = "appgw.service.car.deleteCarInfo";
    public static final String UPDATE_CAR_INFO_SERVICE = "Car.Service.CarInfoService.updateCarInfo";
    /**
     * Only the service-class form exists for fetching a single car; the gateway form of a
     * single-car query is QUERY_CAR_INFO below.
     */
    public static final String GET_CAR_INFO_SERVICE = "Car.Service.CarInfoService.getCarInfo";

    // ===================== 车辆查询 =====================
    public static final String QUERY_CAR_BRAND_INFO_LIST = "appgw.service.car.queryCarBrandInfoList";
    /**
     * The query constants in this group all share the "appgw.service.car." prefix and differ only
     * in the method segment.
     */
    public static final String QUERY_CAR_MODEL_LIST = "appgw.service.car.queryCarModelList";
    public static final String QUERY_CAR_INFO_LIST = "appgw.service.car.queryCarInfoList";
    public static final String QUERY_CAR_INFO = "appgw.service.car.queryCarInfo";

    // ===================== 行驶证管理 =====================
    public static final String UPLOAD_XINGSHIZHENG = "Car.Service.CarInfoService.uploadXingshizheng";
    public static final String GET_XINGSHIZHENG = "Car.Service.CarInfoService.getXingshizheng";
    public static final String BIND_JIASHIZHENG = "Car.Service.CarInfoService.bindJiashizheng";

    // ===================== 驾驶证 =====================
    public static final String BIND_DRIVING_LICENSE_INFO = "appgw.service.car.bindDrivingLicenseInfo";                  // 车辆相关
    /**
     * Service-class counterpart of ADD_DRIVING_LICENSE_INFO; both carry the method name
     * addDrivingLicenseInfo but differ in prefix and module.
     */
    public static final String ADD_DRIVING_LICENSE_INFO_SERVICE = "DrivingLicense.Service.DrivingLicenseInfoService.addDrivingLicenseInfo";
    public static final String GET_DRIVING_LICENSE_SCORE_LIST_SERVICE = "DrivingLicense.Service.DrivingLicenseInfoService.getDrivingLicenseScoreList";
    public static final String DELETE_DRIVING_LICENSE_INFO_SERVICE = "DrivingLicense.Service.DrivingLicenseInfoService.deleteDrivingLicenseInfo";
    /**
     * Also in the car service class, although it is grouped with the driving-licence constants.
     */
    public static final String GET_JIASHIZHENG_REMAIN_SCORE = "Car.Service.CarInfoService.getJiashizhengRemainScore";


    // 驾驶证管理
    public static final String UNBIND_DRIVING_LICENSE_INFO = "appgw.service.car.unbindDrivingLicenseInfo"; // 车辆相关
    public static final String ADD_DRIVING_LICENSE_INFO = "appgw.service.drivingLicense.addDrivingLicenseInfo";
    public static final String UPDATE_DRIVING_LICENSE_INFO = "appgw.service.drivingLicense.updateDrivingLicenseInfo";
    public static final String DELETE_DRIVING_LICENSE_INFO = "appgw.service.drivingLicense.deleteDrivingLicenseInfo";

    // ===================== 行驶证管理 =====================
    public static final String UPDATE_XINGSHIZHENG_URL = "appgw.service.car.updateXingshizhengUrl";
    /**
     * Shares its section heading with the entries near the top, so related operations are split
     * across two places in this class.
     */
    public static final String DELETE_XINGSHIZHENG = "appgw.service.car.deleteXingshizheng";

    // ===================== 车辆违章 =====================
    public static final String QUERY_CAR_VIOLATION_LIST = "appgw.service.car.queryCarViolationList";
    public static final String QUERY_CAR_CONDITION_LIST = "appgw.service.car.queryCarConditionList";

    /**
     * These two belong to the appService gateway module rather than the car module used by the two
     * entries above.
     */
    public static final String GET_VIOLATION_POINTS = "appgw.service.appService.getViolationPoints";
    public static final String GET_VIOLATION_POINT_DETAIL = "appgw.service.appService.getViolationPointDetail";

    // ===================== 订单 =====================
    public static final String ADD_ORDER = "appgw.service.violationOrder.addOrder";
    /**
     * The order group mixes both name forms: adding and urging go through the violationOrder
     * gateway, payment status through the pay gateway, and the rest through service classes.
     */
    public static final String GET_PAY_SIGN = "Order.Service.ViolationOrderService.getPaySign";
    public static final String UPDATE_ORDER = "Order.Service.ViolationOrderService.updateOrder";
    public static final String UPDATE_ORDER_PAYED = "appgw.service.pay.updateOrderPayed";
    public static final String URGENT_ORDER = "appgw.service.violationOrder.urgent";
    /**
     * The method segment of the value differs in spelling from the constant name; it is sent as
     * written, so keep it unchanged unless the receiving side changes too.
     */
    public static final String CANCEL_ORDER = "Order.Service.ViolationOrderService.cancleOrder";
    public static final String DELETE_ORDER = "Order.Service.ViolationOrderService.deleteOrder";
    public static final String GET_NEED_SUPPLEMENT_INFO = "Order.Service.ViolationOrderService.getNeedSupplementInfo";
    public static final String UPDATE_ORDER_USER_INFO = "Order.Service.ViolationOrderService.updateOrderUserInfo";
    public static final String GET_OUTER_PAY_STATUS = "appgw.service.pay.getOuterPayStatus";
    /**
     * Two ways to fetch a user's orders: this service-class form and the gateway form
     * QUERY_USER_ORDER_LIST below.
     */
    public static final String GET_USER_ORDER_LIST = "Order.Service.OrderService.getUserOrderList";
    public static final String QUERY_USER_ORDER_LIST = "appgw.service.user.queryUserOrderList";

    // ===================== 订单详情 =====================
    public static final String QUERY_ORDER_DETAIL = "appgw.service.violationOrder.queryOrderDetail";

    // ===================== 优惠券列表 =====================
    public static final String QUERY_USER_COUPON_LIST = "appgw.service.user.queryUserCouponList";

    // ===================== 广告 =====================
    public static final String CLICK_ADVERTISING = "Advertising.Service.AdvertisingService.clickAdvertising";

    // ===================== 天气 =====================
    public static final String GET_CITY_WEATHER = "appgw.service.weather.getCityWeather";

    /**
     * Listed under the weather heading but belongs to the car module; GET_UI_CONFIG_LIST below is
     * in appService.
     */
    public static final String QUERY_CAR_LIMIT_INFO = "appgw.service.car.queryCarLimitInfo";
    public static final String GET_UI_CONFIG_LIST = "appgw.service.appService.getUIConfigList";

    // ===================== 新闻 =====================
    public static final String GET_NEWS = "appgw.service.news.getNews";
    public static final String GET_NEWS_COLUMN = "appgw.service.news.getNewsColumn";
    public static final String SHARED_NEWS = "appgw.service.news.sharedNews";

    // ===================== 检查更新 =====================
    public static final String GET_APP_NEW_VERSION_INFO = "appgw.service.appService.getAppNewVersionInfo";

    /**
     * Service-class form grouped next to the update check; it does not use the gateway prefix.
     */
    public static final String GET_NEW_KEY_VERSION = "App.Service.AppService.getNewKeyVersion";

    // ===================== 启动图片 =====================
    public static final String GET_APP_START_IMAGE = "appgw.service.appService.getAppStartImage";

    // ===================== 消息 =====================
    public static final String QUERY_MESSAGE_PUSH_CONFIG = "appgw.service.user.queryMessagePushConfig";
    public static final String UPDATE_MESSAGE_PUSH_CONFIG = "appgw.service.user.updateMessagePushConfig";
    /**
     * Unlike the other message entries, which are in the user module, this one is in the message
     * module.
     */
    public static final String BIND_BAIDU_PUSH_PARAMETERS = "appgw.service.message.bindBaiduPushParameters";
    public static final String QUERY_USER_MESSAGE_LIST = "appgw.service.user.queryUserMessageList";
    public static final String UPDATE_MESSAGES_READED = "appgw.service.user.updateMessagesReaded";

    // ===================== 驾驶证管理 =====================
    public static final String UPLOAD_JIASHIZHENG = "User.Service.UserInfoService.uploadJiashizheng";
    public static final String GET_JIASHIZHENG = "User.Service.UserInfoService.getJiashizheng";

    // ===================== 账号 =====================
    public static final String UPDATE_USER_INFO = "appgw.service.user.updateUserInfo";
    public static final String QUERY_USER_INFO = "appgw.service.user.queryUserInfo";
    public static final String LOGIN = "appgw.service.account.login";
    public static final String DISTRIBUTE_COUPON = "appgw.service.user.distributeCoupon";
    public static final String AUTO_LOGIN = "appgw.service.account.autoLogin";
    public static final String GET_SMS_VERIFY_CODE = "appgw.service.verifyCode.getSmsVerifyCode";
    public static final String REGISTER = "appgw.service.account.register";
    public static final String RESET_PASSWORD = "appgw.service.account.resetPassword";
    public static final String CHANGE_PASSWORD = "appgw.service.account.changePassword";
    public static final String LOGOUT = "appgw.service.account.logout";
    /**
     * Placed among account operations although its value is in the car module.
     */
    public static final String MERGE_CAR_LIST = "appgw.service.car.mergeCarList";

    // ===================== H5 下单流程 =====================
    public static final String ADD_H5_ORDER = "Order.Service.H5OrderService.addH5Order";
    /**
     * Same method name as GET_H5_PAY_SIGN at the end of the class, but in the service-class form;
     * the constant names differ so both can exist side by side.
     */
    public static final String GET_H5_PAY_SIGN_H5_SERVICE = "Order.Service.H5OrderService.getH5PaySign";
    public static final String UPDATE_H5_ORDER_STATUS = "Order.Service.H5OrderService.updateH5OrderStatus";
    public static final String UPLOAD_PICTURE = "Order.Service.H5OrderService.uploadPicture";
    public static final String COMMON_H5_BIZ = "Order.Service.H5OrderService.commonH5Biz";
    /**
     * Service-class form of an order-detail lookup; QUERY_ORDER_DETAIL is the gateway form.
     */
    public static final String GET_ORDER_DETAIL = "Order.Service.ViolationOrderService.getOrderDetail";

    // ===================== 驾驶证管理 =====================
    public static final String QUERY_DRIVING_LICENSE_SCORE_LIST = "appgw.service.drivingLicense.queryDrivingLicenseScoreList";
    public static final String QUERY_DRIVING_LICENSE_SCORE = "appgw.service.drivingLicense.queryDrivingLicenseScore";


    // ===================== 设置 =====================
    public static final String GET_SETTINGS = "appgw.service.appService.getSettings";

    public static final String UNINSTALL_NOTICE = "appgw.service.appService.uninstallNotice";

    // ===================== H5 付款服务 =====================
    public static final String GET_H5_PAY_SIGN = "appgw.service.h5Order.getH5PaySign";
}
