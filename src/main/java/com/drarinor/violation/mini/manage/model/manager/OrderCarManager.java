/*
 * Reads and saves the single OrderCar row kept per order id. Lookups match the order_id column and
 * take the first row, falling back to a new empty OrderCar. Saving runs in a transaction from
 * JiaShiZhengDao and chooses between update and create by a lookup on the same column.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.JiaShiZhengDao;
import com.drarinor.violation.mini.manage.dao.OrderCarDao;
import com.drarinor.violation.mini.manage.model.entity.OrderCar;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrderCarManager {

    private static final String TAG = OrderCarManager.class.getSimpleName();

    /**
     * An empty result and an SQLException both end in new OrderCar(), so callers never get null
     * but cannot tell a missing row from a failed query.
     */
    public static OrderCar getOrderCar(String orderId) {

        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        OrderCar orderCar = null;
        try {
            List<OrderCar> result = OrderCarDao.getInstance().queryByFieldValues(map, OrderCar.class);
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
            return new OrderCar();
        }
        return orderCar;
    }

    /**
     * Returns false for null input, for a save count of zero or less, and on SQLException. When a
     * row already exists, the passed object's id is replaced with the stored id, so the caller's
     * instance is changed.
     */
    public static boolean addOrUpdateOrderCar(final OrderCar orderCar) {
        boolean res = false;
        try {
            if (orderCar == null) {
                return false;
            }
            res = ((Boolean) JiaShiZhengDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {

                    Map<String, Object> map = new HashMap<>();
                    map.put("order_id", orderCar.getOrderId());
                    int saveResult = -1;
                    List<OrderCar> result = OrderCarDao.getInstance().queryByFieldValues(map, OrderCar.class);
                    // A stored row for the order is updated under its own key; otherwise a row is
                    // created.
                    if (result != null && result.size() > 0) {
                        orderCar.setId(result.get(0).getId());
                        saveResult = OrderCarDao.getInstance().update2(orderCar);
                    } else {
                        saveResult = OrderCarDao.getInstance().create2(orderCar);
                    }

                    // Update and create are both judged only by their int result, and any positive
                    // value counts as saved.
                    if (saveResult > 0) {
                        return Boolean.valueOf(true);
                    } else {
                        return Boolean.valueOf(false);
                    }
                }
            })).booleanValue();
        } catch (SQLException e) {
            res = false;

            LogUtil.error(TAG, "Fail to save or update orderCar by ormlite", e);
        }

        return res;
    }
}
