package com.drarinor.violation.mini.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.HomePageServiceManager;
import com.drarinor.violation.mini.manage.model.manager.MessageManager;
import com.drarinor.violation.mini.manage.model.manager.NewsManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.pay.PayManager.PayType;
import com.drarinor.violation.mini.manage.ui.activity.CodeDetailActivity;
import com.drarinor.violation.mini.manage.ui.activity.CommonWebviewActivity;
import com.drarinor.violation.mini.manage.ui.activity.CouponListActivity;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.MessageActivity;
import com.drarinor.violation.mini.manage.ui.activity.MsgConfigActivity;
import com.drarinor.violation.mini.manage.ui.activity.NewsListActivity;
import com.drarinor.violation.mini.manage.ui.activity.NormalQuestionActivity;
import com.drarinor.violation.mini.manage.ui.activity.ServerSettingActivity;
import com.drarinor.violation.mini.manage.ui.activity.SetupActivity;
import com.drarinor.violation.mini.manage.ui.activity.SplashActivity;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;
import com.drarinor.violation.mini.manage.ui.activity.WelcomeActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginActivity;
import com.drarinor.violation.mini.manage.ui.receiver.BootCompleteReceiver;
import com.drarinor.violation.mini.manage.ui.service.GetCarContentService;
import com.drarinor.violation.mini.manage.util.file.FileHelper;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;
import com.drarinor.violation.mini.manage.widget.BadgeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs S1-S13: start, shell, home, messages, settings, update, news, web pages, push and the server setting. */
public class ShellJobsTest extends AppTestBase {

	/** Registers a new user the way SignupActivity does and keeps it logged in; with a car, 京A12345 is added. */
	private static String user(boolean withCar) throws Exception {
		// The key is renewed first, so the app's own renewal does not race the requests under test.
		ProtocolUtil.refreshKey();
		String phone = signUp(server);
		SPManager.putBoolean(MainApplication.getInstance(), SPManager.isAutoLogin, true);
		if (withCar) {
			addCar("京A12345", "654321", "");
		}
		return phone;
	}

	private static void addCar(String plate, String engine, String code) {
		Car car = car(plate, engine);
		car.setCarcode(code);
		CarNetManager.addCar(car);
	}

	/** Runs the services the app started, as the system does, until the app is idle. */
	private static void runServices() {
		idle();
		for (Intent i; (i = shadowOf(MainApplication.getInstance()).getNextStartedService()) != null; idle()) {
			assertEquals(GetCarContentService.class.getName(), i.getComponent().getClassName());
			Robolectric.buildService(GetCarContentService.class, i).create().startCommand(0, 1);
		}
	}

	/** Starts the launcher screen and lets its work finish; it has opened the next screen. */
	private static Activity startSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		runServices();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		return splash;
	}

	/** Starts the launcher screen, lets its work finish and returns the screen it opens. */
	private static Intent startApp() {
		return shadowOf(startSplash()).getNextStartedActivity();
	}

	private static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runServices();
		return main;
	}

	private static String next(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static List<View> views(View root, Class<?> type, List<View> found) {
		if (type.isInstance(root) && root.isShown()) {
			found.add(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			views(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	/** A tap on a row, as a user makes it: taps that follow each other within 800 ms are dropped. */
	private static void click(AdapterView<?> list, int position) throws InterruptedException {
		Thread.sleep(850);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void s1StartLogsInSavedUserAndOpensGuideThenHome() throws Exception {
		String phone = user(false);
		String token = UserManager.getToken();
		UserManager.isLogined = false;
		assertEquals(WelcomeActivity.class.getName(), startApp().getComponent().getClassName());
		assertTrue(UserManager.isLogined);
		assertEquals(token, UserManager.getToken());
		assertEquals(phone, UserManager.getUser().getPhone());
		// messages loaded, background work done: UI config (home services) and push settings stored
		assertEquals(1, MessageManager.getMessages().size());
		assertEquals(2, HomePageServiceManager.getHomePageServices().size());
		assertTrue(SPManager.getBoolean(MainApplication.getInstance(), "push_voice", false));
		SPManager.putBoolean(MainApplication.getInstance(), SPManager.functionScrollerPlayed, true);
		// the start image that the first start fetched is cached and shows on the second start
		waitFor(() -> FileHelper.isBitmapCached("splash.jpg"));
		Activity second = startSplash();
		assertTrue(second.findViewById(R.id.root).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		assertEquals(MainActivity.class.getName(), next(second));
	}

	@Test
	public void s1RefusedTokenLeadsToLogin() throws Exception {
		user(false);
		UserManager.isLogined = false;
		UserManager.setToken("expired");
		assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
		assertFalse(UserManager.isLogined);
	}

	@Test
	public void s2GuideStartButtonOpensHomeAndIsRemembered() {
		FragmentActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp_welcome);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		View start = views(pager, android.widget.Button.class, new ArrayList<View>()).get(0);
		start.performClick();
		assertEquals(MainActivity.class.getName(), next(guide));
		assertTrue(guide.isFinishing());
		assertTrue(SPManager.getBoolean(MainApplication.getInstance(), SPManager.functionScrollerPlayed, false));
	}

	@Test
	public void s3ShellSwitchesTabsShowsBadgesAndAsksBeforeExit() throws Exception {
		user(false);
		MainActivity main = main();
		main.findViewById(R.id.rb_tab4).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.TAB_4, main.getCurrentTab());
		// the server counts one unread message (the coupon gift): the message entry shows its dot
		new com.drarinor.violation.mini.manage.common.task.LoadMessageTask(main, null).execute(10);
		idle();
		// the count reaches the screen through an event delivered on the event bus's own thread
		View message = main.findViewById(R.id.tv_message);
		waitFor(() -> !views((View) message.getParent(), BadgeView.class, new ArrayList<View>()).isEmpty());
		assertEquals(1, SPManager.getMessageNormalUnread());
		// back: first to the home tab, whose radio is checked with it, so a tap on 我的 opens it again
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(MainActivity.TAB_1, main.getCurrentTab());
		main.findViewById(R.id.rb_tab4).performClick();
		assertEquals(MainActivity.TAB_4, main.getCurrentTab());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// then the exit question
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void s4HomeShowsAdsServicesAndCarsWithViolations() throws Exception {
		user(true);
		Intent refresh = new Intent().putExtra("command", "getCarContentService");
		Robolectric.buildService(GetCarContentService.class, refresh).create().startCommand(0, 1);
		MainActivity main = main();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View home = main.findViewById(R.id.sv_body);
		// the service grid from the UI config, in its pager
		GridView grid = (GridView) views(main.findViewById(R.id.vp_service_list), GridView.class, new ArrayList<View>()).get(0);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("驾照查分", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_itemName)).getText());
		// the ad banner: one ad from the UI config
		assertEquals(1, views(main.findViewById(R.id.is_advertisement), android.widget.ImageView.class, new ArrayList<View>()).size());
		// the car, refreshed through the service, with its two violations and their fines
		ListView cars = home.findViewById(R.id.lv_cars_tab1);
		View row = cars.getAdapter().getView(0, null, cars);
		assertTrue(((TextView) row.findViewById(R.id.tv_car_number)).getText().toString().contains("12345"));
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_violation_count)).getText().toString());
		assertEquals("300元", ((TextView) row.findViewById(R.id.tv_fine)).getText().toString());
	}

	@Test
	public void s5MeOpensScreensAndAsksForLoginFirst() throws Exception {
		UserManager.isLogined = false;
		MainActivity main = main();
		main.findViewById(R.id.rb_tab4).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		click(main.findViewById(R.id.tv_message));
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		click(main.findViewById(R.id.tv_setup));
		assertEquals(SetupActivity.class.getName(), next(main));
		click(main.findViewById(R.id.tv_normalQuestion));
		assertEquals(NormalQuestionActivity.class.getName(), next(main));
		// logged in (the login screen answers 1004): the header shows the user, and the messages open
		String phone = user(false);
		shadowOf(main).receiveResult(login, 1004, null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(phone, ((TextView) main.findViewById(R.id.tv_me)).getText().toString());
		click(main.findViewById(R.id.tv_message));
		assertEquals(MessageActivity.class.getName(), next(main));
		click(main.findViewById(R.id.tv_coupons));
		assertEquals(CouponListActivity.class.getName(), next(main));
	}

	@Test
	public void s6MessagesListPageOpenByTypeAndAreKept() throws Exception {
		user(true);
		// offline with nothing kept: the error view's refresh button loads once the network is back
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MessageManager.resetMessages(new ArrayList<com.drarinor.violation.mini.manage.model.entity.Message>());
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity messages = controller.get();
		assertEquals(View.VISIBLE, messages.findViewById(R.id.view_empty).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		messages.findViewById(R.id.btn_emptyAction).performClick();
		idle();
		ListView list = messages.findViewById(android.R.id.list);
		// newest first: the car's violation notice, then the coupon gift (the list's row 0 is its header)
		assertEquals(3, list.getAdapter().getCount());
		click(list, 2);
		assertEquals(CouponListActivity.class.getName(), next(messages));
		// pulling up loads again with a larger page and shows a message that came in since
		addCar("粤B88888", "", "654321");
		((com.handmark.pulltorefresh.library.PullToRefreshListView) messages.findViewById(R.id.lv_message)).g();
		idle();
		assertEquals(4, list.getAdapter().getCount());
		click(list, 1);
		idle();
		assertEquals(ViolationListActivity.class.getName(), next(messages));
		// the back button closes the list with the result code the home screen is told
		messages.findViewById(R.id.ib_back).performClick();
		assertEquals(1014, shadowOf(messages).getResultCode());
		controller.pause().stop().destroy();
		idle();
		assertEquals(3, MessageManager.getMessages().size());
	}

	@Test
	public void s7PushSettingsAreSavedLocallyAndOnTheServer() throws Exception {
		user(false);
		ActivityController<MsgConfigActivity> controller = Robolectric.buildActivity(MsgConfigActivity.class).setup();
		View push = controller.get().findViewById(R.id.sv_push_switch);
		push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		controller.get().finish();
		idle();
		assertEquals(SPManager.PushStatus.OFF, SPManager.getPushStatus());
		assertFalse(AppNetManager.fetchPushConfig().get("push_status"));
		assertTrue(AppNetManager.fetchPushConfig().get("push_voice"));
	}

	@Test
	public void s8SetupOpensPushSettingsAndAboutWithHotline() {
		Robolectric.buildActivity(MainActivity.class).setup();
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		setup.findViewById(R.id.tv_push_conf).performClick();
		assertEquals(MsgConfigActivity.class.getName(), next(setup));
		setup.findViewById(R.id.tv_about).performClick();
		Intent about = shadowOf(setup).getNextStartedActivity();
		assertEquals(CodeDetailActivity.FRAGMENT_TYPE_ABOUT_US, about.getIntExtra("currentFragment", -1));
		CodeDetailActivity detail = Robolectric.buildActivity(CodeDetailActivity.class, about).setup().get();
		assertEquals(setup.getString(R.string.about_us), detail.titleView.getText().toString());
		TextView hotline = detail.findViewById(R.id.tv_hotlinePhone);
		hotline.performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertTrue(call.getData().toString().endsWith(hotline.getText().toString().trim()));
	}

	@Test
	public void s9UpdateIsFoundPromptedAndDownloaded() throws Exception {
		ProtocolUtil.refreshKey();
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// automatic: the start's version check makes the home screen ask
		new com.drarinor.violation.mini.manage.common.task.VersionCheckTask().execute("5.1.0");
		idle();
		assertEquals("0", MainApplication.updateForceFlag);
		main();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// manual: the setup screen's check asks the version service and offers the download
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		Dialog before = ShadowDialog.getLatestDialog();
		setup.findViewById(R.id.tv_check_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		com.drarinor.violation.mini.manage.widget.CommonDialog offer =
				(com.drarinor.violation.mini.manage.widget.CommonDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer.getMessageView().getText().toString().contains(setup.getString(R.string.new_version)));
		new java.io.File(com.drarinor.violation.mini.manage.util.FileDownloader.getUpdateDir()).mkdirs();
		offer.getConfirmButton().performClick();
		waitFor(() -> shadowOf(setup).peekNextStartedActivity() != null);
		Intent install = shadowOf(setup).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void s10NewsLoadsColumnsPagesAndKeepsReadState() throws Exception {
		// the footer under the home car list opens the news
		MainActivity main = main();
		ListView cars = main.findViewById(R.id.lv_cars_tab1);
		click(cars.getAdapter().getView(cars.getAdapter().getCount() - 1, null, cars));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), open.getComponent().getClassName());
		FragmentActivity news = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
		idle();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		idle();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// one tab per column except the headlines ("sy"), which the home page shows
		List<View> tabs = views(news.findViewById(R.id.th_news_tabs), android.widget.RadioButton.class, new ArrayList<View>());
		assertEquals(1, tabs.size());
		assertEquals("交通", ((TextView) tabs.get(0)).getText().toString());
		assertEquals(1, NewsManager.getNewsTags().size());
		ListView list = (ListView) views(news.findViewById(R.id.vp_news_list), ListView.class, new ArrayList<View>()).get(0);
		assertTrue(list.getAdapter().getCount() > 1);
		click(list, 1);
		idle();
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals(CommonWebviewActivity.class.getName(), page.getComponent().getClassName());
		String id = page.getStringExtra("url").replaceAll(".*/news/|\\.html.*", "");
		assertTrue(NewsManager.queryNewsStateById(id).isRead());
		// the server serves the article at the URL the app opens, device parameters and all
		java.net.HttpURLConnection article = (java.net.HttpURLConnection) new java.net.URL(page.getStringExtra("url")).openConnection();
		assertEquals(200, article.getResponseCode());
		// a failed reload is told to the user once the refresh has ended
		pointAppAt(UrlConfig.getBaseUrl() + "/gone");
		((com.handmark.pulltorefresh.library.PullToRefreshListView) list.getParent()).g();
		idle();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(news.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void s11WebPageLoadsAndAnswersItsBridge() throws Exception {
		user(true);
		String url = UrlConfig.getBaseUrl() + "/news/N1.html";
		Intent open = new Intent(MainApplication.getInstance(), CommonWebviewActivity.class).putExtra("url", url).putExtra("isAd", true);
		CommonWebviewActivity web = Robolectric.buildActivity(CommonWebviewActivity.class, open).setup().get();
		assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
		Object bridge = shadowOf(web.webView).getJavascriptInterface("myjavascript");
		// the page asks to log in: the login screen opens, and its result goes back to the page
		bridge.getClass().getMethod("sendEventFromHTML", String.class, String.class)
				.invoke(bridge, "{\"command\":\"login\",\"commandId\":\"7\"}", "onLogin");
		Intent login = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(web).receiveResult(login, 1004, null);
		ShadowLooper.idleMainLooper();
		String js = shadowOf(web.webView).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:onLogin(") && js.contains(UserManager.getUser().getAccountId()));
		// the page asks for the user's cars, as the app keeps them
		CarNetManager.getCarList(true);
		bridge.getClass().getMethod("sendEventFromHTML", String.class, String.class)
				.invoke(bridge, "{\"command\":\"getCars\",\"commandId\":\"8\"}", "onCars");
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("京A12345"));
		// the page pays an order: the pay stand-in is asked, the order stays unpaid and the page hears so
		String orderId = (String) OrderNetManager.addOrder("V1002", "B1002", "", CarManager.getCarIdByCarNumber("京A12345"),
				PayType.ALIPAY, OrderNetManager.UrgentFlag.NOT_URGENT, "").getData().get("orderId");
		bridge.getClass().getMethod("sendEventFromHTML", String.class, String.class).invoke(bridge,
				"{\"command\":\"payOrder\",\"commandId\":\"9\",\"data\":{\"orderId\":\"" + orderId + "\",\"payType\":\"2\"}}", "onPay");
		idle();
		js = shadowOf(web.webView).getLastLoadedUrl();
		assertTrue(js, js.startsWith("javascript:onPay(") && js.contains("\"orderNo\":\"" + orderId) && js.contains("\"tradeStatus\":\"2\""));
		// the pages shipped with the app
		Activity question = Robolectric.buildActivity(NormalQuestionActivity.class).setup().get();
		android.webkit.WebView shipped = (android.webkit.WebView) views(question.getWindow().getDecorView(),
				android.webkit.WebView.class, new ArrayList<View>()).get(0);
		assertTrue(shadowOf(shipped).getLastLoadedUrl().startsWith("file:///android_asset/"));
	}

	@Test
	public void s12PushBindsAndOpensTappedPushByType() throws Exception {
		user(false);
		SPManager.setPushStatus(SPManager.PushStatus.ON);
		new BootCompleteReceiver().onReceive(MainApplication.getInstance(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertFalse(SPManager.getBaiduChannelId().isEmpty());
		// a tapped web-page push opens that page over the home screen
		String url = UrlConfig.getBaseUrl() + "/news/N2.html";
		MainApplication.getInstance().sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK)
				.setPackage(MainApplication.getInstance().getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"4\",\"id\":\"" + url + "\"}"));
		idle();
		Intent page = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
		assertEquals(CommonWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(url, page.getStringExtra("url"));
		assertTrue(page.getBooleanExtra("isPush", false));
		// a coupon push opens the coupons over the home screen
		MainApplication.getInstance().sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK)
				.setPackage(MainApplication.getInstance().getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"3\"}"));
		idle();
		List<String> opened = new ArrayList<String>();
		opened.add(shadowOf(MainApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
		opened.add(shadowOf(MainApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(opened.contains(MainActivity.class.getName()) && opened.contains(CouponListActivity.class.getName()));
		// push switched off: the next boot stops it
		SPManager.setPushStatus(SPManager.PushStatus.OFF);
		new BootCompleteReceiver().onReceive(MainApplication.getInstance(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertFalse(MainApplication.getInstance().getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE).getBoolean("enabled", true));
	}

	@Test
	public void s13ServerSettingSavesAddressAndRestarts() {
		String address = "http://127.0.0.1:" + server.getPort();
		Activity setting = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
		((TextView) setting.findViewById(R.id.et_serverSetting)).setText(address);
		setting.findViewById(R.id.bt_ok).performClick();
		assertEquals(SplashActivity.class.getName(), next(setting));
		assertTrue(setting.isFinishing());
		assertEquals(address, setting.getSharedPreferences("server_setting", Context.MODE_PRIVATE).getString("server", ""));
		assertEquals(address, UrlConfig.getBaseUrl());
	}
}
