/*
 * Reads and replaces the locally stored Coupon table through the CouponDao singleton. The replace
 * clears the table and inserts each server coupon inside one executeInTransaction call, and
 * returns whether that completed.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.CouponDao;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 优惠券管理器
 */
public class CouponManager {
    private static final String TAG = "CouponManager";

    /**
     * 获取优惠券列表
     *
     * @return
     */
    public static List<Coupon> getCoupons() {
        // If queryAll throws SQLException the assignment never happens, so this initial empty list
        // is returned.
        List<Coupon> coupons = new ArrayList<>();
        try {

            coupons = CouponDao.getInstance().queryAll(Coupon.class);

        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception occur when query coupons", e);
        }
        return coupons;
    }


    /**
     * 用服务器加载的优惠券替换本地优惠券
     *
     * @param coupons
     */
    public static boolean updateCouponsFromServer(final List<Coupon> coupons) {
        boolean result = false;
        try {
            // The callable catches its own SQLException and returns false instead of throwing, so
            // executeInTransaction sees a normal return. The outer catch only handles SQLException
            // thrown by executeInTransaction itself.
            result = (Boolean) CouponDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Boolean call() {

                    boolean success;
                    try {
                        // coupons must not be null: the loop would throw NullPointerException,
                        // which neither catch handles. An empty list just clears the table and
                        // returns true.
                        CouponDao.getInstance().clearTable(Coupon.class);
                        for (Coupon coupon : coupons) {
                            CouponDao.getInstance().create2(coupon);
                        }
                        success = true;
                    } catch (SQLException e) {
                        LogUtil.error(TAG, "A Exception occur when update coupon from server", e);
                        success = false;
                    }

                    return success;
                }
            });

        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception occur when update coupon from server", e);
            result = false;
        }
        return result;
    }

}
