/*
 * Fetches a car's violation list from the server, turns each returned map into a Violation and
 * caches the result per car through ViolationResultManager. queryCarViolations builds the request
 * from the car id and number, a search type, an optional search time, the app version and the
 * device type. On code "1000" it either parses the list with parseViolations or, when the server's
 * update flag asks for no update, returns the result already cached for that car. The string
 * constants are the JSON keys used in the request and read from each violation map.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.ViolationResult;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationNetManager extends BaseNetManager {
    private static final String         logTag                  = ViolationNetManager.class
                                                                        .getSimpleName();
    public static final String          carIdKey                = "carId";
    public static final String          carNumberKey            = "carNumber";
    public static final String          violationListKey        = "violationList";

    /**
     * These keys must match the server's field names exactly; parseViolations looks each one up
     * with containsKey, so a mismatch leaves that field empty instead of failing.
     */
    public static final String          violationIdKey          = "violationId";
    public static final String          occurTimeKey            = "occurTime";
    public static final String          locationKey             = "location";
    public static final String          reasonKey               = "reason";
    public static final String          needJiashizhengKey = "needJiashizheng";
    public static final String          needXingshizhengKey = "needXingshizheng";
    public static final String          fineKey                 = "fine";
    public static final String          poundageKey             = "poundge";
    public static final String          violationStatusKey      = "violationStatus";
    public static final String          degreeKey               = "degree";
    public static final String          realDegreeKey           = "realDegree";
    public static final String          lateFineKey             = "lateFine";
    public static final String          cityNameKey             = "cityName";
    public static final String          orderIdKey              = "orderId";
    public static final String          cooperPoundageKey       = "cooperPoundage";
    public static final String          canProcessKey           = "canProcess";
    public static final String          historyStatusKey        = "historyStatus";
    public static final String          canProcessMsgKey        = "canProcessMsg";
    public static final String          processMsgKey           = "processMsg";

    public static final String          additionalMsgKey        = "additionalMsg";
    public static final String          violationLocationKey    = "violationLocation";

    public static final String          cityIdKey               = "cityId";
    public static final String          cityCodeKey             = "cityCode";
    public static final String          searchTypeKey           = "searchType";
    public static final String          searchTimeKey           = "searchTime";
    public static final String          updateFlagKey           = "updateFlag";                      // 同步标志
    private static final String         oneValue                = "1";                               // 为1要更新,为2不用更新
    public static final String          violationCodeKey        = "violationCode";
    public static final String          backendIdKey            = "backendId";

    public static final String          userAgentKey            = "userAgent";
    /**
     * Sent as the deviceType value in every violation query.
     */
    public static final String          androidValue            = "Android";

    /**
     * Returns a freshly parsed result, the cached one when the server reports no update, or one
     * carrying only the error code and message.
     */
    public static ViolationResult queryCarViolations(String carId, String carNumber,
                                                     boolean isUpdate, String searchTime) {
        // The refresh time is recorded before sending, so a failed request still counts as a
        // refresh.
        SPManager.setLastViolationRefreshTime(Calendar.getInstance().getTimeInMillis());
        ViolationResult result = new ViolationResult();

        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> parameter = new HashMap<>();
        // true gives searchType "1" and false gives "2".
        String searchType = isUpdate ? "1" : "2";
        parameter.put(carIdKey, carId);
        parameter.put(carNumberKey, carNumber);
        parameter.put(searchTypeKey, searchType);
        // A null or empty searchTime is left out of the request entirely.
        if (!TextUtils.isEmpty(searchTime)) {
            parameter.put(searchTimeKey, searchTime);
        }

        // The version name is read through SystemUtils from the application instance.
        parameter.put("version", SystemUtils.getVersionName(MainApplication.getInstance())); //当前版本号
        parameter.put("deviceType", androidValue); //当前设备type

        Map<String, Object> header = fillCommonParams(requestParams);
        header.put("command", "appgw.service.car.queryCarViolationList");
        header.put("params", parameter);

        String responseString = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(header));
        BaseResponse response = ProtocolUtil.parseBaseResponse(responseString);
        List<Violation> violations = new ArrayList<>();
        if (response.getCode().equals("1000")) {
            try {
                Map<String, Object> data = response.getData();
                // 判断更新标志
                String updateFlag = (String) data.get(updateFlagKey);
                // A missing flag counts as "1", so the list is parsed. Any other value, such as
                // "2", returns the cached result for the car at once, without touching the cache
                // or building this result.
                if (updateFlag == null || "1".equals(updateFlag)) {
                    // The server's searchTime is copied onto the result only when present;
                    // otherwise the result's update time stays unset.
                    if (data.containsKey(searchTimeKey)) {
                        String updateTimeServer = (String) data.get(searchTimeKey);
                        result.setUpdateTimeServer(updateTimeServer);
                    }

                    List<Map<String, Object>> violationMaps = null;
                    if (data.containsKey(violationListKey)) {
                        violationMaps = (List<Map<String, Object>>) data.get(violationListKey);
                    }

                    // A missing violationList key passes null, which parseViolations turns into an
                    // empty list.
                    violations = parseViolations(violationMaps);
                } else {
                    return ViolationResultManager.getViolationListResultsByCarId(carId);
                }

            } catch (Exception e) {
                // Any error while reading the data, including a cast failure in a single violation
                // map, discards the whole list. The result is still saved below with an empty list
                // and the reply's code and message.
                LogUtil.error(logTag, "An error occur when get data from base response in getCarViolationList", e);
                violations = new ArrayList<>();
            }

            result.setCarId(carId);
            result.setCode(response.getCode());
            result.setViolations(violations);
            result.setText(response.getMsg());
            // Only a "1000" reply replaces the cached result for the car.
            ViolationResultManager.resetViolationListResultByCarId(carId, result);
        } else {
            // An error reply leaves the cache alone and returns a result with the id, code and
            // message but no violations set.
            LogUtil.error(logTag, response.getMsg());
            result.setCarId(carId);
            result.setCode(response.getCode());
            result.setText(response.getMsg());
        }

        return result;
    }

    public static Violation findViolation(String violationId) {
        return null;
    }

    /**
     * Converts each server map to a Violation, keeping the order; null or empty input gives an
     * empty, non-null list.
     */
    public static List<Violation> parseViolations(List<Map<String, Object>> violationMaps) {
        List<Violation> violations = new ArrayList<>();
        if (violationMaps != null && violationMaps.size() > 0) {
            for (Map<String, Object> violationMap : violationMaps) {
                // Each absent key defaults to an empty string, but a key present with a null value
                // yields null. A non-String value throws ClassCastException out of this method,
                // and queryCarViolations then catches it.
                String occurTime = "";
                if (violationMap.containsKey(occurTimeKey)) {
                    occurTime = (String) violationMap.get(occurTimeKey);
                }
                String location = "";
                if (violationMap.containsKey(locationKey)) {
                    location = (String) violationMap.get(locationKey);
                }
                String reason = "";
                if (violationMap.containsKey(reasonKey)) {
                    reason = (String) violationMap.get(reasonKey);
                }
                String fine = "";
                if (violationMap.containsKey(fineKey)) {
                    fine = (String) violationMap.get(fineKey);
                }

                String violationStatus = "";
                if (violationMap.containsKey(violationStatusKey)) {
                    violationStatus = (String) violationMap.get(violationStatusKey);
                }
                String degree = "";
                if (violationMap.containsKey(degreeKey)) {
                    degree = (String) violationMap.get(degreeKey);
                }
                String realDegree = "";
                if (violationMap.containsKey(realDegreeKey)) {
                    realDegree = (String) violationMap.get(realDegreeKey);
                }

                String cityName = "";
                if (violationMap.containsKey(cityNameKey)) {
                    cityName = (String) violationMap.get(cityNameKey);
                }
                String orderId = "";
                if (violationMap.containsKey(orderIdKey)) {
                    orderId = (String) violationMap.get(orderIdKey);
                }
                String cooperPoundage = "";
                if (violationMap.containsKey(cooperPoundageKey)) {
                    cooperPoundage = (String) violationMap.get(cooperPoundageKey);
                }

                String canProcess = "";
                if (violationMap.containsKey(canProcessKey)) {
                    canProcess = (String) violationMap.get(canProcessKey);
                }
                String historyStatus = "";
                if (violationMap.containsKey(historyStatusKey)) {
                    historyStatus = (String) violationMap.get(historyStatusKey);
                }
                String canprocessMsg = "";
                if (violationMap.containsKey(canProcessMsgKey)) {
                    canprocessMsg = (String) violationMap.get(canProcessMsgKey);
                }
                String violationId = "";
                if (violationMap.containsKey(violationIdKey)) {
                    violationId = (String) violationMap.get(violationIdKey);
                }

                String additionalMsg = "";
                if (violationMap.containsKey(additionalMsgKey)) {
                    additionalMsg = (String) violationMap.get(additionalMsgKey);
                }
                String processMsg = "";
                if (violationMap.containsKey(processMsgKey)) {
                    processMsg = (String) violationMap.get(processMsgKey);
                }
                String violationLocation = "";
                if (violationMap.containsKey(violationLocationKey)) {
                    violationLocation = (String) violationMap.get(violationLocationKey);
                }

                String cityCode = "";
                if (violationMap.containsKey(cityCodeKey)) {
                    cityCode = (String) violationMap.get(cityCodeKey);
                }
                String cityId = "";
                if (violationMap.containsKey(cityIdKey)) {
                    cityId = (String) violationMap.get(cityIdKey);
                }

                String violationCode = "";
                if (violationMap.containsKey(violationCodeKey)) {
                    violationCode = (String) violationMap.get(violationCodeKey);
                }

                String backendId = "";
                if (violationMap.containsKey(backendIdKey)) {
                    backendId = (String) violationMap.get(backendIdKey);
                }

                String needJiaShiZheng = "";
                if (violationMap.containsKey(needJiashizhengKey)) {
                    needJiaShiZheng = (String) violationMap.get(needJiashizhengKey);
                }

                String needXingShiZheng = "";
                if (violationMap.containsKey(needXingshizhengKey)) {
                    needXingShiZheng = (String) violationMap.get(needXingshizhengKey);
                }


                Violation violation = new Violation();

                violation.setOccurTime(occurTime);
                violation.setLocation(location);
                violation.setReason(reason);
                violation.setFine(fine);
                // The status string is converted through Constants.ViolationStatus instead of
                // being stored as sent.
                violation.setViolationStatus(Constants.ViolationStatus
                        .getViolationStatus(violationStatus));
                violation.setDegree(degree);
                violation.setRealDegree(realDegree);
                violation.setCityName(cityName);
                violation.setOrderId(orderId);
                violation.setCooperPoundage(cooperPoundage);
                violation.setCanProcess(canProcess);
                violation.setProcessMsg(processMsg);
                violation.setHistoryStatus(historyStatus);
                violation.setCanprocessMsg(canprocessMsg);
                violation.setViolationId(violationId);
                violation.setAdditionalMsg(additionalMsg);
                violation.setViolationLocation(violationLocation);
                violation.setCityId(cityId);
                violation.setCityCode(cityCode);
                violation.setViolationCode(violationCode);
                violation.setBackendId(backendId);
                violation.setNeedJiaShiZheng(needJiaShiZheng);
                violation.setNeedXingShiZheng(needXingShiZheng);

                // Each map adds exactly one Violation, so the output has the same length as the
                // input.
                violations.add(violation);
            }
        }

        return violations;
    }

}
