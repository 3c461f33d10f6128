/*
 * Saves and reads driving-licence records (CertificatePo) keyed by the certificate_code column,
 * with the picture kept outside the database row. Saving deletes any rows with the same code. It
 * then decodes the Base64 image string to a bitmap, hands it to ImageUtils.saveBitmap under the
 * certificate code, blanks the string and inserts the row. Reading returns the first matching row
 * and fills imageString from ImageUtils.readText for that code when the text is non-empty. Status
 * updates reload through getCertificate and blank the image string again before update2, so the
 * picture text is not written into the row.
 */
package com.drarinor.violation.mini.manage.model.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.dao.CertificateDao;
import com.drarinor.violation.mini.manage.common.range.CertificateStatus;
import com.drarinor.violation.mini.manage.model.CertificatePo;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.PhotoUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CertificateManager {

    public static final String TAG = "CertificateManager";

    /**
     * 保存驾照信息
     *
     * @param po
     * @return true if operate is successful.
     */
    public static boolean saveCertificate(final CertificatePo po) {
        // A null po returns false without touching the database. Otherwise result turns true once
        // executeInTransaction returns without SQLException.
        boolean result = false;
        if (po != null) {
            try {
                CertificateDao.getInstance().executeInTransaction(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        List<CertificatePo> carfiles;
                        Map<String, Object> fieldMap = new HashMap<String, Object>();
                        // Every existing row with this code is deleted before the insert, so
                        // saving acts as a replace and leaves at most the one new row for the
                        // code.
                        fieldMap.put("certificate_code", po.getCertificateCode());
                        carfiles = CertificateDao.getInstance().queryByFieldValues(fieldMap, CertificatePo.class);
                        if (carfiles != null) {
                            for (CertificatePo certificatePo : carfiles) {
                                CertificateDao.getInstance().delete2(certificatePo);
                            }
                        }

                        // With no image only a warning is logged, and the row is still inserted
                        // with the empty or null string.
                        if (TextUtils.isEmpty(po.getImageString())) {
                            LogUtil.warn(TAG, "return null");
                        } else {
                            // Decode and file-write errors are caught here so they do not abort
                            // the transaction. The row is still saved, just without a stored
                            // picture. recycle() frees the bitmap's pixel memory once it has been
                            // written.
                            try {
                                Bitmap bitmap = PhotoUtil.base64ToBitmap(po.getImageString());
                                if (bitmap != null) {
                                    ImageUtils.saveBitmap(bitmap, po.getCertificateCode());
                                    bitmap.recycle();
                                }
                            } catch (Exception e) {
                                LogUtil.error(TAG, "An error occur when decodeBase64BmpString or savaBitmap", e);
                            }
                            // The string is cleared whether or not the picture was stored. This
                            // changes the caller's po object as well as the saved row.
                            po.setImageString("");
                        }
                        CertificateDao.getInstance().create2(po);
                        return null;
                    }
                });
                result = true;
            } catch (SQLException e) {
                LogUtil.error(TAG, "Fail to add certificate by ormlite", e);
            }
        }
        return result;
    }

    /**
     * 根据certificate_code获取驾照信息
     *
     * @param certificateCode
     * @return
     */
    public static CertificatePo getCertificate(String certificateCode) {
        // Returns null when nothing matches or on any error, unlike the car lookups, which
        // substitute a blank object.
        CertificatePo certificatePo = null;
        try {
            List<CertificatePo> carfiles;
            Map<String, Object> fieldMap = new HashMap<String, Object>();
            fieldMap.put("certificate_code", certificateCode);
            carfiles = CertificateDao.getInstance().queryByFieldValues(fieldMap, CertificatePo.class);
            if (carfiles != null && carfiles.size() > 0) {
                certificatePo = carfiles.get(0);
                // If readText throws, the generic catch below logs it and certificatePo is still
                // returned, but without its image string.
                String pic64String = ImageUtils.readText(certificatePo.getCertificateCode());
                if (!TextUtils.isEmpty(pic64String)) {
                    certificatePo.setImageString(pic64String);
                }
            } else {
                certificatePo = null;
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "Fail to get certificate with " + certificateCode + "by use ormlite", e);
        } catch (Exception e) {
            LogUtil.error(TAG, "An error occur in getCertificate(String certificateCode)", e);
        }
        return certificatePo;
    }

    /**
     * 驾本的状态更新
     *
     * @param certificateCode
     * @param status
     * @return true if operate is successful.
     */
    public static boolean updateCertificateStatusIfExsist(final String certificateCode, final CertificateStatus status) {
        // result becomes true whenever no SQLException escapes. It is true even when no record
        // exists and nothing was updated.
        boolean result = false;
        try {
            CertificateDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // getCertificate absorbs its own errors and returns null, so a failed read
                    // also ends as a silent no-op.
                    CertificatePo certificatePo = CertificateManager.getCertificate(certificateCode);
                    if (certificatePo != null) {
                        certificatePo.setStatus(status);
                        certificatePo.setImageString("");
                        CertificateDao.getInstance().update2(certificatePo);
                    }
                    return null;
                }
            });
            result = true;
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when updateCertificateStatusIfExsist by ormlite", e);
        }

        return result;
    }
}
