/*
 * Sends order and H5 page requests to the gateway in the same way as the other net managers. Each
 * method wraps its params with fillCommonParams and a "command" string, serializes them with gson,
 * posts them through ProtocolUtil.sendRequest and returns the parsed BaseResponse unchanged. None
 * of these calls write to local storage. The String constants name the keys used in order request
 * and response maps.
 */
package com.drarinor.violation.mini.manage.http.network;

import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderNetManager2 extends BaseNetManager {

    // 订单
    public static final String url = "url";
    public static final String exOrderId = "exOrderId";
    public static final String createDate = "createDate";
    public static final String orderTitle = "orderTitle";
    public static final String orderStatus = "orderStatus";
    public static final String orderAmount = "orderAmount";
    public static final String payAmount = "payAmount";

    // - - 预订单
    public static final String pre1 = "pre1";
    public static final String productId = "productID";
    public static final String productType = "productType";
    public static final String preIoc = "preIoc";
    public static final String preTitle = "preTitle";
    public static final String preUrl = "preUrl";
    public static final String preStatus = "preStatus";
    public static final String preAmount = "preAmount";
    public static final String preNum = "preNum";
    public static final String preExtension = "preExtension";
    public static final String preAccording = "preAccording";
    public static final String payMoney = "payMoney";

    public static final String htmlData = "htmldata";

    /**
     * Each method here declares a local variable named result, which hides this constant inside
     * that method.
     */
    public static final String result = "result";


    public static final String data = "data";
    public static final String dataBase64 = "dataBase64";
    public static final String requestId = "id";

    /**
     * dataVal is passed through as-is under the "data" key.
     */
    public static BaseResponse postH5Biz(String dataVal) {

        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        params.put(data, dataVal);

        body = fillCommonParams(body);

        body.put("command", "Order.Service.H5OrderService.commonH5Biz");
        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        return result;
    }

    public static final String sign = "sign";

    /**
     * The image travels as a string under dataBase64, and idVal goes under the "id" key named by
     * requestId.
     */
    public static BaseResponse uploadPicture(String idVal, String dataBase64Val) {
        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        Map<String, Object> params = new HashMap<>();
        params.put(dataBase64, dataBase64Val);
        params.put(requestId, idVal);

        body = fillCommonParams(body);

        body.put("command", "Order.Service.H5OrderService.uploadPicture");
        body.put("params", params);

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        return result;
    }

    // 获取支付的 Sign
    public static BaseResponse getH5PaySign(Map<String, Object> params) {
        BaseResponse result;

        Map<String, Object> body = new HashMap<>();

        // Here the caller's params map is put into body before fillCommonParams, the reverse of
        // the other methods, and no keys are added to it in this method.
        body.put("params", params);

        body = fillCommonParams(body);
        body.put("command", "appgw.service.h5Order.getH5PaySign");

        String responseStr = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), gson.toJson(body));
        result = ProtocolUtil.parseBaseResponse(responseStr);
        return result;
    }
}
