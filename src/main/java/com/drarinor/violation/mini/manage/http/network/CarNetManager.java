/*
 * Builds car and driver's-license requests for the app gateway and turns the replies into local
 * models. Each public method fills a params map, wraps it in a body from fillCommonParams together
 * with a "command" string, serializes the body with the shared gson and posts it through
 * ProtocolUtil.sendRequest to BaseNetManager.getServerUrl(). unbindDrivingLicense instead hands
 * its params to the inherited send. A reply code of "1000" is treated as success, and several
 * methods then copy the change into local storage through CarManager or JiaShiZhengManager.
 * parseCar is the shared decoder used by queryCar and getCarList, and it also stores any driving
 * license it finds.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.range.CertificateStatus;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.GetDrivingLicenseResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarNetManager extends BaseNetManager {

    private static final String logTag = "CarNetManager";

    /**
     * Key names shared by request params and response maps. Several pairs hold the same text
     * (drivingLicense and drivingLicenseKey, remark and remarkKey, ownerPhone and ownerPhoneKey),
     * so either name reads or writes the same entry.
     */
    public static final String carId = "carId";
    public static final String carNumber = "carNumber";
    public static final String carType = "carType";
    public static final String carCode = "carCode";
    public static final String engineNumber = "engineNumber";
    public static final String owner = "owner";
    public static final String ownerPhone = "ownerPhone";
    public static final String car = "car";
    public static final String carModelId = "carModelId";
    public static final String carModel = "carModel";

    public static final String isCorrect = "isCorrect";

    public static final String channel = "channel";
    public static final String userAgent = "userAgent";
    /**
     * Sent as the userAgent value by addCar and updateCarInfo.
     */
    public static final String androidPlatform = "Android";

    // 驾驶证
    public static final String drivingLicense = "drivingLicense";
    public static final String drivingFileNumber = "drivingFileNumber";
    public static final String fileNumber = "fileNumber";
    public static final String drivingTelephone = "drivingTelephone";
    public static final String drivingLicenseScoreList = "drivingLicenseScoreList";
    public static final String drivingLicenseId = "drivingLicenseId";
    public static final String name = "name";
    public static final String drivingLicenseScore = "drivingLicenseScore";


    // 车辆信息
    public static final String vehicleLicenseFirstImgUrl = "vehicleLicenseFirstImgURL";
    public static final String vehicleLicenseSecondImgUrl = "vehicleLicenseSecondImgURL";
    public static final String certificateStatus = "certificateStatus";
    public static final String carPicture = "carPicture";
    public static final String uid = "uid";
    // 行驶证
    public static final String certificateCode = "certificateCode";
    public static final String comments = "comments";
    public static final String imageString = "imageString";


    public static final String violationList = "violationList";
    public static final String status = "status";

    public static final String errorTip = "errorTip";

    public static final String drivingLicenseKey = "drivingLicense";
    public static final String drivingFileNumberKey = "drivingFileNumber";
    public static final String drivingTelephoneKey = "drivingTelephone";
    public static final String ownerPhoneKey = "ownerPhone";
    public static final String remark = "remark";
    public static final String remarkKey = "remark";


    public static final String VIOLATION_COUNT = "violationCount";
    public static final String SCORE_DEDUCT = "scoreDeduct";
    public static final String FINE = "fine";
    public static final String IS_HAS_NEW = "isHasNew";
    public static final String LIMIT_STATE = "limitState";


    // 添加车辆
    public static BaseResponse addCar(Car carVal) {

        // No local storage is changed on add; the caller gets the parsed reply unchanged.
        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        // UserManager.getUser() is dereferenced directly, so calling this with no current user
        // throws NullPointerException before any request is made.
        params.put("accountId", UserManager.getUser().getAccountId());
        params.put("deviceId", UserManager.getUser().getDeviceId());
        params.put(CarNetManager.carType, carVal.getCartype());
        params.put(CarNetManager.carNumber, carVal.getCarnumber());
        params.put(CarNetManager.carCode, carVal.getCarcode());
        params.put(CarNetManager.engineNumber, carVal.getEnginenumber());
        // The owner is sent under the "remark" key, and parseCar reads the owner back from
        // "remark", so both sides of this pairing must change together.
        params.put(CarNetManager.remark, carVal.getOwner());
        // 只在车型 id 有效时上传
        if (!TextUtils.isEmpty(carVal.getCarModel().getModelId()) &&
                !"-1".equals(carVal.getCarModel().getModelId())) {

            // getCarModel() must not be null, since it is dereferenced in the check above. An
            // empty id or "-1" counts as no model, and then the carModelId key is left out of the
            // request entirely.
            params.put(CarNetManager.carModelId, carVal.getCarModel().getModelId());
        }
        params.put(CarNetManager.channel, SystemUtils.getChannel());
        params.put("version", SystemUtils.getVersionName(MainApplication.getInstance()));//设置版本
        params.put(CarNetManager.userAgent, CarNetManager.androidPlatform);

        // body is reassigned from fillCommonParams' return value, and command and params are put
        // afterwards, so both keys land on the map that is actually serialized.
        body = fillCommonParams(body);//设置公用的头

        body.put("command", "appgw.service.car.addCarInfo");

        body.put("params", params);

        // gson serializes the whole body, including the nested params map, as one JSON request.
        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        return result;
    }

    // 查询车辆信息
    public static Car queryCar(String carNum) {

        BaseResponse result;
        Map<String, Object> body = new HashMap<String, Object>();

        Map<String, Object> params = new HashMap<String, Object>();
        // The argument is sent under the carId key, so callers pass the car's id here.
        params.put(CarNetManager.carId, carNum);

        body = fillCommonParams(body);

        body.put("command", "appgw.service.car.queryCarInfo");

        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);

        // Only code "1000" yields a Car; any other code returns null, so callers must check for
        // null.
        if ("1000".equals(result.getCode())) {
            Map<String, Object> map = result.getData();

            // parseCar may also save a driving license locally as a side effect.
            Car carVal = parseCar(map);
            return carVal;
        }

        return null;
    }

    // 删除车辆
    public static BaseResponse deleteCar(String carId, String carNumber) {

        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CarNetManager.carId, carId);
        params.put(CarNetManager.carNumber, carNumber);

        body = fillCommonParams(body);


        body.put("command", "appgw.service.car.deleteCarInfo");

        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);

        // The local row is removed only after the server confirms with "1000"; on any other code
        // the local car stays in place.
        if (result.getCode().equals("1000")) {
            CarManager.deleteCar(carId);
        }
        return result;
    }

    // 更新车辆信息
    public static BaseResponse updateCarInfo(Car carVal) {

        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        params.put("accountId", UserManager.getUser().getAccountId());
        params.put("deviceId", UserManager.getUser().getDeviceId());
        params.put(CarNetManager.carType, carVal.getCartype());
        // Unlike addCar, this request carries the existing carId so the server can find the record
        // to change.
        params.put(CarNetManager.carId, carVal.getCarId());
        params.put(CarNetManager.carNumber, carVal.getCarnumber());
        params.put(CarNetManager.carCode, carVal.getCarcode());
        params.put(CarNetManager.engineNumber, carVal.getEnginenumber());
        // Here the owner goes under the "owner" key, while addCar and updateCarOnServer send it
        // under "remark", the key parseCar reads.
        params.put(CarNetManager.owner, carVal.getOwner());
        params.put(CarNetManager.ownerPhone, carVal.getOwnerphone());
        // The flag is encoded as "1" for true and "2" for false. parseCar treats only "1" as true,
        // so a stored "2" reads back as false.
        if (carVal.isCarCorrect()) {
            params.put(CarNetManager.isCorrect, "1");
        } else {
            params.put(CarNetManager.isCorrect, "2");
        }
        // 只在车型 id 有效时上传
        String modelId = carVal.getCarModel().getModelId();
        if (!TextUtils.isEmpty(modelId) && !"-1".equals(modelId)) {
            params.put(CarNetManager.carModelId, modelId);
        }
        params.put(CarNetManager.channel, SystemUtils.getChannel());
        params.put("version", SystemUtils.getVersionName(MainApplication.getInstance()));
        params.put(CarNetManager.userAgent, CarNetManager.androidPlatform);

        body = fillCommonParams(body);

        body.put("command", "appgw.service.car.updateCarInfo");

        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        // Unlike updateCarOnServer, this method never updates the local copy, even on success.
        return result;
    }

    // 更新服务器上的车辆信息
    public static BaseResponse updateCarOnServer(Car carVal) {

        BaseResponse result;

        // A null car returns a newly constructed BaseResponse without sending anything, so callers
        // get no exception.
        if (carVal == null) {
            result = new BaseResponse();
            return result;
        }

        Map<String, Object> body = new HashMap<String, Object>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CarNetManager.carId, carVal.getCarId());
        params.put(CarNetManager.carType, carVal.getCartype());
        params.put(CarNetManager.carNumber, carVal.getCarnumber());
        params.put(CarNetManager.carCode, carVal.getCarcode());
        params.put(CarNetManager.engineNumber, carVal.getEnginenumber());
        params.put(CarNetManager.remark, carVal.getOwner());
        params.put(CarNetManager.ownerPhone, carVal.getOwnerphone());

        // 只在车型 id 有效时上传
        if (!TextUtils.isEmpty(carVal.getCarModel().getModelId()) &&
               !"-1".equals(carVal.getCarModel().getModelId())) {
            params.put(CarNetManager.carModelId, carVal.getCarModel().getModelId());
        }


        body = fillCommonParams(body);

        // This uses a different command namespace from updateCarInfo, although both send the car's
        // fields.
        body.put("command", "Car.Service.CarInfoService.updateCarInfo");

        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);

        // The local copy is updated only when the server answers "1000".
        if (result.getCode().equals("1000")) {
            CarManager.updateCar(carVal);
        }
        return result;
    }

    // 从服务端获取车辆列表
    public static List<Car> getCarList(boolean isSaveDB) {

        BaseResponse result;
        // The result has three outcomes. On a non-"1000" code it is null. On success it is a list,
        // which may be empty, or only partly filled if parsing throws part way. So null means the
        // request failed and an empty list means no cars.
        List<Car> resultList = null;

        Map<String, Object> body = new HashMap<String, Object>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accountId", UserManager.getUser().getAccountId());
        params.put("deviceId", UserManager.getUser().getDeviceId());


        body = fillCommonParams(body);

        body.put("command", "appgw.service.car.queryCarInfoList");

        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);

        resultList = new ArrayList<Car>();

        if (result.getCode().equals("1000")) {

            // 如果成功，则更新数据库
            try {
                Map<String, Object> Map = result.getData();
                // The cast is unchecked, so a "carList" value of another type fails only when it
                // is used, inside this try.
                List<Map<String, Object>> carList = (List<Map<String, Object>>) Map.get("carList");

                if (carList != null && carList.size() > 0) {

                    // 添加车辆集合
                    for (int i = carList.size() - 1; i >= 0; i--) {
                        Car carVal = parseCar(carList.get(i));
                        resultList.add(carVal);
                    }
                }

                // 保存车辆
                if (isSaveDB) {
                    CarManager.resetCars(resultList);
                }
            } catch (Exception e) {
                // Errors are logged and swallowed, and whatever was added to resultList before the
                // failure is returned.
                LogUtil.error(logTag, "An error occur when get data from base response in getCarInfoList", e);
            }
        } else {
            resultList = null;
        }

        return resultList;
    }

    /**
     * 把服务端返回的车辆数据转成 Car，并保存其中的驾驶证
     *
     * @param map
     * @return
     */
    public static Car parseCar(Map<String, Object> map) {

        // Stays false unless the reply carries isCorrect with a value that trims to "1".
        boolean isCarCorrect = false;
        Car carVal = new Car();

        // Each field defaults to "" when its key is absent. A key that is present with a null
        // value leaves null, and a non-String value throws ClassCastException.
        String carIdVal = "";
        if (map.containsKey(CarNetManager.carId)) {
            carIdVal = (String) map.get(CarNetManager.carId);
        }
        String carNumberVal = "";
        if (map.containsKey(CarNetManager.carNumber)) {
            carNumberVal = (String) map.get(CarNetManager.carNumber);
        }
        String carTypeVal = "";
        if (map.containsKey(CarNetManager.carType)) {
            carTypeVal = (String) map.get(CarNetManager.carType);
        }
        String carCodeVal = "";
        if (map.containsKey(CarNetManager.carCode)) {
            carCodeVal = (String) map.get(CarNetManager.carCode);
        }
        String engineNumberVal = "";
        if (map.containsKey(CarNetManager.engineNumber)) {
            engineNumberVal = (String) map.get(CarNetManager.engineNumber);
        }
        String ownerVal = "";
        // The owner is read from "remark", matching what addCar and updateCarOnServer send.
        if (map.containsKey(CarNetManager.remark)) {
            ownerVal = (String) map.get(CarNetManager.remark);
        }
        String ownerPhoneVal = "";
        if (map.containsKey(CarNetManager.ownerPhone)) {
            ownerPhoneVal = (String) map.get(CarNetManager.ownerPhone);
        }
        String updateTimeVal = "";
        if (map.containsKey("updateTime")) {
            updateTimeVal = (String) map.get("updateTime");
        }

        String vehicleLicenseFirstImgURLVal = "";
        if (map.containsKey(CarNetManager.vehicleLicenseFirstImgUrl)) {
            vehicleLicenseFirstImgURLVal = (String) map.get(CarNetManager.vehicleLicenseFirstImgUrl);
        }

        String vehicleLicenseSecondImgURLVal = "";
        if (map.containsKey(CarNetManager.vehicleLicenseSecondImgUrl)) {
            vehicleLicenseSecondImgURLVal = (String) map.get(CarNetManager.vehicleLicenseSecondImgUrl);
        }

        if (map.containsKey(CarNetManager.isCorrect)) {
            // toString().trim() lets a numeric 1 or " 1 " count as true; for example, the Integer
            // 1 becomes "1", which gives true, while "2" gives false.
            isCarCorrect = "1".equals(map.get(CarNetManager.isCorrect).toString().trim());
        }

        // 获取驾驶证
        JiaShiZheng jiaShiZhengVal = null;
        // When the reply nests a drivingLicense map, a JiaShiZheng is built and tied to this car's
        // id. It is saved at once through JiaShiZhengManager, so parsing writes to storage even
        // when the caller discards the Car.
        if (map.containsKey(CarNetManager.drivingLicense)) {
            // 驾驶证相关
            Map<String, Object> jiaShiZhengMap = (Map<String, Object>) map.get(CarNetManager.drivingLicense);
            jiaShiZhengVal = new JiaShiZheng();
            // Missing keys in the nested map leave the matching fields null rather than "".
            jiaShiZhengVal.setAccountId((String) jiaShiZhengMap.get("accountId"));
            jiaShiZhengVal.setCarId(carIdVal);
            jiaShiZhengVal.setCellphone((String) jiaShiZhengMap.get(CarNetManager.drivingTelephone));
            jiaShiZhengVal.setDangAnBianHao((String) jiaShiZhengMap.get(CarNetManager.drivingFileNumber));
            jiaShiZhengVal.setDriverName((String) jiaShiZhengMap.get("driverName"));
            jiaShiZhengVal.setJiaShiZhengId((String) jiaShiZhengMap.get(CarNetManager.drivingLicenseId));
            jiaShiZhengVal.setJiaShiZhengNum((String) jiaShiZhengMap.get("drivingLicenseNo"));
            jiaShiZhengVal.setRemainScore((String) jiaShiZhengMap.get("remainScore"));
            jiaShiZhengVal.setScore((String) jiaShiZhengMap.get("score"));
            JiaShiZhengManager.saveOrUpdateJiaShiZheng(jiaShiZhengVal);
        }

        String certificateStatusVal = "";
        if (map.containsKey(CarNetManager.certificateStatus)) {
            certificateStatusVal = (String) map.get(CarNetManager.certificateStatus);
        }

        String channelValue = "";
        if (map.containsKey(CarNetManager.channel)) {
            channelValue = (String) map.get(CarNetManager.channel);
        }

        Map carModel = null;
        if (map.containsKey(CarNetManager.carModel)) {
            carModel = (Map) map.get(CarNetManager.carModel);
        }

        // The insert time is the moment of parsing on the device, not a value from the reply.
        carVal.setInsertTime(System.currentTimeMillis());
        carVal.setCarcode(carCodeVal);
        carVal.setCarId(carIdVal);
        carVal.setCarnumber(carNumberVal);
        carVal.setCartype(carTypeVal);
        // The raw status string is mapped through CertificateStatus; with the key absent, "" is
        // passed.
        carVal.setCertificateStatus(CertificateStatus.getCertificateStatusByNumberStr(certificateStatusVal));
        carVal.setChannel(channelValue);
        carVal.setEnginenumber(engineNumberVal);
        carVal.setOwner(ownerVal);
        carVal.setOwnerphone(ownerPhoneVal);
        carVal.setUpdateTime(updateTimeVal);
        // Only the raw carModel map (null when absent) is passed; the other five arguments are
        // null.
        carVal.setCarModel(CarModelFactory.buildCarModel(null, null, null, null,
          null, carModel));

        carVal.setCarCorrect(isCarCorrect);
        carVal.setVehicleLicenseFirstImgURL(vehicleLicenseFirstImgURLVal);
        carVal.setVehicleLicenseSecondImgURL(vehicleLicenseSecondImgURLVal);
        // With no license in the reply, the id is "" rather than null.
        carVal.setJiaShiZhengId(jiaShiZhengVal == null ? "" : jiaShiZhengVal.getJiaShiZhengId());
        return carVal;
    }

    // 上传车辆行驶证照片
    public static BaseResponse uploadVehicleLicenseImage(String carNum, String carNumVal, String userUid, String carPictureVal) {

        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        // The picture string is passed through unchanged under carPicture, along with the uid and
        // car number.
        params.put(CarNetManager.carPicture, carPictureVal);
        params.put(CarNetManager.uid, userUid);
        params.put(CarNetManager.carNumber, carNumVal);


        body = fillCommonParams(body);

        body.put("command", "Car.Service.CarInfoService.uploadXingshizheng");

        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        return result;

    }

    // 获取车辆行驶证信息
    public static GetDrivingLicenseResult getVehicleLicense(String carNum, String uid) {
        BaseResponse result;
        GetDrivingLicenseResult success;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        params.put(CarNetManager.carId, carNum);
        params.put(CarNetManager.carNumber, uid);


        body = fillCommonParams(body);
        body.put("command", "Car.Service.CarInfoService.getXingshizheng");
        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));

        result = ProtocolUtil.parseBaseResponse(responseStr);

        // A result object is always returned. success is set to true only after every field has
        // been read on a "1000" reply, so a failed call or a thrown exception leaves it at its
        // default.
        success = new GetDrivingLicenseResult();

        if (result.getCode().equals("1000")) {
            try {
                Map<String, Object> resultMap = result.getData();

                String certificateCodeVal = "";

                if (resultMap.containsKey(CarNetManager.certificateCode)) {
                    certificateCodeVal = (String) resultMap.get(CarNetManager.certificateCode);
                }

                String commentsVal = "";
                if (resultMap.containsKey(CarNetManager.comments)) {
                    commentsVal = (String) resultMap.get(CarNetManager.comments);
                }

                String imageStringVal = "";
                if (resultMap.containsKey(CarNetManager.imageString)) {
                    imageStringVal = (String) resultMap.get(CarNetManager.imageString);
                }

                String statusVal = "";
                if (resultMap.containsKey(CarNetManager.status)) {
                    statusVal = (String) resultMap.get(CarNetManager.status);
                }

                success.setSuccess(true);
                success.setCertificateCode(certificateCodeVal);
                success.setComments(commentsVal);
                success.setImageString(imageStringVal);
                // The status string goes through the same CertificateStatus mapping that parseCar
                // uses.
                success.setStatus(CertificateStatus.getCertificateStatusByNumberStr(statusVal));

            } catch (Exception e) {
                LogUtil.error(logTag, "An error occur when get data from base response in getXszInfo", e);
            }
        }
        return success;
    }

    // 获取剩余分数
    public static int queryRemainScore(Car carVal) {
        BaseResponse result;
        int remainScore;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        params.put(CarNetManager.drivingLicense, carVal.getDrivingLicense());
        params.put(CarNetManager.drivingFileNumber, carVal.getDrivingFileNumber());
        params.put(CarNetManager.drivingTelephone, carVal.getDrivingTelephone());


        body = fillCommonParams(body);
        body.put("command", "Car.Service.CarInfoService.getJiashizhengRemainScore");
        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));

        result = ProtocolUtil.parseBaseResponse(responseStr);

        if (result.getCode().equals("1000")) {
            // The car's current surplus score is passed as the default for parsing remainScore.
            // The value is then written into carVal, so the caller's Car object changes, and
            // stored through CarManager.updateCar.
            remainScore = AppUtils.CastUtils.parseIntOrDefault((String) result.getData().get("remainScore"), carVal.getSurplusScore());
            carVal.setSurplusScore(remainScore);
            CarManager.updateCar(carVal);
        } else {
            // On any non-"1000" code, the cached score is returned and nothing is written.
            remainScore = carVal.getSurplusScore();
        }

        return remainScore;
    }

    // 绑定驾驶证信息
    public static BaseResponse bindDrivingLicense(String carNum, String carNumVal, String drivingLicenseVal, String drivingFileNumberVal, String drivingTelephoneVal) {
        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        // carNum is sent as carId, and carNumVal as carNumber.
        params.put(CarNetManager.carId, carNum);
        params.put(CarNetManager.carNumber, carNumVal);
        params.put(CarNetManager.drivingLicense, drivingLicenseVal);
        params.put(CarNetManager.drivingFileNumber, drivingFileNumberVal);
        params.put(CarNetManager.drivingTelephone, drivingTelephoneVal);


        body = fillCommonParams(body);
        body.put("command", "Car.Service.CarInfoService.bindJiashizheng");
        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        // Binding changes nothing locally; the caller gets the reply unchanged.
        return result;
    }

    // 解绑驾驶证
    public static boolean unbindDrivingLicense(Car car) throws NormalException {
        BaseResponse result;

        Map<String, Object> params = new HashMap<>();
        params.put(CarNetManager.carId, car.getCarId());

        // Uses BaseNetManager's send instead of building the body here.
        result = send(params, "appgw.service.car.unbindDrivingLicenseInfo");

        // Any code other than "1000" throws NormalException carrying the server message and code,
        // so the method never returns false.
        if (!"1000".equals(result.getCode())) {

            throw new NormalException(result.getMsg(), result
              .getCode());

        }

        // Only after server success is the car's license link cleared and saved; no JiaShiZheng
        // record is removed here.
        car.setJiaShiZhengId("");
        CarManager.updateCar(car);

        return true;

    }

    // 添加驾驶证
    public static BaseResponse addDrivingLicense(String drivingLicense, String fileNumber) {

        BaseResponse result;

        Map<String, Object> body = new HashMap<String, Object>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(CarNetManager.fileNumber, fileNumber);
        params.put(CarNetManager.drivingLicense, drivingLicense);
        // The value put under the "accountId" key is the user's device id.
        params.put("accountId", UserManager.getUser().getDeviceId());


        body = fillCommonParams(body);

        body.put("command", "DrivingLicense.Service.DrivingLicenseInfoService.addDrivingLicenseInfo");
        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        // No local storage is touched when adding a license.
        return result;
    }

    // 删除驾驶证
    public static BaseResponse deleteDrivingLicense(String drivingLicenseMakeNum) {

        BaseResponse result;

        Map<String, Object> body = new HashMap<String, Object>();

        Map<String, Object> params = new HashMap<String, Object>();
        // The argument is sent under the drivingLicenseId key.
        params.put(CarNetManager.drivingLicenseId, drivingLicenseMakeNum);


        body = fillCommonParams(body);

        body.put("command", "DrivingLicense.Service.DrivingLicenseInfoService.deleteDrivingLicenseInfo");

        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        return result;
    }

    // 更新行驶证url
    public static BaseResponse updateVehicleLicenseUrl(String carId, String vehicleLicenseFirstImgURLVal,
                                                       String vehicleLicenseSecondImgURLVal) {
        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        params.put(CarNetManager.carId, carId);
        // Both URLs are sent as given, empty values included, and the local Car is not updated
        // here.
        params.put(CarNetManager.vehicleLicenseFirstImgUrl, vehicleLicenseFirstImgURLVal);
        params.put(CarNetManager.vehicleLicenseSecondImgUrl, vehicleLicenseSecondImgURLVal);


        body = fillCommonParams(body);

        body.put("command", "appgw.service.car.updateXingshizhengUrl");
        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        return result;

    }

}
