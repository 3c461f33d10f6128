/*
 * Robolectric tests that drive the violation, order, payment and coupon screens against a
 * StubServer started anew for each test. Each test first builds a user through userWithCar, then
 * starts activities, clicks views and checks the texts, toasts and intents each screen produces.
 * An intent a screen launches is handed to the next activity by hand, and results go back through
 * receiveResult, so navigation is walked one screen at a time. The After step puts c.result back
 * to c.NOT_PAID and stops the server, because one test changes c.result.
 */
package com.drarinor.violation.mini.manage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.c;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.http.network.CarNetManager2;
import com.drarinor.violation.mini.manage.http.network.JiaShiZhengNetManager;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.http.network.ViolationNetManager;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.CouponManager;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.OrderManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;
import com.drarinor.violation.mini.manage.pay.PayManager.PayType;
import com.drarinor.violation.mini.manage.ui.activity.CodeDetailActivity;
import com.drarinor.violation.mini.manage.ui.activity.CouponListActivity;
import com.drarinor.violation.mini.manage.ui.activity.FirstEnterViolationListActivity;
import com.drarinor.violation.mini.manage.ui.activity.InvestigateViolationListActivity;
import com.drarinor.violation.mini.manage.ui.activity.OrderConfirmActivity;
import com.drarinor.violation.mini.manage.ui.activity.OrderDetailActivity;
import com.drarinor.violation.mini.manage.ui.activity.OrderListActivity;
import com.drarinor.violation.mini.manage.ui.activity.SelectCouponsActivity;
import com.drarinor.violation.mini.manage.ui.activity.SelectJiaShiZhengActivity;
import com.drarinor.violation.mini.manage.ui.activity.ViolationDetailActivity;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C5-C7 and C9-C12: violations, orders, payment and coupons against the replacement server. */
public class ViolationOrderJobsTest extends AppTestBase {
	/**
	 * Set by userWithCar and used by violations, confirm and the screen intents, so userWithCar
	 * must run before either helper.
	 */
	private String carId;
	/** A server of this test's own: the police record is shared by all users, so orders of other tests would change it. */
	private StubServer own;

	@Before
	public void ownServer() throws Exception {
		// Passed 0, so the tests read the port back with getPort rather than assuming one; every
		// manager call below then reaches this test's server.
		own = StubServer.start(0);
		pointAppAt("http://127.0.0.1:" + own.getPort());
	}

	@After
	public void unpaidAgain() {
		// Runs after each test even when it fails, so a success string set by the pay-status test
		// never leaks into the next test.
		c.result = c.NOT_PAID;
		own.stop();
	}

	/** A new user with 京A12345 (V1001: 200 yuan, 3 points, fee 30; V1002: 100 yuan, no points, fee 20), its vehicle licence photos and a driving licence (9 points left). */
	private void userWithCar(boolean bindLicence) throws Exception {
		signUp(own);
		// The car id comes back untyped in the response map, hence the cast; it is stored in the
		// field before the photo update needs it.
		carId = (String) CarNetManager.addCar(car("京A12345", "654321")).getData().get("carId");
		CarNetManager2.updateDrivingLicenseUrls(carId, "http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg");
		JiaShiZheng licence = licenceOnServer("张三", "13800000000");
		// The licence is stored locally as well as on the server, so the licence picker used in c5
		// has an entry to offer.
		JiaShiZhengManager.saveOrUpdateJiaShiZheng(licence);
		// c5 passes false so that paying first hits the missing-licence prompt; every other test
		// binds the licence up front.
		if (bindLicence) {
			JiaShiZhengNetManager.bindDrivingLicense(carId, licence.getJiaShiZhengId());
		}
		// Fetched last, after the photos and any binding, so the locally kept car matches the
		// server's final state.
		CarNetManager.getCarList(true);
	}

	/**
	 * Keeps the server's violations whose ids are listed, in server order rather than argument
	 * order; ids with no match are dropped, and a repeated id adds the violation twice. With no
	 * ids it queries and returns an empty list, which c6 and c7 use only to run the query before
	 * the list screens open.
	 */
	private ArrayList<Violation> violations(String... ids) {
		ArrayList<Violation> out = new ArrayList<>();
		for (Violation v : ViolationNetManager.queryCarViolations(carId, "京A12345", true, "").getViolations()) {
			for (String id : ids) {
				if (id.equals(v.getViolationId())) {
					out.add(v);
				}
			}
		}
		return out;
	}

	/** The day the 10 yuan coupon (30 days, data.json) given at signup runs out. */
	private static String couponExpiry() {
		// Uses the default time zone and today's date, so it matches the app's text only when both
		// are computed on the same day.
		java.util.Calendar until = java.util.Calendar.getInstance();
		until.add(java.util.Calendar.DAY_OF_MONTH, 30);
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(until.getTime());
	}

	private OrderConfirmActivity confirm(ArrayList<Violation> violations) {
		// ArrayList is Serializable, which lets the whole violation list travel as one extra.
		return start(OrderConfirmActivity.class, new Intent().putExtra("carId", carId).putExtra("shouldPayViolations", violations));
	}

	@Test
	public void c5_oneCarsViolations_selectAndPayChecks() throws Exception {
		userWithCar(false);
		ViolationListActivity list = start(ViolationListActivity.class, new Intent().putExtra("carId", carId));
		// Both V1001 and V1002 are stored for the car once the list screen has loaded.
		assertEquals(2, ViolationResultManager.getViolationListResultsByCarId(carId).getViolations().size());
		// 200 + 100 = 300 yuan across both selected violations.
		assertEquals("罚款合计300元", text(list, R.id.tv_totalFine));
		// V1001 deducts 3 points and V1002 none, so 3 in total.
		assertEquals("已选2条，扣3分", text(list, R.id.tv_chooseKoufen));

		// No licence is bound yet and points would be deducted, so paying shows the prompt and
		// starts no screen.
		click(list.findViewById(R.id.btn_pay));
		assertEquals(list.getString(R.string.activity_violation_kou_fen_need_jsz_prompt), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shadowOf(list).getNextStartedActivity() == null);

		click(list.findViewById(R.id.tv_jiaShiZheng));
		// The picker is started for a result; the test runs it itself and passes the request
		// intent back below.
		Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
		SelectJiaShiZhengActivity select = start(SelectJiaShiZhengActivity.class, pick);
		click(select.findViewById(R.id.bt_ok));
		assertTrue(select.isFinishing());
		// The result carries null data, so the list must show the chosen holder from its own
		// stored state.
		shadowOf(list).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals("张三", text(list, R.id.tv_jiaShiZheng));
		// The bound licence reports the 9 points left that userWithCar set up.
		assertEquals("9", CarManager.getCar(carId).getJiaShiZheng().getRemainScore());

		// With a licence bound, the same button now opens the confirm page with both violations.
		click(list.findViewById(R.id.btn_pay));
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, ((List<?>) next.getSerializableExtra("shouldPayViolations")).size());

		// a violation row opens its detail
		click(row(list, android.R.id.list, 0).findViewById(R.id.ll_wholeItem));
		assertEquals(ViolationDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void c6_allCars() throws Exception {
		userWithCar(true);
		// Called only for its server query; the returned empty list is discarded.
		violations();
		InvestigateViolationListActivity all = start(InvestigateViolationListActivity.class, new Intent());
		// The first visit shows the guide over the list; "知道了" closes it.
		Intent first = shadowOf(all).getNextStartedActivity();
		assertEquals(FirstEnterViolationListActivity.class.getName(), first.getComponent().getClassName());
		FirstEnterViolationListActivity guide = start(FirstEnterViolationListActivity.class, first);
		click(guide.findViewById(R.id.ll_know));
		assertTrue(guide.isFinishing());
		// Both violations of the one car are counted.
		assertEquals("共有2条违章待处理", text(all, R.id.tv_violation_total_situation));
		// One violation deducts points, so paying goes through the car's own list.
		click(row(all, R.id.lv_violation, 0).findViewById(R.id.ll_goto_handler));
		Intent next = shadowOf(all).getNextStartedActivity();
		assertEquals(ViolationListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(carId, next.getStringExtra("carId"));
		// The second visit goes without the guide.
		assertNull(shadowOf(start(InvestigateViolationListActivity.class, new Intent())).getNextStartedActivity());
	}

	@Test
	public void c7_violationDetail() throws Exception {
		userWithCar(true);
		violations();
		InvestigateViolationListActivity all = start(InvestigateViolationListActivity.class, new Intent());
		// Consumed so the next getNextStartedActivity call returns the detail intent.
		shadowOf(all).getNextStartedActivity(); // the first-visit guide
		ListView sub = (ListView) row(all, R.id.lv_violation, 0).findViewById(R.id.lv_item_voilation);
		// The nested list gets no layout pass under Robolectric, so its rows are built by hand
		// before the click.
		shadowOf(sub).populateItems();
		sub.performItemClick(sub.getChildAt(0), 0, 0);
		ViolationDetailActivity detail = start(ViolationDetailActivity.class, shadowOf(all).getNextStartedActivity());
		// The first row of the nested list is V1002, as the id checked at the end confirms.
		assertEquals("机动车不按规定停放", text(detail, R.id.tv_reason));
		assertEquals(detail.getString(R.string.commom_can_progress), text(detail, R.id.tv_violationStatus));
		click(detail.findViewById(R.id.tv_goToProgress));
		// Going to handle a single violation leads straight to the confirm page carrying only that
		// violation.
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("V1002", ((List<Violation>) next.getSerializableExtra("shouldPayViolations")).get(0).getViolationId());
	}

	@Test
	public void c9_confirmAndPay_orderStaysUnpaid() throws Exception {
		userWithCar(true);
		OrderConfirmActivity confirm = confirm(violations("V1002"));
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_emergency).getVisibility());
		// V1002's 100 yuan fine plus its 20 yuan fee gives 120.
		assertEquals("合计：￥120", text(confirm, R.id.tv_totalPay));
		View urgent = confirm.findViewById(R.id.swt_emergency);
		// A single up event toggles the urgent switch; the total then rises by 20, from 120 to
		// 140.
		urgent.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("合计：￥140", text(confirm, R.id.tv_totalPay));

		click(confirm.findViewById(R.id.btn_pay));
		// c.result is still c.NOT_PAID here, so paying ends in the unpaid toast and opens the
		// order.
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		Intent opened = shadowOf(confirm).getNextStartedActivity();
		String orderId = opened.getStringExtra("orderId");
		// The server still records pay status 0 for the new order.
		assertEquals("0", OrderNetManager.getOuterPayStatus(orderId, PayType.ALIPAY).getData().get("payStatus"));

		OrderDetailActivity detail = start(OrderDetailActivity.class, opened);
		assertEquals("实付金额：￥140", text(detail, R.id.tv_actualPay));
		assertEquals("订单总额：￥140", text(detail, R.id.tv_orderTotalAmount));
		assertEquals("1", OrderManager.getOrderByOrderId(orderId).getStatus());
		// An unpaid order shows an empty pay state.
		assertEquals("", text(detail, R.id.tv_orderPayState));
	}

	@Test
	public void c10_selectCoupons() throws Exception {
		userWithCar(true);
		OrderConfirmActivity confirm = confirm(violations("V1001", "V1002"));
		click(confirm.findViewById(R.id.ll_coupons));
		Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
		SelectCouponsActivity select = start(SelectCouponsActivity.class, pick);
		assertEquals("有效期至" + couponExpiry(), text(row(select, R.id.lv_orders, 0), R.id.tv_validate));
		click(row(select, R.id.lv_orders, 0).findViewById(R.id.ll_wholeItem));
		click(row(select, R.id.lv_orders, 1).findViewById(R.id.ll_wholeItem));
		click(select.findViewById(R.id.ib_back));
		shadowOf(confirm).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The two signup coupons together give 15, the 10 yuan one plus 5 from the other.
		assertEquals("已优惠15元", text(confirm, R.id.tv_coupons));
		// Fines 300 plus fees 30 + 20 make 350; minus 15 gives 335.
		assertEquals("合计：￥335", text(confirm, R.id.tv_totalPay));
		// a selected id marks only its own coupon, not one whose id it begins with
		select = start(SelectCouponsActivity.class, new Intent(pick).putExtra("couponsIds", confirm.couponsIds.split(";")[0] + "0"));
		click(select.findViewById(R.id.ib_back));
		assertEquals("", shadowOf(select).getResultIntent().getStringExtra("couponsIds"));
	}

	/** Rules: no more coupons than violations, and no more discount than the service fee. */
	@Test
	public void couponCountAndAmountCaps_withOrderTotal() throws Exception {
		userWithCar(true);
		OrderConfirmActivity confirm = confirm(violations("V1002"));
		click(confirm.findViewById(R.id.ll_coupons));
		Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
		SelectCouponsActivity select = start(SelectCouponsActivity.class, pick);
		click(row(select, R.id.lv_orders, 0).findViewById(R.id.ll_wholeItem));
		// One violation allows only one coupon, so the second click is refused with a toast.
		click(row(select, R.id.lv_orders, 1).findViewById(R.id.ll_wholeItem));
		assertEquals("已选1张共10元，不能再选了", ShadowToast.getTextOfLatestToast());
		click(select.findViewById(R.id.ib_back));
		shadowOf(confirm).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// 120 for V1002 minus the one 10 yuan coupon gives 110.
		assertEquals("合计：￥110", text(confirm, R.id.tv_totalPay));

		// A service fee of 8 caps the discount at 8 even though a 10 yuan coupon was taken.
		select = start(SelectCouponsActivity.class, new Intent().putExtra("serviceMoney", 8).putExtra("violationCount", 2));
		click(row(select, R.id.lv_orders, 0).findViewById(R.id.ll_wholeItem));
		click(row(select, R.id.lv_orders, 1).findViewById(R.id.ll_wholeItem));
		assertEquals("优惠金额最多8元", ShadowToast.getTextOfLatestToast());
		click(select.findViewById(R.id.ib_back));
		assertEquals(8, shadowOf(select).getResultIntent().getIntExtra("totalCouponsAmount", 0));
	}

	/** Rule: Alipay's answer never makes an order paid; only the server's pay status does. */
	@Test
	public void orderPaidThroughPayStandInStaysUnpaid() throws Exception {
		userWithCar(true);
		// Even an answer string carrying a success status leaves the order unpaid below.
		c.result = "resultStatus={9000};memo={};result={success=\"true\"}";
		OrderConfirmActivity confirm = confirm(violations("V1002"));
		click(confirm.findViewById(R.id.btn_pay));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		Intent opened = shadowOf(confirm).getNextStartedActivity();
		OrderDetailActivity detail = start(OrderDetailActivity.class, opened);
		assertEquals("", text(detail, R.id.tv_orderPayState));

		// WeChat is not on the device: the request goes nowhere and the order stays unpaid too.
		confirm = confirm(violations("V1001"));
		// Switches the pay type to WeChat before paying.
		click(confirm.findViewById(R.id.ll_weixinPay));
		click(confirm.findViewById(R.id.btn_pay));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		String wxOrder = shadowOf(confirm).getNextStartedActivity().getStringExtra("orderId");
		// The WeChat order is also recorded as status 0 on the server.
		assertEquals("0", OrderNetManager.getOuterPayStatus(wxOrder, PayType.WXPAY).getData().get("payStatus"));

		// With WeChat on the device, the page waits for the user to come back from it before asking the server.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		// Built through a controller so the test can drive the lifecycle itself, which start does
		// not allow.
		ActivityController<OrderConfirmActivity> paying = Robolectric.buildActivity(OrderConfirmActivity.class,
				new Intent().putExtra("carId", carId).putExtra("shouldPayViolations", violations("V1001"))).setup();
		idle();
		click(paying.get().findViewById(R.id.ll_weixinPay));
		click(paying.get().findViewById(R.id.btn_pay));
		// While it waits for WeChat, the page opens no order yet.
		assertNull(shadowOf(paying.get()).getNextStartedActivity());
		// Walks the page through leaving and returning as if the user came back from WeChat; only
		// then does it ask the server and open the order.
		paying.pause().stop().restart().start().resume();
		idle();
		assertEquals(OrderDetailActivity.class.getName(), shadowOf(paying.get()).getNextStartedActivity().getComponent().getClassName());

		// Only the server's own pay record makes the order show paid.
		assertTrue(own.markPaid(opened.getStringExtra("orderId")));
		detail = start(OrderDetailActivity.class, opened);
		assertEquals(detail.getString(R.string.activity_order_detail_pay_success), text(detail, R.id.tv_orderPayState));
	}

	@Test
	public void c11_couponList() throws Exception {
		userWithCar(true);
		CouponListActivity coupons = start(CouponListActivity.class, new Intent());
		// The two signup coupons appear both in the list and in the local store.
		assertEquals(2, ((ListView) coupons.findViewById(R.id.list_tips)).getAdapter().getCount());
		assertEquals(2, CouponManager.getCoupons().size());
		// This screen adds an end-of-day time to the date, unlike the date-only text on the
		// picker.
		assertEquals("有效期至" + couponExpiry() + " 23:59:59", text(row(coupons, R.id.list_tips, 0), R.id.tv_validate));
		// No coupon has been used, so the used tab shows its empty view.
		click(coupons.findViewById(R.id.rl_coupon_used));
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.view_empty).getVisibility());
		assertEquals(coupons.getString(R.string.no_used_coupons), text(coupons, R.id.tv_emptyText1));

		// The coupon page of the H5 pages (CouponFragment) shows the coupons stored above.
		Activity page = start(CodeDetailActivity.class, new Intent().putExtra("currentFragment", CodeDetailActivity.FRAGMENT_TYPE_COUPONS));
		// The fragment page lists the same two coupons.
		assertEquals(2, ((ListView) page.findViewById(R.id.list_tips)).getAdapter().getCount());
	}

	@Test
	public void c12_orders() throws Exception {
		userWithCar(true);
		// The order is created directly through the manager, without the confirm page, as not
		// urgent.
		String orderId = (String) OrderNetManager.addOrder("V1001", "B1001", "", carId, PayType.WXPAY, OrderNetManager.UrgentFlag.NOT_URGENT, "")
				.getData().get("orderId");
		OrderListActivity orders = start(OrderListActivity.class, new Intent());
		assertEquals(1, OrderManager.getOrders().size());
		View item = row(orders, R.id.lv_orders, 0);
		assertEquals("违章代办 京A12345", text(item, R.id.tv_orderTitle));
		click(item.findViewById(R.id.ll_wholeItem));
		OrderDetailActivity detail = start(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
		assertEquals("订单编号：" + orderId, text(detail, R.id.tv_orderBianHao));
		// V1001's 200 yuan fine plus its 30 yuan fee gives 230.
		assertEquals("实付金额：￥230", text(detail, R.id.tv_actualPay));

		// A push about the order opens the list and the order on top of it.
		orders = start(OrderListActivity.class, new Intent().putExtra("orderId", orderId).putExtra("isPush", true));
		assertEquals(orderId, shadowOf(orders).getNextStartedActivity().getStringExtra("orderId"));
	}
}
