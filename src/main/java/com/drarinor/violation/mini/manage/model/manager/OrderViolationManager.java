/*
 * Reads and replaces the violation rows stored for a single order, matched by the order_id field.
 * Replacement deletes the order's existing rows and inserts the new list inside one transaction.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.OrderViolationDao;
import com.drarinor.violation.mini.manage.model.entity.OrderViolation;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrderViolationManager {
	private static final String TAG = OrderViolationManager.class
			.getSimpleName();

	/**
	 * 根据 orderId 获取
	 */
	public static List<OrderViolation> getViolationsByOrderId(
			final String orderId) {
		List<OrderViolation> list = null;
		Map<String, Object> fieldValues = new HashMap<>();
		fieldValues.put("order_id", orderId);
		try {
			list = OrderViolationDao.getInstance().queryByFieldValues(
					fieldValues, OrderViolation.class);
		} catch (SQLException e) {
			LogUtil.error(TAG,
					"An error occur when getViolationsByOrderId from database",
					e);
		}
		// A query failure is logged and yields an empty list, so callers cannot tell a failure
		// from an order without violations.
		return null == list ? new ArrayList<OrderViolation>(0) : list;
	}

	/**
	 * 重置固定订单下己存在的违章列表
	 */
	public static boolean resetOrderViolationListsByOrderId(
			final String orderId, final List<OrderViolation> newViolationLists) {
		boolean result = false;
		try {
			result = OrderViolationDao.getInstance().executeInTransaction(
					new Callable<Boolean>() {

						@Override
						public Boolean call() throws Exception {
							// Reuses getViolationsByOrderId inside the transaction; if that read
							// fails it returns an empty list, and then no old rows are deleted.
							List<OrderViolation> oldViolations = OrderViolationManager
									.getViolationsByOrderId(orderId);
							if (null != oldViolations
									&& oldViolations.size() > 0) {
								for (OrderViolation delete : oldViolations) {
									OrderViolationDao.getInstance().delete2(
											delete);
								}
							}
							// A null or empty new list only clears the order's existing
							// violations.
							if (null != newViolationLists
									&& newViolationLists.size() > 0) {
								// Rows are inserted as given, and orderId is not set here, so each
								// must already carry the target order's id to be found later by
								// getViolationsByOrderId.
								for (OrderViolation insert : newViolationLists) {
									OrderViolationDao.getInstance().create2(
											insert);
								}
							}
							return true;
						}
					});
		} catch (SQLException e) {
			LogUtil.error(TAG,
					"An error occur when resetOrderViolationListsByOrderId by use ormlite",
					e);
		}
		return result;
	}
}
