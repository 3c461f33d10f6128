/*
 * Lazily built single CouponDao; callers receive it typed as BaseDao<Coupon>.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.Coupon;

public class CouponDao extends BaseDao<Coupon> {
    private static CouponDao instance = null;

    public static BaseDao<Coupon> getInstance() {
        if (instance == null) {
            synchronized (CouponDao.class) {
                // Null is tested again inside the lock so only the first caller constructs the
                // instance.
                if (instance == null) {
                    instance = new CouponDao();
                }
            }
        }
        return instance;
    }
}
