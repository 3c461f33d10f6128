package com.drarinor.violation.mini.manage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.ui.activity.ServerSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part and no more. Starts the replacement server, points the app's
 * server setting at it through ServerSettingActivity, lets the app start from there, follows each activity the app
 * starts and prints each screen that opens with its visible texts. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The URL is built from getPort(), so the app's setting matches whatever port the server
		// is listening on.
		StubServer server = StubServer.start(0);
		try {
			Activity activity = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
			((EditText) activity.findViewById(R.id.et_serverSetting)).setText("http://127.0.0.1:" + server.getPort());
			activity.findViewById(R.id.bt_ok).performClick();
			// At most 10 screens are followed, so a chain of screens that keeps starting new ones
			// still ends.
			for (int screens = 0; screens < 10; screens++) {
				Intent next = null;
				// Up to 100 rounds of a 50 ms sleep plus 50 ms of main looper time, roughly 5 s
				// per screen. The real sleep gives background threads time to answer, and the
				// looper idle runs what they post back.
				for (int wait = 0; wait < 100 && next == null; wait++) {
					Thread.sleep(50);
					ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
					next = shadowOf(MainApplication.getInstance()).getNextStartedActivity();
				}
				// Printed before the null check so the last screen, the one that starts nothing,
				// is printed too.
				print(activity);
				if (next == null) {
					break;
				}
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, next).setup().get();
			}
		} finally {
			// Stopped in finally so a failed lookup or start still shuts the server down.
			server.stop();
		}
	}

	private static void print(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false when this view or any ancestor is not visible, so the whole hidden
		// subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out so the joined line has no blank entries between separators.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
