/*
 * Starts payments through the Alipay and WeChat SDKs and defines the types that describe a
 * payment's method and origin. The Alipay path reports its outcome by posting the string the SDK
 * returns to a caller-supplied Handler. The WeChat path returns failure text at once, or returns
 * null after handing the request to the WeChat app.
 */
package com.drarinor.violation.mini.manage.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayManager {
    protected static final String TAG = PayManager.class.getSimpleName();

    static public final int MSG_PAY_RESULT = 121;
    static public final int MSG_PAY_STATUS = 122;
    static public final String PAY_PLUGIN_COMMAND = "cmd_pay_plugin";

    /**
     * Posts the string returned by payTask.a as a message with what set to MSG_PAY_RESULT and obj
     * set to that string, which the handler receives on its own thread.
     */
    static public void payWithAlipay(Activity activity, String orderInfo, final Handler handler) {
        com.alipay.sdk.app.c payTask = new com.alipay.sdk.app.c(activity);
        String result = payTask.a(orderInfo);
        Message msg = new Message();
        msg.what = MSG_PAY_RESULT;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Returns the text between the first <respCode> and </respCode> tags; for example,
     * "<respCode>00</respCode>" gives "00".
     */
    static public String extractRespCode(String tn) {
        String respCode = tn.substring(tn.indexOf("<respCode>") + "<respCode>".length(), tn.indexOf("</respCode>"));
        return respCode;
    }

    static public String payWithWeChat(BaseActivity activity, Map<String, String> params) {
        String payFailedInfo = null;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // The same failure text is returned whether the app is missing or its API is unsupported.
        // A null return means only that the request was sent, not that the payment succeeded.
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = params.get("partnerid");
            req.prepayId = params.get("prepayid");
            req.packageValue = params.get("package");
            req.nonceStr = params.get("noncestr");
            req.timeStamp = params.get("timestamp");
            req.sign = params.get("sign");
            api.sendReq(req);
        } else {
            payFailedInfo = "您还没有安装微信";
        }

        return payFailedInfo;
    }

    public interface PayResultCallback {
        public void onPayResult(String payData, String payResult);
    }

    /**
     * Each description is loaded from string resources when the enum is first used, and toString
     * returns it, so DEFAULT prints as an empty string.
     */
    public enum PayType {
        UNION(1, MainApplication.getString2(R.string.union)),
        ALIPAY(2, MainApplication.getString2(R.string.alipay)),
        WXPAY(3, MainApplication.getString2(R.string.wxpay)),
        DEFAULT(4, "");

        private int code;
        private String desc;

        PayType(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int code() {
            return code;
        }

        @Override
        public String toString() {
            return this.desc;
        }
    }

    public enum PayFrom {
        H5,
        VIOLATION_ORDER
    }

}
