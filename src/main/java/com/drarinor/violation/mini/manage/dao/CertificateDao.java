/*
 * Provides one CertificateDao for CertificatePo rows; getInstance builds it on first use.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.CertificatePo;

public class CertificateDao extends BaseDao<CertificatePo> {
    private static CertificateDao instance = null;

    public static BaseDao<CertificatePo> getInstance() {
        if (instance == null) {
            synchronized (CertificateDao.class) {
                // A thread that waited on the lock finds the instance already made and reuses it.
                if (instance == null) {
                    instance = new CertificateDao();
                }
            }
        }
        return instance;
    }
}
