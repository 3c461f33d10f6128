package com.drarinor.violation.mini.manage;

import android.content.Context;

import com.drarinor.violation.mini.manage.common.storage.UrlConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;

/**
 * Base of the job tests: one replacement server for the whole run, and the app pointed at it through its server
 * setting, the way ServerSettingActivity saves it. AsyncTasks run one at a time, as execute() runs them, on a counted
 * background thread, so idle() can wait until the app's work is done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StubServer server;

	private static final AtomicInteger running = new AtomicInteger();
	private static final ExecutorService pool = Executors.newSingleThreadExecutor();

	@Before
	public void pointAppAtServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		UrlConfig.useOverrideUrl = false;
		MainApplication.getInstance().getSharedPreferences(UrlConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(UrlConfig.SERVER_KEY, "http://127.0.0.1:" + server.getPort()).commit();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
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

	/** Runs the main looper until no AsyncTask is running and nothing is left to do on the main thread. */
	protected static void idle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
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
			Thread.currentThread().interrupt();
		}
	}
}
