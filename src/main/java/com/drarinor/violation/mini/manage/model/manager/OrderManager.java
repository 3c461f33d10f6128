/*
 * Reads and writes locally stored orders together with their OrderCar, OrderJiaShiZheng and
 * OrderViolation rows, which are tied to an order only through the order_id field. getOrders and
 * getOrderByOrderId query the Order rows first, then query each child table by that id and attach
 * the results to the Order objects. resetOrders does the reverse: it stamps each child with its
 * order's id, then recreates and refills all four tables in one transaction. Failures are logged
 * and turned into an empty list, null or false rather than thrown.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.OrderCarDao;
import com.drarinor.violation.mini.manage.dao.OrderDao;
import com.drarinor.violation.mini.manage.dao.OrderJiaShiZhengDao;
import com.drarinor.violation.mini.manage.dao.OrderViolationDao;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.model.entity.OrderCar;
import com.drarinor.violation.mini.manage.model.entity.OrderJiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.OrderViolation;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OrderManager {
	private static final String TAG = OrderManager.class.getSimpleName();

	/**
	 * 获取本地所有已预约的订单
	 */
	public static List<Order> getOrders() {
		// Stays null when the transaction throws, and the return statement turns that into an
		// empty list, so callers never receive null.
		List<Order> list = null;
		try {
			list = OrderDao.getInstance().executeInTransaction(
					new Callable<List<Order>>() {

						@Override
						public List<Order> call() throws Exception {
							// The Order rows and all their child rows are read inside one
							// transaction.
							List<Order> result = OrderDao.getInstance()
									.queryAll(Order.class);
							// A single map serves as the filter for all three child queries; it is
							// cleared before each order so that only the current order_id is
							// matched.
							Map<String, Object> fieldValues = new HashMap<>();
							if (result != null) {
								for (Order order : result) {
									fieldValues.clear();
									fieldValues.put("order_id",
											order.getOrderId());
									List<OrderCar> carTemps = OrderCarDao
											.getInstance().queryByFieldValues(
													fieldValues, OrderCar.class);
									// When no car row matches, an empty OrderCar placeholder is
									// attached instead of leaving the field unset; the license
									// entity below is handled the same way.
									OrderCar orderCarTemp = new OrderCar();
									if (carTemps != null && carTemps.size() > 0)
										orderCarTemp = carTemps.get(0);

									List<OrderJiaShiZheng> jiaShiZhengsTemps = OrderJiaShiZhengDao
											.getInstance().queryByFieldValues(
													fieldValues,
													OrderJiaShiZheng.class);
									OrderJiaShiZheng orderJiaShiZhengTemp = new OrderJiaShiZheng();
									if (jiaShiZhengsTemps != null
											&& jiaShiZhengsTemps.size() > 0)
										orderJiaShiZhengTemp = jiaShiZhengsTemps
												.get(0);
									List<OrderViolation> violationTemps = null;
									// The violation query has its own try block, so a failure
									// there is logged and only skips setting violations on that
									// order, while its car and license are still attached.
									try {
										violationTemps = OrderViolationDao
												.getInstance()
												.queryByFieldValues(
														fieldValues,
														OrderViolation.class);
									} catch (Exception e) {
										LogUtil.error("", e);
									}
									if (orderCarTemp != null)
										order.setOrderCar(orderCarTemp);
									if (orderJiaShiZhengTemp != null)
										order.setOrderJiaShiZheng(orderJiaShiZhengTemp);
									if (violationTemps != null)
										order.setViolations(violationTemps);
									fieldValues.clear();
								}
								return result;
							} else {
								return result;
							}
						}
					});
		} catch (SQLException e) {
			LogUtil.error(TAG, "An Exception occur when getOrders by ormlite", e);
		} catch (Exception e) {
			LogUtil.error(TAG, "An Exception occur when getOrders", e);
		}
		return null == list ? new ArrayList<Order>(0) : list;
	}

	/**
	 * 重置本地所有订单
	 */
	public static boolean resetOrders(final List<Order> orders) {
		if (null == orders) {
			return false;
		}
		// Children are collected before the transaction and each is stamped with its owning
		// order's id, because order_id is the only link the read methods use; for example, an
		// order "A1" with two violations gives both violations orderId "A1".
		final List<OrderCar> allCars = new ArrayList<>();
		final List<OrderJiaShiZheng> allJiaShiZhengs = new ArrayList<>();
		final List<OrderViolation> allViolations = new ArrayList<>();
		for (Order eOrder : orders) {
			String orderId = eOrder.getOrderId();
			OrderCar orderCar = eOrder.getOrderCar();
			if (null != orderCar) {
				orderCar.setOrderId(orderId);
				allCars.add(orderCar);
			}
			OrderJiaShiZheng orderJiaShiZheng = eOrder.getOrderJiaShiZheng();
			if (null != orderJiaShiZheng) {
				orderJiaShiZheng.setOrderId(orderId);
				allJiaShiZhengs.add(orderJiaShiZheng);
			}
			List<OrderViolation> violations = eOrder.getViolations();
			if (null != violations) {
				for (OrderViolation violation : violations) {
					violation.setOrderId(orderId);
					allViolations.add(violation);
				}
			}
		}
		Boolean result = null;
		try {
			result = OrderDao.getInstance().executeInTransaction(
					new Callable<Boolean>() {

						@Override
						public Boolean call() throws Exception {
							// The four tables are recreated first, then filled with children and
							// finally the orders, all in one transaction; an SQLException from any
							// step is caught below and makes the method return false.
							OrderDao.getInstance().recreateTable(Order.class);
							OrderCarDao.getInstance().recreateTable(
									OrderCar.class);
							OrderJiaShiZhengDao.getInstance().recreateTable(
									OrderJiaShiZheng.class);
							OrderViolationDao.getInstance().recreateTable(
									OrderViolation.class);
							for (OrderCar eCar : allCars) {
								OrderCarDao.getInstance().create2(eCar);
							}
							for (OrderJiaShiZheng orderJiaShiZheng : allJiaShiZhengs) {
								OrderJiaShiZhengDao.getInstance().create2(
										orderJiaShiZheng);
							}
							for (OrderViolation orderViolation : allViolations) {
								OrderViolationDao.getInstance().create2(
										orderViolation);
							}
							for (Order eOrder : orders) {
								OrderDao.getInstance().create2(eOrder);
							}
							return true;
						}
					});
		} catch (SQLException e) {
			LogUtil.error(TAG, "An Exception occur when resetOrders by ormlite", e);
		}
		// result is null only when the SQLException path was taken.
		if (null == result)
			return false;
		else
			return result;
	}

	/**
	 * 根据 orderId 获取订单信息
	 */
	public static Order getOrderByOrderId(final String orderId) {
		Order order = null;
		try {
			order = OrderDao.getInstance().executeInTransaction(
					new Callable<Order>() {

						@Override
						public Order call() throws Exception {
							// Returns null when no order matches or the query fails; unlike
							// getOrders, violations are set directly from the query result and no
							// empty placeholder is attached for a missing car or license.
							Order order = null;
							Map<String, Object> fieldValues = new HashMap<>();
							fieldValues.put("order_id", orderId);
							List<Order> temps = OrderDao.getInstance()
									.queryByFieldValues(fieldValues,
											Order.class);
							if (null != temps && temps.size() > 0) {
								order = temps.get(0);
								List<OrderViolation> violationsTemp = OrderViolationDao
										.getInstance().queryByFieldValues(
												fieldValues,
												OrderViolation.class);
								order.setViolations(violationsTemp);
								List<OrderJiaShiZheng> jiaShiZhengsTemp = OrderJiaShiZhengDao
										.getInstance().queryByFieldValues(
												fieldValues,
												OrderJiaShiZheng.class);
								if (null != jiaShiZhengsTemp
										&& jiaShiZhengsTemp.size() > 0)
									order.setOrderJiaShiZheng(jiaShiZhengsTemp
											.get(0));
								List<OrderCar> carsTemp = OrderCarDao
										.getInstance().queryByFieldValues(
												fieldValues, OrderCar.class);
								if (null != carsTemp && carsTemp.size() > 0)
									order.setOrderCar(carsTemp.get(0));
							}
							return order;
						}
					});
		} catch (SQLException e) {
			LogUtil.error(TAG, "An Exception occur when getOrderByOrderId by ormlite", e);
		}
		return order;
	}

	/**
	 * 根据 orderId 删除对应的订单信息
	 */
	public boolean deleteOrderByOrderId(final String orderId) {
		// Instance method, unlike the rest of the class; it returns true even when no order
		// matches, and false only on an SQLException.
		boolean result = false;
		try {
			result = (Boolean) OrderDao.getInstance().executeInTransaction(
					new Callable<Object>() {

						@Override
						public Object call() throws Exception {
							Map<String, Object> fieldValues = new HashMap<>();
							fieldValues.put("order_id", orderId);
							List<Order> orders = OrderDao.getInstance()
									.queryByFieldValues(fieldValues,
											Order.class);
							Order order = null;
							if (null != orders && orders.size() > 0)
								order = orders.get(0);
							if (null != order) {
								// Only the Order row is deleted here; the child tables are not
								// touched by this method.
								OrderDao.getInstance().delete2(order);
							}
							return true;
						}
					});
		} catch (SQLException e) {
			LogUtil.error(TAG, "An Exception occur when deleteOrderByOrderId by ormlite",
					e);
		}
		return result;
	}

	// 根据请求的order类型获取个数，"*" 表示全部
	public static String getOrderNum(String type) {
		// Counts over getOrders, which loads every child row as well. For example, with orders of
		// types "A", "B", "A", the type "A" gives "2" and "*" gives "3".
		List<Order> orders = getOrders();
		int tmpNum = 0;
		for (Order order : orders) {
			if ("*".equals(type)) {
				tmpNum++;
			} else {
				// type is compared with type.equals, so it must be non-null whenever at least one
				// order exists.
				if (type.equals(order.getOrderType())) {
					tmpNum++;
				}
			}
		}
		return tmpNum + "";
	}
	/**
	 * Writes only the Order row; its car, license and violations are not stored by this call.
	 */
	public static boolean addOrder(Order carEntity) {
		boolean isSuccess = false;
		try {
			int rowsInserted = OrderDao.getInstance().create2(carEntity);
			// Success means create2 reported at least one inserted row.
			if (rowsInserted > 0)
				isSuccess = true;
		} catch (SQLException e) {
			LogUtil.error("", e);
		}
		return isSuccess;
	}
}
