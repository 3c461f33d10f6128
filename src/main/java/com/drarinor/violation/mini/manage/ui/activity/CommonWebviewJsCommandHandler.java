/*
 * Routes each command sent from page script to the matching method on the general web screen,
 * using the command field of the result map as the key.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import com.drarinor.violation.mini.manage.common.manager.CarJavaScript;
import com.drarinor.violation.mini.manage.model.HtmlSwapCommand;

import java.util.Map;

class CommonWebviewJsCommandHandler implements CarJavaScript.ResultCallback {
    final CommonWebviewActivity activity;

    CommonWebviewJsCommandHandler(CommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Map<String, Object> resultMap) {
        // A missing command becomes an empty string, so no branch matches and the call is ignored.
        String command = resultMap.get("command") == null ? "" : resultMap
                .get("command").toString();
        // Only getNetstat is compared without trimming; the other commands are trimmed first, so "
        // share " still reaches postToWebView. The first branch that matches wins, and unknown
        // commands do nothing.
        if (HtmlSwapCommand.getNetstat.equals(command)) { //网络状态
            activity.sendJsResult(resultMap);
        } else if (HtmlSwapCommand.uploadPicture.equals(command)) { //上传图片
            activity.notifyShare(resultMap);
        } else if (HtmlSwapCommand.gateway.equals(command.trim())) { //跳转到web网关
            activity.sendToWebView(resultMap);
        } else if (HtmlSwapCommand.share.equals(command.trim())) {
            activity.postToWebView(resultMap);
        } else if (HtmlSwapCommand.login.equals(command.trim())) {
            activity.loginMssbc(resultMap);
        } else if (HtmlSwapCommand.getCars.equals(command.trim())) { //获取车辆列表
            activity.callNativeResult(resultMap);
        } else if (HtmlSwapCommand.payOrder.equals(command.trim())) { //支付
            activity.handlePayResponse(resultMap);
        } else if (HtmlSwapCommand.getSymbol.equals(command.trim())) {
            activity.callbackRequest(resultMap);
        }
    }
}
