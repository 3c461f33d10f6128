package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.task.AutoLoginTask;
import com.drarinor.violation.mini.manage.common.task.CacheCleanTask;
import com.drarinor.violation.mini.manage.common.task.LoadBasicDataTask;
import com.drarinor.violation.mini.manage.common.task.VersionCheckTask;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.service.GetCarContentService;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.file.FileHelper;

/**
 * 启动页：显示启动图，自动登录已保存的用户，启动后台任务，然后进入引导页或首页。
 */
public class SplashActivity extends BaseActivity {
	/** Id of the root view; SplashImageLoadCallback caches a bitmap loaded into it instead of showing it. */
	public static int rootViewId = R.id.root;

	/** How long the splash screen stays at least, in milliseconds. */
	private static final long SPLASH_DELAY = 1500;

	/**
	 * Set on the first call to gotoNextScreen, so the next screen is started only once even if
	 * that method is called again.
	 */
	private boolean leaving;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackingInfo(this, getString(R.string.activity_splash));
		setContentView(R.layout.activity_splash);
		showCachedStartImage();
		fetchStartImage();
		startBackgroundTasks();
		// Only a user saved by an earlier login is logged in again; a guest goes straight on.
		if (SPManager.getBoolean(this, SPManager.isAutoLogin, false) && UserManager.getToken().length() > 0) {
			new AutoLoginTask(this).setCallback(new SplashInitCallback(this)).execute();
		} else {
			waitAndGoHome();
		}
	}

	/** Shows the start image that an earlier start fetched and cached as splash.jpg. */
	private void showCachedStartImage() {
		// With no cached file the layout's own background stays.
		Bitmap cached = FileHelper.loadBitmap("splash.jpg");
		if (cached != null) {
			findViewById(rootViewId).setBackground(new BitmapDrawable(getResources(), cached));
		}
	}

	/** Fetches the start image off the main thread and loads it into the root view, which caches it for the next start. */
	private void fetchStartImage() {
		new AsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected BaseResponse doInBackground(Void... params) {
				return AppNetManager.fetchStartImage();
			}

			@Override
			protected void onPostExecute(BaseResponse response) {
				// The URL is read only on success; a failure or a missing URL keeps the cached
				// image.
				String imageUrl = "1000".equals(response.getCode()) ? (String) response.getData().get("imageUrl") : null;
				if (imageUrl != null) {
					MainApplication.getBitmapUtils().display(findViewById(rootViewId), imageUrl, new SplashImageLoadCallback(SplashActivity.this));
				}
			}
		}.execute();
	}

	private void startBackgroundTasks() {
		new LoadBasicDataTask(this).execute();
		new VersionCheckTask().execute(SystemUtils.getVersionName(this));
		new CacheCleanTask().execute();
		Intent serviceIntent = new Intent(this, GetCarContentService.class);
		serviceIntent.putExtra("command", "getCarContentService");
		startService(serviceIntent);
	}

	void waitAndGoHome() {
		handler.postDelayed(new SplashStepRunnable(this), SPLASH_DELAY);
	}

	void gotoNextScreen() {
		// A second call, or one after the activity has begun finishing, does nothing.
		if (leaving || isFinishing()) {
			return;
		}
		leaving = true;
		// The guide is shown until its start button has been pressed once.
		boolean played = SPManager.getBoolean(this, SPManager.functionScrollerPlayed, false);
		startActivity(new Intent(this, played ? MainActivity.class : WelcomeActivity.class));
		// Finishing keeps the splash out of the back stack.
		finish();
	}

	void showAnimatedImage(View view, Bitmap bitmap, int animation) {
		((ImageView) view).setImageBitmap(bitmap);
		view.startAnimation(AnimationUtils.loadAnimation(this, animation));
	}

	void showFadeInImage(View view, Bitmap bitmap) {
		((ImageView) view).setImageBitmap(bitmap);
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		// The fade goes from fully transparent to opaque over 500 ms.
		fadeIn.setDuration(500);
		view.startAnimation(fadeIn);
	}
}
