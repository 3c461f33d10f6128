package com.drarinor.violation.mini.manage.http.network;

import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Car-licence image upload and licence URL updates.
 */
public class CarNetManager2 extends BaseNetManager {
    public static final String carIdKey = "carId";

    public static BaseResponse uploadCarPicture(String carId, HttpClientManager.PictureType pictureType,
                                          String localPath){
        // Uploads go under a per-car folder in the image cache dir, for example cacheDir/abc for
        // car "abc".
        String folderPath = ImageUtils.getCacheDir() + File.separator + carId;
        String url = HttpClientManager.uploadPicture(folderPath, pictureType, localPath);
        // The upload result string is parsed as a response envelope, not used as a bare URL.
        return ProtocolUtil.parseBaseResponse(url);
    }

    public static BaseResponse deleteDrivingLicense(String carId){
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put(carIdKey, carId);

        Map<String, Object> header = fillCommonParams(requestParams);
        header.put("command", "appgw.service.car.deleteXingshizheng");
        header.put("params", parameter);

        String responseString = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(header));
        BaseResponse response = ProtocolUtil.parseBaseResponse(responseString);
        return response;
    }

    /**
     * Both image URLs are sent as given, including null.
     */
    public static BaseResponse updateDrivingLicenseUrls(String carId, String url1, String url2){
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put(carIdKey, carId);
        parameter.put("vehicleLicenseFirstImgURL", url1);
        parameter.put("vehicleLicenseSecondImgURL", url2);

        Map<String, Object> header = fillCommonParams(requestParams);
        header.put("command", "appgw.service.car.updateXingshizhengUrl");
        header.put("params", parameter);

        String responseString = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(header));
        BaseResponse response = ProtocolUtil.parseBaseResponse(responseString);
        return response;
    }
}
