/*
 * Reads and saves the single OrderJiaShiZheng row kept per order id, the same way OrderCarManager
 * does. A lookup by the order_id column returns the first match, or a new empty OrderJiaShiZheng
 * when none is found or the query fails. Saving runs in a transaction from JiaShiZhengDao and
 * updates the matching row under its id, or creates one.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.JiaShiZhengDao;
import com.drarinor.violation.mini.manage.dao.OrderJiaShiZhengDao;
import com.drarinor.violation.mini.manage.model.entity.OrderJiaShiZheng;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrderJiaShiZhengManager {

    private static final String TAG = OrderJiaShiZhengManager.class.getSimpleName();

    /**
     * The local named orderCar holds an OrderJiaShiZheng. An empty result and an SQLException both
     * end in a new empty instance, so callers never get null but cannot tell a missing row from a
     * failed query.
     */
    public static OrderJiaShiZheng getOrderJiaShiZheng(String orderId) {

        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        OrderJiaShiZheng orderCar = null;
        try {
            List<OrderJiaShiZheng> result = OrderJiaShiZhengDao.getInstance().queryByFieldValues(map, OrderJiaShiZheng.class);
            if (result == null || result.size() <= 0) {
                orderCar = null;
            } else {
                orderCar = result.get(0);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getOrderCar by ormlite", e);
            orderCar = null;
        }

        if (orderCar == null) {
            return new OrderJiaShiZheng();
        }
        return orderCar;
    }

    /**
     * Returns false for null input, for a save count of zero or less, and on SQLException. When a
     * row for the order exists, the argument's id is replaced with the stored id, so the caller's
     * instance is changed.
     */
    public static boolean addOrUpdateOrderJiaShiZheng(final OrderJiaShiZheng orderJiaShiZheng) {
        boolean res = false;
        try {
            if (orderJiaShiZheng == null) {
                return false;
            }
            res = ((Boolean) JiaShiZhengDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {

                    Map<String, Object> map = new HashMap<>();
                    map.put("order_id", orderJiaShiZheng.getOrderId());
                    int saveResult = -1;
                    List<OrderJiaShiZheng> result = OrderJiaShiZhengDao.getInstance().queryByFieldValues(map, OrderJiaShiZheng.class);
                    // A matching stored row is updated under its own key; otherwise a row is
                    // created.
                    if (result != null && result.size() > 0) {
                        orderJiaShiZheng.setId(result.get(0).getId());
                        saveResult = OrderJiaShiZhengDao.getInstance().update2(orderJiaShiZheng);
                    } else {
                        saveResult = OrderJiaShiZhengDao.getInstance().create2(orderJiaShiZheng);
                    }

                    // Any positive result from update2 or create2 is taken as success, and zero or
                    // -1 gives false.
                    if (saveResult > 0) {
                        return Boolean.valueOf(true);
                    } else {
                        return Boolean.valueOf(false);
                    }
                }
            })).booleanValue();
        } catch (SQLException e) {
            res = false;

            LogUtil.error(TAG, "Fail to save or update orderJiaShiZheng by ormlite", e);
        }

        return res;
    }
}
