/*
 * Fetches one license record from the server by number and code, saves a successful result locally
 * as a driving-license certificate, and reports progress through a single callback with a state
 * number. The callback sees state 1 in onPreExecute and state 3 with the outcome on the UI thread.
 * State 2 comes from fetchLicense, which runs on the background thread, so an implementation must
 * cope with that call off the main thread. The constructor, not execute, supplies the inputs.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.range.CertificateType;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.model.CertificatePo;
import com.drarinor.violation.mini.manage.model.GetDrivingLicenseResult;
import com.drarinor.violation.mini.manage.model.manager.CertificateManager;

/**
 * 驾驶证加载。
 *
 */
public class DrivingLicenseTask extends AsyncTask {

    private String licenseCode;
    private String licenseNo;
    private LicenseCallback callback;

    @Override
    protected Object doInBackground(Object... params) {
        return fetchLicense();
    }

    @Override
    protected void onPostExecute(Object result) {
        onLicenseFetched((GetDrivingLicenseResult) result);
    }

    /**
     * 构造。
     *
     * @param licenseNo
     * @param licenseCode
     * @param callback
     */
    public DrivingLicenseTask(String licenseNo, String licenseCode, LicenseCallback callback) {
        this.licenseNo = licenseNo;
        this.licenseCode = licenseCode;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // The callback must be non-null; state 1 is reported before super.onPreExecute runs.
        callback.onStateChanged(1, false, null);
        super.onPreExecute();
    }

    /**
     * 获取指定驾驶证。
     *
     * @param params
     * @return
     */
    protected GetDrivingLicenseResult fetchLicense(Void... params) {
        // Runs inside doInBackground, so this callback happens on the worker thread.
        callback.onStateChanged(2, false, null);
        // If either value is empty, no request is sent and null is returned, which
        // onLicenseFetched reports as state 3 with false.
        return !TextUtils.isEmpty(licenseNo) && !TextUtils.isEmpty(licenseCode)
                ? CarNetManager.getVehicleLicense(licenseNo, licenseCode)
                : null;
    }

    /**
     * 获取指定驾驶证结果处理。
     *
     * @param result
     */
    protected void onLicenseFetched(GetDrivingLicenseResult result) {
        // A non-null result that does not report success is handled like null: nothing is saved
        // and the callback receives false.
        if (result != null && result.isSuccess()) {
            //保存驾驶证信息
            CertificatePo certificate = new CertificatePo();
            certificate.setCertificateCode(result.getCertificateCode());
            certificate.setComments(result.getComments());
            certificate.setImageString(result.getImageString());
            certificate.setStatus(result.getStatus());
            certificate.setType(CertificateType.DRIVING_LICENSE);
            // Saving happens before the callback, so the certificate is already stored by the time
            // the callback runs with true.
            CertificateManager.saveCertificate(certificate);

            //通知回调
            callback.onStateChanged(3, true, certificate);
        } else {
            callback.onStateChanged(3, false, null);
        }
        super.onPostExecute(result);
    }

    /**
     * 监听接口。
     *
     */
    public interface LicenseCallback {
        /**
         * 驾驶证更改回调
         *
         * @param state
         * @param result
         * @param licensePo
         */
        void onStateChanged(int state, boolean result, CertificatePo licensePo);
    }
}
