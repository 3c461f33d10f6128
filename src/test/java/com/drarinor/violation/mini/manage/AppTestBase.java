package com.drarinor.violation.mini.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.http.network.JiaShiZhengNetManager;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.crypto.PasswordEncryptor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: one replacement server for the whole run, and the app pointed at it through its server
 * setting, the way ServerSettingActivity saves it. AsyncTasks run one at a time, as execute() runs them, on a counted
 * background thread, so idle() can wait until the app's work is done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so one server, on a free port chosen by port 0, serves the whole run.
	 */
	protected static StubServer server;

	private static final AtomicInteger running = new AtomicInteger();
	/**
	 * A single thread runs tasks one after another, in the order execute() would.
	 */
	private static final ExecutorService pool = Executors.newSingleThreadExecutor();
	private static final Random RANDOM = new Random();
	/** The driver data.json has a police record for: 3 points taken. */
	protected static final String NO = "110101199001011234";
	protected static final String FILE = "110012345678";

	@Before
	public void pointAppAtServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		UrlConfig.useOverrideUrl = false;
		pointAppAt("http://127.0.0.1:" + server.getPort());
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			// Counted before it is queued, so idle() sees a task that has not started yet.
			running.incrementAndGet();
			pool.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
	}

	/** Saves the server address the way ServerSettingActivity does. */
	protected static void pointAppAt(String address) {
		MainApplication.getInstance().getSharedPreferences(UrlConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(UrlConfig.SERVER_KEY, address).commit();
	}

	protected static String newPhone() {
		// 10000000 + nextInt(89999999) spans 10000000..99999998, eight digits, so the number is
		// 137 plus eight digits, eleven in all.
		return "137" + (10000000 + RANDOM.nextInt(89999999));
	}

	/** A new account (password abc123) on the given server, signed up as SignupActivity does; the app stays logged in to it. */
	protected static String signUp(StubServer on) throws Exception {
		String phone = newPhone();
		UserNetManager.requestSmsCode(phone, false);
		UserNetManager.register(phone, on.smsCode(phone), PasswordEncryptor.encrypt("abc123"));
		// Registering sets no logged-in flag here, so it is set as the signup screen would leave
		// it.
		UserManager.isLogined = true;
		return phone;
	}

	protected static Car car(String plate, String engine) {
		Car car = new Car();
		car.setCarnumber(plate);
		car.setEnginenumber(engine);
		car.setCarModel(new CarModel());
		return car;
	}

	/** The driver's licence (NO, FILE) added on the server for the logged-in user, as the server returns it. */
	protected static JiaShiZheng licenceOnServer(String name, String phone) throws Exception {
		JiaShiZheng licence = new JiaShiZheng();
		licence.setDriverName(name);
		licence.setJiaShiZhengNum(NO);
		licence.setDangAnBianHao(FILE);
		licence.setCellphone(phone);
		return JiaShiZhengNetManager.parseDrivingLicense(JiaShiZhengNetManager.addDrivingLicense(licence, null).getData());
	}

	/** Starts the screen with the intent the app sends and lets its tasks finish. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** A tap as a user makes it: the screens drop taps that follow each other within 800 ms. */
	protected static void click(View view) throws InterruptedException {
		// 850 ms clears the 800 ms guard against taps that follow each other.
		Thread.sleep(850);
		view.performClick();
		idle();
	}

	protected static void click(Activity activity, int id) throws InterruptedException {
		click(activity.findViewById(id));
	}

	/** Focuses the field, as a tap on it does (the field left loses focus and checks itself), and types. */
	protected static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		// Focus first, so the field left loses focus and runs its check before the text changes.
		field.requestFocus();
		field.setText(text);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).populateItems();
		// Child positions count the header rows, so the row index is offset by them.
		return list.getChildAt(position + list.getHeaderViewsCount());
	}

	/** The activity the screen started for a result, and the request code it used. */
	protected static ShadowActivity.IntentForResult next(Activity activity, Class<?> expected) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	/** Runs the main looper until no AsyncTask is running and nothing is left to do on the main thread. */
	protected static void idle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		// Three quiet passes in a row, 10 ms apart: a task that ends may post work that starts
		// another.
		while (quiet < 3) {
			ShadowLooper.idleMainLooper();
			if (running.get() == 0 && ShadowLooper.shadowMainLooper().isIdle()) {
				quiet++;
			} else {
				quiet = 0;
			}
			if (System.currentTimeMillis() > end) {
				fail("the app did not settle");
			}
			sleep(10);
		}
	}

	/** Idles until the condition holds, for work that runs outside AsyncTask (plain threads, the image loader). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			ShadowLooper.idleMainLooper();
			sleep(10);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
