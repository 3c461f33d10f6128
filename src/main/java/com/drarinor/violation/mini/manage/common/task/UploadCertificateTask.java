/*
 * Uploads a certificate photo in the background and records the outcome locally, optionally behind
 * a non-cancelable progress dialog. onPreExecute shows the dialog when showProgress is set.
 * uploadCertificate converts the image bytes with PhotoUtil.bytesToBase64 and sends them with the
 * certificate number, code and extra text. It then saves a driving-license record whose status is
 * VERIFYING on code "1000" and NOT_ADD otherwise. On completion the dialog is dismissed and, if
 * the activity is still alive, the callback receives the server response.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.common.range.CertificateStatus;
import com.drarinor.violation.mini.manage.common.range.CertificateType;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.CertificatePo;
import com.drarinor.violation.mini.manage.model.manager.CertificateManager;
import com.drarinor.violation.mini.manage.util.PhotoUtil;

public class UploadCertificateTask extends AsyncTask<String, Object, BaseResponse> {
    private byte[] imageBytes;
    private Activity activity;
    private OnCertificateUploadedListener callback;
    private String certificateNo;
    private String certificateCode;
    private ProgressDialog progressDialog = null;
    private String imageBase64;
    private boolean showProgress;
    private String certificateExtra;

    public interface OnCertificateUploadedListener {
        void onUploaded(BaseResponse baseResponse);
    }

    public UploadCertificateTask(Activity activity, String certificateNo, String certificateCode, String certificateExtra,
                                 byte[] imageBytes, boolean showProgress, OnCertificateUploadedListener callback) {
        this.certificateNo = certificateNo;
        this.certificateCode = certificateCode;
        this.imageBytes = imageBytes;
        this.activity = activity;
        this.callback = callback;
        this.showProgress = showProgress;
        this.certificateExtra = certificateExtra;
    }

    @Override
    protected void onPreExecute() {
        // When showProgress is false, progressDialog stays null, so onUploadFinished has nothing
        // to dismiss.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (showProgress) {
                progressDialog = ProgressDialogManager.showNonCancelableProgressDialog(activity, "", MainApplication.getString2(R.string.upload_certificate));
            }
        }
        super.onPreExecute();
    }

    @Override
    protected BaseResponse doInBackground(String... params) {
        return uploadCertificate(params);
    }

    protected BaseResponse uploadCertificate(String... params) {
        // The encoded text is kept in imageBase64 so that the same string is both uploaded and
        // stored in the local record.
        this.imageBase64 = PhotoUtil.bytesToBase64(imageBytes);
        BaseResponse response = CarNetManager.uploadVehicleLicenseImage(certificateNo, certificateCode, certificateExtra, this.imageBase64);

        CertificatePo driveLicensePo = new CertificatePo();
        driveLicensePo.setCertificateCode(this.certificateCode);
        driveLicensePo.setImageString(this.imageBase64);
        // The record is typed DRIVING_LICENSE regardless of which certificate was uploaded.
        driveLicensePo.setType(CertificateType.DRIVING_LICENSE);
        // The record is saved on failure too: any code other than "1000" stores it as NOT_ADD.
        if (response.getCode().equals("1000")) {
            driveLicensePo.setStatus(CertificateStatus.VERIFYING);
        } else {
            driveLicensePo.setStatus(CertificateStatus.NOT_ADD);
        }

        CertificateManager.saveCertificate(driveLicensePo);
        return response;
    }

    protected void onUploadFinished(BaseResponse response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            ProgressDialogManager.dismissDialog(progressDialog);
        }
        // The dialog is dismissed before this check, so it is closed even when the callback is
        // skipped for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // callback is used without a null check, so the constructor must be given one.
        callback.onUploaded(response);
        super.onPostExecute(response);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        onUploadFinished(response);
    }
}
