/*
 * Posts and cancels this app's notifications through NotificationManager. The package-visible
 * static fields notificationManager and builder are shared with ApkDownloadTask and
 * DownloadProgressListener: downloadAndInstallApk assigns both before starting the download
 * thread, which then updates the notification through them. showViolationNotification also assigns
 * them. The simple, update and cancel methods use their own manager lookup and fixed ids.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;
import com.drarinor.violation.mini.manage.util.SystemUtils;

import java.util.Date;
import java.util.Random;

public class NotificationHelper {

	protected static final String TAG = NotificationHelper.class.getSimpleName();

	private NotificationManager notifManager = null;

	private Context context;

	/**
	 * Fixed ids mean a new post replaces the earlier one with the same id: MESSAGE serves
	 * showSimpleNotification and cancelViolationNotification, UPDATE serves
	 * showUpdateNotification, and DOWNLOAD equals the literal 600730 used by the download classes.
	 */
	private static final int NOTIFICATION_ID_MESSAGE = 600728;

	private static final int NOTIFICATION_ID_UPDATE = 600729;

	private static final int NOTIFICATION_ID_DOWNLOAD = 600730;

	private static final int NOTIFICATION_ID_EXTRA = 600731;

	/**
	 * Both are assigned by showViolationNotification and downloadAndInstallApk, and read by the
	 * download classes on the worker thread.
	 */
	static NotificationManager notificationManager;

	static Notification.Builder builder;

	private NotificationHelper(Context ctx) {
		this.context = ctx;
		notifManager = (NotificationManager) context.getSystemService(ctx.NOTIFICATION_SERVICE);
	}

	public static NotificationHelper create(Context ctx) {
		return new NotificationHelper(ctx);
	}

	public static void showViolationNotification(Context ctx, String message, String carId, String carNumber) {

		notificationManager = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);

		// 实例化工具类，共前面的版本兼容
		builder = new Notification.Builder(ctx);

		// title
		builder.setContentTitle(SystemUtils.getAppName(ctx)).setContentText(message).setSmallIcon(R.drawable.ic_logo);

		// Builder创建出Notification对象
		Notification n = builder.getNotification();
		// The fields are set on the built Notification, and the plain assignment to flags replaces
		// whatever flags the builder set.
		n.icon = R.drawable.ic_logo;
		// 设置通知在点击后自动撤销
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// 设置通知发出的默认声音
		n.defaults = Notification.DEFAULT_SOUND;

		// 关联
		Intent intent = new Intent(ctx, ViolationListActivity.class);
		// The extras are all strings, including isNotification, which is the string true rather
		// than a boolean.
		intent.putExtra("carId", carId);
		intent.putExtra("carNumber", carNumber);
		intent.putExtra("isNotification", "true");

		// Extras do not take part in PendingIntent matching, so a random request code in 0 to 9999
		// keeps notifications for different cars from usually sharing one PendingIntent whose
		// extras FLAG_UPDATE_CURRENT would overwrite.
		n.contentIntent = PendingIntent.getActivity(ctx, new Random().nextInt(10000), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 随机产生 id
		Random r = new Random(new Date().getTime());
		// A random id below 1000000, seeded with the current time, usually gives each violation
		// notification its own slot instead of replacing the previous one.
		notificationManager.notify(r.nextInt(1000000), n);
	}

	public static void showSimpleNotification(Context ctx, String title, String text) {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
		Notification n = new Notification();
		n.icon = R.drawable.ic_logo;
		// 在通知出现时发生默认的声音 默认振动 Light
		n.defaults = Notification.DEFAULT_LIGHTS;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		// 设置通知在点击后自动撤销
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.when = System.currentTimeMillis();
		n.tickerText = text;
		// Tapping opens an empty Intent, so the notification only informs.
		n.setLatestEventInfo(ctx, title, text, PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
		nm.notify(NOTIFICATION_ID_MESSAGE, n);
	}

	public static void cancelViolationNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID_MESSAGE);
	}

	public static void showUpdateNotification(Context ctx, String uri) {
		// 显示新版本通知
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification n = new Notification();
		n.icon = R.drawable.ic_logo;
		// 在通知出现时发生默认的声音 默认振动 Light
		n.defaults = Notification.DEFAULT_LIGHTS;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		// 设置通知在点击后自动撤销
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.when = System.currentTimeMillis();
		n.tickerText = ctx.getString(R.string.new_version);

		// Tapping opens the given uri with ACTION_VIEW, left to whatever app handles it.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		n.setLatestEventInfo(ctx, ctx.getString(R.string.app_cx580_name) + ctx.getString(R.string.software_update), ctx.getString(R.string.new_version), pi);

		nm.notify(NOTIFICATION_ID_UPDATE, n);
	}

	/**
	 * 下载并安装apk
	 */
	public static void downloadAndInstallApk(Activity context, final String localWebUrl) {
		// Both statics must be assigned before the thread starts, since ApkDownloadTask and
		// DownloadProgressListener read them; an Activity is required because ApkDownloadTask uses
		// it for toasts and installation.
		notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		// 实例化通知构建器
		builder = new Notification.Builder(context);

		// title
		builder.setContentTitle(SystemUtils.getAppName(context)).setContentText(context.getString(R.string.loading)).setSmallIcon(R.drawable.ic_logo);

		// 多线程
		new Thread(new ApkDownloadTask(localWebUrl, context)).start();
	}

	public static void cancelAllNotifications(Context applicationCtx) {
		((NotificationManager) applicationCtx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

}
