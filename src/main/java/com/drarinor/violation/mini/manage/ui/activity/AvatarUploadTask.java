/*
 * Uploads a chosen avatar file on a background thread and applies the server reply to the profile
 * screen. Before the upload a progress-bar overlay with 10 dp padding covers the head view. The
 * background step marks the screen as uploading and posts the file's path. Back on the UI thread
 * the overlay is removed and, unless the token has timed out, either the returned image URL is
 * stored or the change is rolled back with a toast.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.drarinor.violation.mini.manage.common.manager.TipManager;
import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.io.File;
import java.util.Map;

class AvatarUploadTask extends AsyncTask<File, Integer, BaseResponse>{
    final MyInfoActivity activity;

    AvatarUploadTask(MyInfoActivity activity){
        this.activity = activity;
    }
    @Override
    protected BaseResponse doInBackground(File... params) {
        return uploadAvatar(params);
    }
    @Override
    protected void onPostExecute(BaseResponse result) {
        handleUploadResponse(result);
    }
    @Override
    protected void onPreExecute() {
        int padding = ScreenUtil.dpToPx(activity, 10);
        TipManager.attachOverlayView(activity.headImageView, new ProgressBar(activity))
                .setPadding(padding, padding, padding, padding);
    }

    /**
     * Only the first file is used. headUploading is set here, on the worker thread, and cleared
     * only in handleUploadResponse.
     */
    protected BaseResponse uploadAvatar(File... params) {
        activity.headUploading = true;
        String filePath = params[0].getPath();
        return ProtocolUtil.parseBaseResponse(HttpClientManager
                .uploadPicture(filePath, HttpClientManager.PictureType.TOU_XIANG, ""));
    }

    protected void handleUploadResponse(BaseResponse response){
        TipManager.removeOverlay((ViewGroup) activity.headImageView.getParent());
        String msg;

        // When checkTokenTimeOut reports a timeout, nothing below runs, so headUploading stays
        // true.
        if(!UserManager.checkTokenTimeOut(activity, response)){
            // Code "1000" means success; a reply without an imageUrl key leaves headImageUrl
            // unchanged.
            if ("1000".equals(response.getCode())) {
                Map<String, Object> map = response.getData();
                if (map.containsKey("imageUrl")) {
                    activity.headImageUrl = ToastUtils.toTrimmedString((String) map.get("imageUrl"));
                }
            } else {
                activity.headChanged = false;
                msg = response.getMsg();
                ToastUtils.makeToast(TextUtils.isEmpty(msg)
                        ? "头像上传失败，请稍后重试" : msg);

                activity.headCacheFilePath = "";
            }
            activity.headUploading = false;
        }
    }
}
