/*
 * Sends car requests to the server and returns each reply parsed into a BaseResponse. The picture
 * upload builds a path inside the image cache dir, hands it to HttpClientManager and parses the
 * string that comes back. The two other calls each put the car id into a params map, add it with a
 * command name to the map from fillCommonParams, serialize it with gson and post it to
 * getServerUrl. None of them check the response code, so callers have to read it.
 */
package com.drarinor.violation.mini.manage.http.network;

import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CarNetManager2 extends BaseNetManager {
    public static final String carIdKey = "carId";

    public static BaseResponse uploadCarPicture(String fileName, HttpClientManager.PictureType pictureType,
                                          String carNumber){
        // The picture is the named file in the image cache dir; the car number goes into its
        // upload name.
        String filePath = ImageUtils.getCacheDir() + File.separator + fileName;
        String url = HttpClientManager.uploadPicture(filePath, pictureType, carNumber);
        // The string returned by uploadPicture is parsed as the server's reply, so its code and
        // message show whether the upload worked.
        return ProtocolUtil.parseBaseResponse(url);
    }

    public static BaseResponse deleteDrivingLicense(String carId){
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> parameter = new HashMap<>();
        // The car id alone, under the shared carIdKey, names the car for the server.
        parameter.put(carIdKey, carId);

        Map<String, Object> header = fillCommonParams(requestParams);
        header.put("command", "appgw.service.car.deleteXingshizheng");
        header.put("params", parameter);

        String responseString = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(header));
        BaseResponse response = ProtocolUtil.parseBaseResponse(responseString);
        return response;
    }

    public static BaseResponse updateDrivingLicenseUrls(String carId, String url1, String url2){
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put(carIdKey, carId);
        parameter.put("vehicleLicenseFirstImgURL", url1);
        // Both URLs are sent in one request, so one call updates both image links together.
        parameter.put("vehicleLicenseSecondImgURL", url2);

        Map<String, Object> header = fillCommonParams(requestParams);
        header.put("command", "appgw.service.car.updateXingshizhengUrl");
        header.put("params", parameter);

        String responseString = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(header));
        BaseResponse response = ProtocolUtil.parseBaseResponse(responseString);
        return response;
    }
}
