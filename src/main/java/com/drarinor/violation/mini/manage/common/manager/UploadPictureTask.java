package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.drarinor.violation.mini.manage.http.network.OrderNetManager2;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the picture named in the WebView command params, then reports the result to the page's
 * JS callback.
 */
class UploadPictureTask extends AsyncTask<Void, Void, BaseResponse> {

    private final Context context;
    private final WebView webView;
    private final Map params;

    ProgressDialog progressDialog = null;

    String commandId = "";
    String command = "";
    String callback = "";
    /**
     * Starts as failure; only a "1000" response code sets it to 0.
     */
    int resultCode = 1;// 0-上传成功 1-上传失败
    String message = "";
    String pictureId = "";// 图片id
    String pictureData = "";// 图片数据
    Map<String, String> resultParams = new HashMap<String, String>();

    UploadPictureTask(Context context, Map params, WebView webView) {
        this.context = context;
        this.params = params;
        this.webView = webView;
    }

    @Override
    protected void onPreExecute() {
        // context must be an Activity because of the cast. A progress dialog that is already
        // showing is reused.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialogManager.showProgressDialog((Activity) context, "", "");
        }
        // Missing params become "". Other values are taken through toString().
        commandId = params.get("commandId") == null ? "" : params.get("commandId").toString();
        command = params.get("command") == null ? "" : params.get("command").toString();
        callback = params.get("callback") == null ? "" : params.get("callback").toString();
        pictureId = params.get("pictureId") == null ? "" : params.get("pictureId").toString();
        pictureData = params.get("pictureData") == null ? "" : params.get("pictureData").toString();

        super.onPreExecute();
    }

    /**
     * Override this method to perform a computation on a background thread. The specified parameters are the parameters passed to
     * {@link #execute} by the caller of this task.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates on the UI thread.
     *
     * @param voids The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected BaseResponse doInBackground(Void... voids) {
        // Empty picture data skips the network call and reports failure with an empty message.
        if (TextUtils.isEmpty(pictureData)) {
            // 图片数据为空
            LogUtil.debug("uploadPicture", "upload picture is null");
            resultCode = 1;
        } else {
            BaseResponse response = OrderNetManager2.uploadPicture(pictureId, pictureData);
            if (response != null) {
                // The server message is passed on whether or not the upload succeeded.
                message = response.getMsg();
                if ("1000".equals(response.getCode())) {
                    resultCode = 0;
                    // The returned id is cast to String and added to the callback params only when
                    // non-empty.
                    String id = (String) response.getData().get("id");
                    if (!TextUtils.isEmpty(id)) {
                        resultParams.put("id", id);
                    }
                } else {
                    resultCode = 1;
                }
            } else {
                resultCode = 1;
            }
        }
        // Results travel through fields, not the return value, so onPostExecute always receives
        // null.
        return null;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The specified result is the value returned by {@link #doInBackground}.</p>
     * <p/>
     * <p>This method won't be invoked if the task was cancelled.</p>
     *
     * @param baseResponse The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    protected void onPostExecute(BaseResponse baseResponse) {
        // The progress dialog is closed before the JS callback runs.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // 拼接js代码，并运行回调函数
        String result = CommonWebviewManager.buildJsCallback(callback, commandId, command, resultCode, message, resultParams);
        CommonWebviewManager.runJavascript(result, webView);
        // The running flag is cleared only after the callback has been sent to the WebView.
        CommonWebviewManager.isRunning = false;
        super.onPostExecute(baseResponse);
    }
}
