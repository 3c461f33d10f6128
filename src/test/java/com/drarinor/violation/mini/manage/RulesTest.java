package com.drarinor.violation.mini.manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarinor.violation.mini.manage.dao.JiaShiZhengDao;
import com.drarinor.violation.mini.manage.http.network.BaseNetManager;
import com.drarinor.violation.mini.manage.http.network.CouponsNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.model.entity.OrderCar;
import com.drarinor.violation.mini.manage.model.entity.OrderJiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.OrderViolation;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.OrderCarManager;
import com.drarinor.violation.mini.manage.model.manager.OrderJiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.OrderManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.OrderListActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginActivity;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.image.BitmapResizeTask;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the jobs: the request envelope and its error codes, the coupon reply, and the database's replace and reset. */
public class RulesTest extends AppTestBase {

	private static BaseResponse newsColumns() {
		return BaseNetManager.send(new HashMap<String, Object>(), "appgw.service.news.getNewsColumn");
	}

	@Test
	public void envelopeRoundTripAndErrorCodes() throws Exception {
		// sent encrypted and gzipped, answered and read back into a BaseResponse
		BaseResponse columns = newsColumns();
		assertEquals("1000", columns.getCode());
		assertEquals(2, ((List<?>) columns.getData().get("columns")).size());

		// a server that answers what the test sets, where the app's server setting points
		int[] status = {200};
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write("<html>not the envelope</html>".getBytes("UTF-8"));
		}
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			ex.sendResponseHeaders(status[0], gz.size());
			ex.getResponseBody().write(gz.toByteArray());
			ex.close();
		});
		other.start();
		pointAppAt("http://127.0.0.1:" + other.getAddress().getPort());
		try {
			assertEquals("901", newsColumns().getCode());
			status[0] = 503;
			assertEquals("503", newsColumns().getCode());
		} finally {
			other.stop(0);
		}
		// nothing answers there now
		BaseResponse none = newsColumns();
		assertEquals("900", none.getCode());
		assertEquals(MainApplication.getString2(R.string.net_error), none.getMsg());

		// a token the server refuses (4001): the screen's task sends the user to log in again
		pointAppAt("http://127.0.0.1:" + server.getPort());
		signUp(server);
		UserManager.setToken("expired");
		OrderListActivity orders = start(OrderListActivity.class, new Intent());
		ShadowActivity.IntentForResult login = next(orders, LoginActivity.class);
		assertEquals(200, login.requestCode);
		assertEquals(orders.getString(R.string.user_info_time_out), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void couponReply_emptyGroupsAndOverdueFlags() {
		// an empty group comes as "", and the overdue flag as a JSON boolean, a string or not at all
		BaseResponse reply = ProtocolUtil.parseBaseResponse("{\"code\":\"1000\",\"data\":{\"2\":\"\",\"3\":\"\",\"1\":["
				+ "{\"couponId\":\"Q1\",\"overdueFlag\":true},{\"couponId\":\"Q2\",\"overdueFlag\":\"true\"},{\"couponId\":\"Q3\"}]}}");
		List<Coupon> coupons = CouponsNetManager.parseCouponResponse(reply.getData());
		assertEquals(3, coupons.size());
		assertTrue(coupons.get(0).getOverdueFlag());
		assertTrue(coupons.get(1).getOverdueFlag());
		assertFalse(coupons.get(2).getOverdueFlag());
	}

	private static JiaShiZheng licence(String id) {
		JiaShiZheng licence = new JiaShiZheng();
		licence.setJiaShiZhengId(id);
		return licence;
	}

	private static List<String> licenceIds() {
		List<String> ids = new ArrayList<>();
		for (JiaShiZheng licence : JiaShiZhengManager.getAllJiaShiZheng()) {
			ids.add(licence.getJiaShiZhengId());
		}
		ids.sort(null);
		return ids;
	}

	private static Order order(String orderId, String plate, String... violationIds) {
		Order order = new Order();
		order.setOrderId(orderId);
		OrderCar car = new OrderCar();
		car.setCarNumber(plate);
		order.setOrderCar(car);
		List<OrderViolation> violations = new ArrayList<>();
		for (String id : violationIds) {
			OrderViolation violation = new OrderViolation();
			violation.setViolationId(id);
			violations.add(violation);
		}
		order.setViolations(violations);
		return order;
	}

	/** A picture the web page has resized comes back as a JPEG of the quality the page asked for. */
	@Test
	public void resizedPictureKeepsRequestedQuality() throws Exception {
		Bitmap noise = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		java.util.Random random = new java.util.Random(1);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 150; y++) {
				noise.setPixel(x, y, random.nextInt() | 0xff000000);
			}
		}
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(ImageUtils.getCacheDir(), "noise.png"))) {
			noise.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		final byte[][] result = new byte[1][];
		new BitmapResizeTask(MainApplication.getInstance(), "60", "", "", new BitmapResizeTask.ResizeCallback() {
			@Override
			public void onResult(byte[] rawBytes) {
				result[0] = rawBytes;
			}

			@Override
			public String getImagePath() {
				return "noise.png";
			}
		}, 1 << 20).execute();
		idle();
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		BitmapFactory.decodeByteArray(result[0], 0, result[0].length).compress(Bitmap.CompressFormat.JPEG, 60, again);
		assertTrue(result[0].length + " bytes, " + again.size() + " at quality 60", result[0].length < again.size() * 1.2);
	}

	@Test
	public void daoReplaceAndReset() throws Exception {
		// replaceAll, as the licence list stores the server's licences: the old rows go, the new ones stay
		assertTrue(JiaShiZhengManager.resetAllRecords(Arrays.asList(licence("J1"), licence("J2"))));
		assertTrue(JiaShiZhengManager.resetAllRecords(Arrays.asList(licence("J2"), licence("J3"))));
		assertEquals(Arrays.asList("J2", "J3"), licenceIds());
		// an insert that fails (one id twice) rolls back the whole replace
		assertFalse(JiaShiZhengManager.resetAllRecords(Arrays.asList(licence("J4"), licence("J4"))));
		assertEquals(Arrays.asList("J2", "J3"), licenceIds());
		JiaShiZhengDao.getInstance().clearTable(JiaShiZheng.class);
		assertTrue(licenceIds().isEmpty());

		// the cars: the server's list replaces the stored one
		Car old = new Car();
		old.setCarId("old");
		CarManager.addCar(old);
		Car fresh = new Car();
		fresh.setCarId("fresh");
		assertTrue(CarManager.resetCars(Arrays.asList(fresh)));
		assertEquals(1, CarManager.getCars().size());
		assertNull(CarManager.getCarReturnNull("old"));
		assertEquals("fresh", CarManager.getCars().get(0).getCarId());

		// the orders with their car and violation rows
		assertTrue(OrderManager.resetOrders(Arrays.asList(order("O1", "京A11111", "V1", "V2"))));
		assertTrue(OrderManager.resetOrders(Arrays.asList(order("O2", "京A22222", "V3"))));
		assertEquals(1, OrderManager.getOrders().size());
		assertNull(OrderManager.getOrderByOrderId("O1"));
		Order kept = OrderManager.getOrderByOrderId("O2");
		assertEquals("京A22222", kept.getOrderCar().getCarNumber());
		assertEquals(1, kept.getViolations().size());
		assertEquals("V3", kept.getViolations().get(0).getViolationId());
		// an order's car and licence are saved under the order: a later order of the same car and
		// licence keeps the earlier one's, and saving an order again replaces its own
		String[][] saves = {{"O3", "京A33333", "Li"}, {"O4", "京A44444", "Wang"}, {"O4", "京A55555", "Zhang"}};
		for (String[] save : saves) {
			OrderCar car = new OrderCar();
			car.setCarId("C1");
			car.setCarNumber(save[1]);
			car.setOrderId(save[0]);
			assertTrue(OrderCarManager.addOrUpdateOrderCar(car));
			OrderJiaShiZheng licence = new OrderJiaShiZheng();
			licence.setJiaShiZhengId("J1");
			licence.setDriverName(save[2]);
			licence.setOrderId(save[0]);
			assertTrue(OrderJiaShiZhengManager.addOrUpdateOrderJiaShiZheng(licence));
		}
		assertEquals("京A33333", OrderCarManager.getOrderCar("O3").getCarNumber());
		assertEquals("Li", OrderJiaShiZhengManager.getOrderJiaShiZheng("O3").getDriverName());
		assertEquals("京A55555", OrderCarManager.getOrderCar("O4").getCarNumber());
		assertEquals("Zhang", OrderJiaShiZhengManager.getOrderJiaShiZheng("O4").getDriverName());
		// the car left here has no plate: clear it as a logout does, for the tests that follow
		UserManager.switchToGuestEnvironment(true);
	}
}
