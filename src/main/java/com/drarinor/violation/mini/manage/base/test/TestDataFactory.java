/*
 * Builds fixed in-memory test entities: a car, a driving licence, orders with their car and
 * licence snapshots and violation lists, standalone violations, and coupons. Every call constructs
 * fresh objects and no state is kept between calls, so callers may mutate a result without
 * affecting later ones. createOrder and createAnnualInspectionOrder assemble their parts through
 * createOrderCar, createOrderJiaShiZheng and createOrderViolations. createOrders then copies
 * createOrder and overrides the id and status. The shared id constants tie the entities together,
 * so lookups by car, licence or order id match across them.
 */
package com.drarinor.violation.mini.manage.base.test;

import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.model.entity.OrderCar;
import com.drarinor.violation.mini.manage.model.entity.OrderJiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.OrderViolation;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

public class TestDataFactory {
	
	/**
	 * CAR_ID is the key every car-related record here carries: the car's id and carcode, the
	 * licence, the order car and the order licence.
	 */
	public static final String CAR_ID = "40";
	
	public static final String XING_SHI_ZHENG_ID = "xing_shi_zheng_100";
	public static final String JIA_SHI_ZHENG_ID = "jia_shi_zheng_100";
	/**
	 * createOrder, createOrderCar and createOrderJiaShiZheng use ORDER_ID_1, and
	 * createAnnualInspectionOrder uses ORDER_ID_2; ORDER_ID_3 to ORDER_ID_6 are assigned only
	 * inside createOrders.
	 */
	public static final String ORDER_ID_1 = "order1";
	public static final String ORDER_ID_2 = "order2";
	public static final String ORDER_ID_3 = "order3";
	public static final String ORDER_ID_4 = "order4";
	public static final String ORDER_ID_5 = "order5";
	public static final String ORDER_ID_6 = "order6";
	
	public static final String ACCOUNT_ID = "860000000000000";
	/**
	 * createJiaShiZheng and createOrderJiaShiZheng both use this licence number, so the licence
	 * and the order's licence snapshot match on it.
	 */
	public static final String JIA_SHI_ZHENG_NUM = "110101199001010000";
	
	/**
	 * 优惠券
	 */
	public static final String COUPON_ID_1 = "couponId1";
	/**
	 * createCoupons uses all five ids in order; createCoupon uses a literal equal to COUPON_ID_1
	 * instead of the constant.
	 */
	public static final String COUPON_ID_2 = "couponId2";
	public static final String COUPON_ID_3 = "couponId3";
	public static final String COUPON_ID_4 = "couponId4";
	public static final String COUPON_ID_5 = "couponId5";
	
	/**
	 * 
	 * 说明：创建车辆信息
	 * @return
	 */
	public static Car createCar(){
		Car newCar = new Car();
		// The id and carcode are set to the same value.
		newCar.setCarId(CAR_ID);
		newCar.setCarcode(CAR_ID);
		newCar.setCarCorrect(true);
		newCar.setCarnumber("粤A121212");
		// This links the car to the licence from createJiaShiZheng through JIA_SHI_ZHENG_ID.
		newCar.setJiaShiZhengId(JIA_SHI_ZHENG_ID);
		return newCar;
	}
	
	/**
	 * 
	 * 说明：创建驾驶证
	 * @return
	 */
	public static JiaShiZheng createJiaShiZheng(){
		
		JiaShiZheng newJiaShiZheng = new JiaShiZheng();
		newJiaShiZheng.setCarId(CAR_ID);
		newJiaShiZheng.setCellphone("13500000000");
		newJiaShiZheng.setDangAnBianHao("11111111111");
		newJiaShiZheng.setDriverName("李四");
		newJiaShiZheng.setJiaShiZhengNum(JIA_SHI_ZHENG_NUM);
		newJiaShiZheng.setJiaShiZhengId(JIA_SHI_ZHENG_ID);
		// Scores are kept as strings, like every numeric field in these entities.
		newJiaShiZheng.setRemainScore("11");
		newJiaShiZheng.setScore("11");
		
		return newJiaShiZheng;
	}
	
	/**
	 * 
	 * 说明：创建订单车辆信息
	 * @return
	 */
	public static OrderCar createOrderCar(){
		OrderCar newOrderCar = new OrderCar();
		newOrderCar.setCarId(CAR_ID);
		// This plate differs from the one in createCar, so a test comparing the order car's plate
		// with the car's plate sees two different values.
		newOrderCar.setCarNumber("粤AX919Y");
		newOrderCar.setOrderId(ORDER_ID_1);
		return newOrderCar;
	}
	
	/**
	 * 
	 * 说明：创建订单驾驶证
	 * @return
	 */
	public static OrderJiaShiZheng createOrderJiaShiZheng(){
		OrderJiaShiZheng newOrderJsz =new OrderJiaShiZheng();
		newOrderJsz.setAccountId(ACCOUNT_ID);
		newOrderJsz.setCarId(CAR_ID);
		// The driver name differs from createJiaShiZheng's; only the ids and the licence number
		// match between the two.
		newOrderJsz.setDriverName("王五");
		newOrderJsz.setJiaShiZhengId(JIA_SHI_ZHENG_ID);//驾驶证id
		newOrderJsz.setJiaShiZhengNum(JIA_SHI_ZHENG_NUM);
		newOrderJsz.setOrderId(ORDER_ID_1);
		return newOrderJsz;
	}
	
	/**
	 * 
	 * 说明：创建订单违章记录
	 * @return
	 */
	public static List<OrderViolation> createOrderViolations(){
		
		List<OrderViolation> newOrderViolations = new ArrayList<OrderViolation>();
		// Makes five entries for i = 0 to 4, with id 10000+i, fine 5+i and degree i; for example,
		// i = 3 gives id "10003", fine "8" and degree "3".
		for(int i = 0; i < 5 ; i++){
			OrderViolation newOrderViolation = new OrderViolation();
			
			newOrderViolation.setViolationId((10000 + i) + "");
			newOrderViolation.setFine((5+i) + "");
			newOrderViolation.setDegree((i) + "");
			
			// Each index gets its own occur time, reason and city. Only indexes 1 and 3 set
			// realDegree, and only 0 and 4 set a location, with index 4 carrying the longest
			// reason and location texts. In list order the times are not sorted: index 1 is the
			// earliest and index 0 the latest.
			if(i == 1 ){
				newOrderViolation.setOccurTime("2014-03-22 11:30:00");
				newOrderViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的111");
				newOrderViolation.setRealDegree((i) + "");
				newOrderViolation.setCityName("广东广州1");
			}else if(i == 2 ) {
				newOrderViolation.setOccurTime("2014-03-22 11:31:01");
				newOrderViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的222");
				newOrderViolation.setCityName("广东深圳");
			}else if(i == 3 ) {
				newOrderViolation.setOccurTime("2014-03-23 11:30:00");
				newOrderViolation.setReason("机动车违反禁止标线指示的333");
				newOrderViolation.setRealDegree((i) + "");
				newOrderViolation.setCityName("北京");
			}else if(i == 4 ){
				newOrderViolation.setOccurTime("2014-05-22 11:30:00");
				newOrderViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的." +
						"机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的444");
				newOrderViolation.setCityName("湖南长沙");
				
				newOrderViolation.setLocation("违章地点信息违章地点信息违章地点信息" +
						"违章地点信息违章地点信息违章地点信息" +
						"违章地点信息违章地点信息");
			}else if(i == 0 ){
				newOrderViolation.setOccurTime("2015-03-22 11:30:00");
				newOrderViolation.setReason("机动车违反禁止标线指示的000");
				newOrderViolation.setCityName("黑龙江哈尔滨");
				
				newOrderViolation.setLocation("违章地点信息违章地点信息违章地点信息");
			}
			
			newOrderViolations.add(newOrderViolation);
		}
		return newOrderViolations;
		
	}
	
	/**
	 * 
	 * 说明：创建违章记录
	 * @return
	 */
	public static List<Violation> createViolations(){
		
		List<Violation> newViolations = new ArrayList<Violation>();
		// The ids, fines and degrees match createOrderViolations, so the order's violations line
		// up with these by violationId. cooperPoundage is 10+2i and violationCode is 1000+i; for
		// example, i = 4 gives "18" and "1004".
		for(int i = 0; i < 5 ; i++){
			Violation newViolation = new Violation();
			
			newViolation.setViolationId((10000 + i) + "");
			newViolation.setFine((5+i) + "");
			newViolation.setDegree((i) + "");
			newViolation.setCooperPoundage(((i * 2) + 10) + "");
			
			// These defaults are set before the branches. Indexes 0 and 4 later overwrite
			// location, while violationLocation keeps the default for every entry.
			newViolation.setLocation("广州市番禺区广州大学城南二路");
			newViolation.setViolationLocation("广州市番禺区广州大学城南二路");
			newViolation.setCityCode("020");
			newViolation.setViolationCode((1000+i )+ "");
		
			// canProcess is "1" for indexes 0 and 1 and "0" for 2 to 4. The status is WAIT_HANDLE
			// for 1 and 4, HANDLING for 2 and HAS_HANGDLED for 3; index 0 gets no status.
			if(i == 1 ){
				//(可以处理)
				newViolation.setOccurTime("2014-03-22 11:30:00");
				newViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的111");
				newViolation.setRealDegree((i) + "");
				newViolation.setCityName("广东广州1");
				newViolation.setCanProcess("1");
				// Index 1 is the only entry with empty messages; the others that set canprocessMsg
				// all give the same prompt.
				newViolation.setCanprocessMsg("");
				newViolation.setAdditionalMsg("");
				
				newViolation.setViolationStatus(Constants.ViolationStatus.WAIT_HANDLE);
				
			}else if(i == 2 ) {
				//(不可以处理)
				newViolation.setOccurTime("2014-03-22 11:31:01");
				newViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的222");
				newViolation.setCityName("广东深圳");
				newViolation.setCanProcess("0");
				newViolation.setCanprocessMsg("是否可办理的提示信息");
				// Index 2 is the only entry with a non-empty additional message.
				newViolation.setAdditionalMsg("深圳牌车辆在深圳地区的违章需要在45天内完成办理，否则将停驶");
				newViolation.setViolationStatus(Constants.ViolationStatus.HANDLING);
			}else if(i == 3 ) {
				//(不可以处理)
				newViolation.setOccurTime("2014-03-23 11:30:00");
				newViolation.setReason("机动车违反禁止标线指示的333");
				newViolation.setRealDegree((i) + "");
				newViolation.setCityName("北京");
				newViolation.setCanProcess("0");
				newViolation.setCanprocessMsg("是否可办理的提示信息");
				newViolation.setViolationStatus(Constants.ViolationStatus.HAS_HANGDLED);
			}else if(i == 4 ){
				newViolation.setOccurTime("2014-05-22 11:30:00");
				newViolation.setReason("机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的." +
						"机动车违反规定停放、临时停车，妨碍其它车辆、行人通行的444");
				newViolation.setCityName("湖南长沙");
				
				newViolation.setLocation("违章地点信息违章地点信息违章地点信息" +
						"违章地点信息违章地点信息违章地点信息" +
						"违章地点信息违章地点信息");
				
				newViolation.setCanProcess("0");
				newViolation.setCanprocessMsg("是否可办理的提示信息");
				newViolation.setViolationStatus(Constants.ViolationStatus.WAIT_HANDLE);
			}else if(i == 0 ){
				newViolation.setOccurTime("2015-03-22 11:30:00");
				newViolation.setReason("机动车违反禁止标线指示的000");
				newViolation.setCityName("黑龙江哈尔滨");
				
				newViolation.setLocation("违章地点信息违章地点信息违章地点信息");
				newViolation.setCanProcess("1");
				newViolation.setCanprocessMsg("是否可办理的提示信息");
			}
			
			newViolations.add(newViolation);
		}
		return newViolations;
	}
	
	/**
	 * 
	 * 说明：创建订单
	 * @return
	 */
	public static Order createOrder(){
		Order newOrder = new Order();
		newOrder.setOrderId(ORDER_ID_1);
		// The amounts agree with one another: the order amount of 237 minus the discount of 12
		// gives the pay amount of 225.
		newOrder.setDiscountAmount("12");
		newOrder.setH5OrderUrl("http://192.168.1.235:9000/Discount/Lottery/Home/Index?userType=app&userId=<userid>");
		newOrder.setInsertTime("2014-05-22 11:30:00");
		newOrder.setOrderAmount("237");
		// Each order gets its own car, licence and violation list from fresh factory calls, so
		// orders never share these objects.
		newOrder.setOrderCar(createOrderCar());
		newOrder.setOrderIcon("http://mobile.example:9081/mobile_Icon/xcbj.png");
		newOrder.setOrderJiaShiZheng(createOrderJiaShiZheng());
		newOrder.setOrderMsg("订单信息订单信息");
		newOrder.setOrderTitle("订单标题");
		newOrder.setOrderType("1");
		newOrder.setOrderTypeName("违章订单");
		newOrder.setPayAmount("225");
		newOrder.setPayTime("2014-05-23 11:30:00");
		
		// The status is a string code that createOrders overrides for most of its copies.
		newOrder.setStatus("8");
		newOrder.setTotalPoundage("45");
		newOrder.setUpdateTime("2014-05-28 11:30:00");
		
		newOrder.setViolations(createOrderViolations());
		
		newOrder.setPayNo("1313123131231");
		newOrder.setPayType(PayManager.PayType.ALIPAY);
		return newOrder;
	}
	
	/**
	 * Returns six orders in this order: the annual inspection order (ORDER_ID_2, status "9"), an
	 * unchanged createOrder (ORDER_ID_1, status "8"), then ORDER_ID_3 with "2", ORDER_ID_4 with
	 * "7", ORDER_ID_5 with "5" and ORDER_ID_6 with "8". No two ids repeat.
	 */
	public static List<Order> createOrders(){
		List<Order> orders = new ArrayList<Order>();
		
		orders.add(TestDataFactory.createAnnualInspectionOrder());
		
		// This copy keeps createOrder's id ORDER_ID_1 and status "8".
		Order order5 = TestDataFactory.createOrder();
		orders.add(order5);
		
		Order order3 = TestDataFactory.createOrder();
		order3.setOrderId(ORDER_ID_3);
		order3.setStatus("2");
		
		orders.add(order3);
		
		Order order4 = TestDataFactory.createOrder();
		order4.setOrderId(ORDER_ID_4);
		order4.setStatus("7");
		
		orders.add(order4);
		
		Order orderPending = TestDataFactory.createOrder();
		orderPending.setOrderId(ORDER_ID_5);
		orderPending.setStatus("5");
		
		orders.add(orderPending);
		
		Order orderFail = TestDataFactory.createOrder();
		// Only the id is changed, so this order keeps status "8" from createOrder.
		orderFail.setOrderId(ORDER_ID_6);
		
		orders.add(orderFail);
		
		return orders;
	}
	
	/**
	 * 
	 * 说明：年检订单
	 * @return
	 */
	public static Order createAnnualInspectionOrder(){
		// Differs from createOrder only in the id ORDER_ID_2, order type "2", the type name and
		// status "9"; every other value, including the violation list, is the same.
		Order newOrder = new Order();
		newOrder.setOrderId(ORDER_ID_2);
		newOrder.setDiscountAmount("12");
		newOrder.setH5OrderUrl("http://192.168.1.235:9000/Discount/Lottery/Home/Index?userType=app&userId=<userid>");
		newOrder.setInsertTime("2014-05-22 11:30:00");
		newOrder.setOrderAmount("237");
		newOrder.setOrderCar(createOrderCar());
		newOrder.setOrderIcon("http://mobile.example:9081/mobile_Icon/xcbj.png");
		newOrder.setOrderJiaShiZheng(createOrderJiaShiZheng());
		newOrder.setOrderMsg("订单信息订单信息");
		newOrder.setOrderTitle("订单标题");
		newOrder.setOrderType("2");//年检订单
		newOrder.setOrderTypeName("年审订单");
		newOrder.setPayAmount("225");
		newOrder.setPayTime("2014-05-23 11:30:00");
		
		newOrder.setStatus("9");
		newOrder.setTotalPoundage("45");
		newOrder.setUpdateTime("2014-05-28 11:30:00");
		newOrder.setViolations(createOrderViolations());
		
		newOrder.setPayNo("1313123131231");
		newOrder.setPayType(PayManager.PayType.ALIPAY);
		return newOrder;
	}
	
	/**
	 * 创建优惠券
	 */
	public static List<Coupon> createCoupons() {
		// Five coupons carry only an id and a valid time. The valid times ascend through the list,
		// and the last two share a date, one hour apart.
		List<Coupon> coupons = new ArrayList<Coupon>();
		Coupon newCoupon = new Coupon();
		newCoupon.setId(COUPON_ID_1);
		newCoupon.setValidtime("2014-12-01 22:59:59");
		coupons.add(newCoupon);
		
		Coupon newCoupon2 = new Coupon();
		newCoupon2.setId(COUPON_ID_2);
		newCoupon2.setValidtime("2014-12-03 22:59:59");
		coupons.add(newCoupon2);
		
		Coupon newCoupon3 = new Coupon();
		newCoupon3.setId(COUPON_ID_3);
		newCoupon3.setValidtime("2014-12-04 22:59:59");
		coupons.add(newCoupon3);
		
		Coupon newCoupon4 = new Coupon();
		newCoupon4.setId(COUPON_ID_4);
		newCoupon4.setValidtime("2015-12-04 22:59:59");
		coupons.add(newCoupon4);
		
		Coupon newCoupon5 = new Coupon();
		newCoupon5.setId(COUPON_ID_5);
		newCoupon5.setValidtime("2015-12-04 23:59:59");
		coupons.add(newCoupon5);
		
		return coupons;
	}
	
	/**
	 * 创建优惠券
	 */
	public static Coupon createCoupon(){
		// A single fully populated coupon whose id equals COUPON_ID_1, but whose valid time is one
		// hour later than the first entry of createCoupons.
		Coupon newCoupon = new Coupon();
		newCoupon.setAmount("30");
		newCoupon.setDes("优惠券描述");
		newCoupon.setId("couponId1");
		newCoupon.setState("1");
		newCoupon.setTitle("速达违章优惠券");
		newCoupon.setValidtime("2014-12-01 23:59:59");
		return newCoupon;
	}
}
