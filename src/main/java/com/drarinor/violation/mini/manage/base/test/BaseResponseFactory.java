package com.drarinor.violation.mini.manage.base.test;

import com.google.gson.Gson;

public class BaseResponseFactory {

  public enum BaseResponseType {
    // 测试通过
    SUCCESS,
    // 网络错误
    NET_ERROR,
    // 其他错误
    OTHER_ERROR
  }

  /**
   * payload is the success data for SUCCESS; it is ignored for NET_ERROR and only passed as the
   * unused code for OTHER_ERROR.
   */
  private static String buildResponse(BaseResponseType type, String payload) {
    switch (type) {
      case SUCCESS:
        return wrapSuccessData(payload);
      case NET_ERROR:
        return netErrorBody(payload);
      case OTHER_ERROR:
        return wrapErrorMessage(payload, "自己自定义的错误信息");
      default:
        return "";
    }
  }

  public static String createViolationResponse(BaseResponseType expected) {
    // Fields are written without outer braces because wrapSuccessData adds the braces around them
    // to form the data object.
    String successData = "'updateFlag':'1',"
      + "'searchTime':'2015-12-28 11:30:00',"
      + "'violationList':" + new Gson().toJson(TestDataFactory.createViolations());
    return buildResponse(expected, successData);
  }

  public static String createListResponse(BaseResponseType expected) {
    return buildArrayResponse(expected, new Gson().toJson(TestDataFactory.createOrders()));
  }

  /**
   * A JSON array cannot sit directly inside the braces that wrapSuccessData adds, so for SUCCESS
   * the serialized array is used as the data value as it is.
   */
  private static String buildArrayResponse(BaseResponseType type, String json) {
    if (type != BaseResponseType.SUCCESS) {
      return buildResponse(type, json);
    }
    return "{'code': '1000',"
      + "'msg': '',"
      + "'data': " + json
      + "}";
  }

  public static String createDetailResponse(BaseResponseType expected) {
    return buildArrayResponse(expected, new Gson().toJson(TestDataFactory.createCoupons()));
  }

  /**
   * 生成网络请求成功的响应体内容，data格式为json字符串
   *
   * @param json data数据的json字符串，若非json格式需要调用者自己转换
   */
  public static String wrapSuccessData(String json) {
    // Single quotes are used throughout, so the parser must be lenient; a strict JSON parser
    // rejects this body.
    return "{'code': '1000',"
      + "'msg': '',"
      + "'data': {" + json + "}"
      + "}";
  }

  /**
   * 生成网络错误响应体内容
   *
   * @param other 未使用
   */
  public static String netErrorBody(String other) {
    return "{'code': '900',"
      + "'msg': '网络错误',"
      + "'data': {}"
      + "}";
  }

  /**
   * 生成错误码为 901 的错误响应体内容
   *
   * @param code      未使用
   * @param errorInfo 错误描述
   */
  public static String wrapErrorMessage(String code, String errorInfo) {

    // errorInfo is inserted unescaped, so a message containing a single quote breaks the body.
    return "{'code': '901',"
      + "'msg': '" + errorInfo + "',"
      + "'data': {}"
      + "}";
  }
}
