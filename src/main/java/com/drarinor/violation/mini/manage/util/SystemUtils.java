/*
 * Collects static helpers around the Android system: ending the process, package and manifest
 * lookups, queries on running processes, services and tasks, and device state such as network,
 * location and phone number. It also builds intents for calls, installs and launching other apps.
 * The version name and channel are read lazily into static caches that later calls reuse without
 * locking. getMetaData and launchApp reach the application through MainApplication.getInstance()
 * rather than a passed context. runInBackground starts an UpdateChecker thread,
 * fetchAppVersionParams fetches version data synchronously, and isNewerVersion compares dotted
 * version strings.
 */
package com.drarinor.violation.mini.manage.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SystemUtils {

    private static final String TAG = SystemUtils.class.getSimpleName();

    /**
     * Empty means not yet loaded. getVersionName fills it once, and every later call returns that
     * value whatever context is passed.
     */
    private static String cachedVersionName = "";

    /**
     * Empty means not yet loaded; getChannel keeps retrying the lookup while it yields null or an
     * empty string.
     */
    private static String cachedChannel = "";

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ALTERNATE = 1;

    /**
     * Built once when the class loads, so it uses the base URL current at that moment. Callers
     * append the key version after the trailing keyVersion=.
     */
    public static final String CHECK_KEY_URL = UrlConfig.getBaseUrl() + "/appver.ado?method=checkKey&keyVersion=";

    /**
     * 完全退出应用并结束进程
     *
     * @param context Activity上下文
     */
    public static void exitApp(Activity context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Umeng data is saved before killProcess ends this process, since no code runs after it.
        // The home intent moves the user off the app first.
        MobclickAgent.onKillProcess(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void restartApp(Activity context) {
        // Above ECLAIR_MR1 the user is sent home and the VM exits after Umeng data is saved. Older
        // levels call ActivityManager.restartPackage instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            MobclickAgent.onKillProcess(context);
            System.exit(0);
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
        return applicationLabel.toString();
    }

    /**
     * [获取应用程序版本号]
     *
     * @return 返回版本号
     * @throws PackageManager.NameNotFoundException
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // Unlike getVersionName, a lookup failure is not caught here; NameNotFoundException
        // reaches the caller.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionCode;
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Only an empty cache triggers a lookup. A failed lookup leaves the cache empty, so the
        // next call tries again.
        if (TextUtils.isEmpty(cachedVersionName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                cachedVersionName = packInfo.versionName.trim();
                // Everything up to and including the first underscore is dropped, so beta_2.3.1
                // becomes 2.3.1. trim runs first, so surrounding spaces are already gone.
                if (cachedVersionName.contains("_")) {
                    cachedVersionName = cachedVersionName.substring(cachedVersionName.indexOf("_") + 1, cachedVersionName.length());
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.error("", e);
            }
        }
        return cachedVersionName;
    }

    /**
     * [判断程序是否在后台运行]
     *
     * @param c Activity上下文
     * @return true后台，false前台
     */
    public static boolean isAppInBackground(Context c) {
        ActivityManager mActivityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        // The importance of the process named after the package is checked. A missing list or no
        // matching process counts as foreground and returns false.
        List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process.processName.equals(c.getPackageName())) {
                    // Any importance other than FOREGROUND, such as VISIBLE or SERVICE, counts as
                    // background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * [获取Linux内核版本号]
     *
     * @return Linux内核版本号
     */
    public static String getKernelVersion() {
        String kernelVersion = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/version"), 8 * 1024);
            // The first line of /proc/version reads like Linux version X.Y.Z followed by more
            // text, so the third whitespace-separated token is the version. An IOException leaves
            // the empty string as the result.
            kernelVersion = bufferedReader.readLine().split("\\s+")[2];
        } catch (IOException e) {
            LogUtil.error("", e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                LogUtil.error("", e);
            }
        }
        return kernelVersion;
    }

    /**
     * 安装apk
     */
    public static void installApk(File file, Activity context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 安装apk的Intent
     */
    public static Intent createInstallIntent(File file) {
        // Returns the same intent that installApk starts, and leaves starting it to the caller.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Sdk版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 判断 service 是否运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        // Only the first 30 running services that ActivityManager reports are searched, so a match
        // beyond them reads as not running. className must be the fully qualified name, as
        // ComponentName.getClassName returns it.
        List<ActivityManager.RunningServiceInfo> serviceList = getRunningServices2(mContext, 30);
        for (int i = 0; i < serviceList.size(); i++) {
            if (className.equals(serviceList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static List<ActivityManager.RunningServiceInfo> getRunningServices2(Context context, int max) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningServices(max);
    }

    /**
     * 启动Call
     */
    public static void callPhone(Context context, String call) {
        // ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
        // permission, unlike ACTION_DIAL.
        Intent phoneIntent = new Intent(
                Intent.ACTION_CALL, Uri.parse("tel:" + call));
        context.startActivity(phoneIntent);
    }

    /**
     * 获取当前位置
     */
    public static String getLocation(Activity activity) {
        LocationManager locationManager = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Picks the best provider for fine accuracy at low power, with costs allowed; true limits
        // the choice to enabled providers.
        String provider = locationManager.getBestProvider(criteria, true);

        Location location = null;
        if (!TextUtils.isEmpty(provider)) {
            // Only the last cached fix is read and no update is requested, so the result can be
            // stale, or null even when a provider is enabled.
            location = locationManager.getLastKnownLocation(provider);
        }

        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Longitude comes first: a fix at latitude 10.5 and longitude 20.25 yields 20.25,10.5.
            String loc = longitude + "," + latitude;
            return loc;
        }

        return null;
    }

    public static Bitmap captureScreen(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // The bitmap is sized from the default display, and the decor view draws the window's
        // whole view hierarchy into it through the canvas. The drawing cache flag stays enabled on
        // the view after this returns.
        Bitmap bitmap = Bitmap
                .createBitmap(display.getWidth(), display.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.draw(canvas);

        return bitmap;
    }

    /**
     * [获取渠道名称]
     *
     * @return 渠道名称
     */
    public static String getChannel() {
        // A null result from getMetaData is stored too, and TextUtils.isEmpty treats it as not
        // loaded, so a missing channel is looked up again on every call.
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = getMetaData("UMENG_CHANNEL");
        }
        return cachedChannel;
    }

    /**
     * Returns defaultValue only when getMetaData gives null, so an empty meta-data string is
     * returned as it is.
     */
    private static String getMetaDataOrDefault(String name, String defaultValue) {
        String val = getMetaData(name);
        return val != null ? val : defaultValue;
    }

    /**
     * Returns the contents of the metaData element in the app's manifest xml file.
     *
     * @param name name to retrieve, in example "com.myapp.nickname"
     * @return the data associated with that name
     */
    public static String getMetaData(String name) {
        // Uses the application singleton rather than a passed context, so MainApplication must
        // already be created.
        PackageManager packageManager = MainApplication.getInstance().getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(MainApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.warn("", "Could not read the name in the manifest file.");
            LogUtil.error("", e);
        }
        if (value == null) {
            LogUtil.warn("The name '" + name + "' is not defined in the manifest file's meta data.", TAG);
        }
        // Non-string meta-data is returned through toString, so an integer 5 becomes the text 5.
        // Null means the name is absent or the lookup failed, and both cases are logged.
        return value != null ? value.toString() : null;
    }

    public static byte[] readRawResource(Context context, int id) {
        InputStream in = context.getResources().openRawResource(id);
        return IoUtils.readBytes(in);
    }

    /**
     * 异步检查版本
     */
    public static void runInBackground(final Activity activity, int currentVersionCode, boolean isShowNoNewVersionNotice) {
        // Each call starts a separate thread and keeps no reference to it, so a running check
        // cannot be cancelled and two calls run two checks.
        new Thread(new UpdateChecker(currentVersionCode, activity, isShowNoNewVersionNotice)).start();
    }

    /**
     * 获取应用版本信息
     */
    public static Map<String, String> fetchAppVersionParams() {
        HttpClientManager httpClientManager = new HttpClientManager();
        StringBuilder url = new StringBuilder();
        url.append(UrlConfig.getBaseUrl()).append("/appver.ado?");
        url.append("appid=cn");
        // Runs the request on the calling thread and blocks until the response arrives. new String
        // decodes the bytes with the platform default charset before the XML is parsed into
        // key-value pairs.
        byte[] res = httpClientManager.fetchSignedResponse(url.toString());
        return AppUtils.XmlUtils.parseXmlToMap(new String(res));
    }

    /**
     * [获取当前的网络连接类型]
     *
     * @param context 应用上下文
     * @return 网络类型，1为WIFI，0为GPRS或不存在
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Returns ConnectivityManager's type constant. TYPE_WIFI is 1 and TYPE_MOBILE is 0, so
        // mobile data and no connection both give 0, while other network types pass through with
        // their own values.
        return mNetworkInfo != null ? mNetworkInfo.getType() : 0;
    }

    /**
     * 通知音量不为0时播放拍照快门声
     */
    public static void playCameraSound(Context ctx) {
        AudioManager meng = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // A muted notification stream suppresses the sound entirely.
        if (volume != 0) {
            MediaPlayer _shootMP = null;
            if (_shootMP == null) {
                // A new MediaPlayer is created on each call from the system click file. If the
                // file is missing, create returns null and nothing plays.
                _shootMP = MediaPlayer.create(ctx, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            if (_shootMP != null) {
                _shootMP.start();
            }
        }
    }

    /**
     * 获取本机手机号码
     */
    public static String getPhoneNumber(Context ctx) {
        TelephonyManager telephonyManager =
                (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // May return null or an empty string when the SIM does not provide the number, and reading
        // it needs phone state permission.
        String number = telephonyManager.getLine1Number();
        return number;
    }

    /**
     * 启用一个Component
     */
    public static void enableComponent(Context ctx, Class<?> cls) {
        // DONT_KILL_APP applies the new state without stopping this app's process;
        // disableComponent works the same way.
        ctx.getPackageManager().setComponentEnabledSetting(new ComponentName(ctx, cls),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 关闭一个Component
     */
    public static void disableComponent(Context ctx, Class<?> cls) {
        ctx.getPackageManager().setComponentEnabledSetting(new ComponentName(ctx, cls),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 检查某个应用是否已经安装
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the normal not-installed case: the trace is printed and
            // false is returned.
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * 若应用已在运行则切换到前台，否则启动该应用
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean launchApp(String packageName) {
        // The application context is used here; getLaunchIntentForPackage returns an intent with
        // FLAG_ACTIVITY_NEW_TASK set, which starting from a non-activity context requires.
        Context context = MainApplication.getInstance();
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Up to 30 tasks are scanned, and the first whose top activity belongs to packageName
            // is moved to the front. On newer releases getRunningTasks lists only the caller's own
            // tasks, so other apps fall through to the launch intent.
            List<ActivityManager.RunningTaskInfo> appList = am.getRunningTasks(30);
            for (ActivityManager.RunningTaskInfo info : appList) {
                if (info.topActivity.getPackageName().equals(packageName)) {
                    am.moveTaskToFront(info.id, 0);
                    return true;
                }
            }
        }
        // 未在运行的任务中找到时，通过启动Intent打开
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
            result = true;
        } else {
            LogUtil.warn(TAG, "packagename not found");
        }
        return result;
    }

    /**
     * 比较两个点分式形式的版本字符串大小
     *
     * @param latestVersionName 最新版本名称
     * @param versionName       当前版本
     */
    public static boolean isNewerVersion(String latestVersionName, String versionName) {
        // True only when latestVersionName is strictly newer, and a null latest gives false. Parts
        // are compared as integers, with non-numeric parts read as 0, so 1.10 beats 1.9.
        boolean newer = false;
        if (latestVersionName != null) {
            String[] latestVersions = latestVersionName.split("\\.");
            String[] versions = versionName.split("\\.");
            // The current version has more parts: only the shared prefix is compared, so an equal
            // prefix gives false, as with latest 1.2 against current 1.2.1 or 1.2.0.
            if (versions.length > latestVersions.length) {
                for (int i = 0; i < latestVersions.length; i++) {
                    if (AppUtils.CastUtils.parseIntOrDefault(latestVersions[i], 0) > AppUtils.CastUtils.parseIntOrDefault(versions[i], 0)) {
                        return true;
                    }
                    if (AppUtils.CastUtils.parseIntOrDefault(latestVersions[i], 0) < AppUtils.CastUtils.parseIntOrDefault(versions[i], 0)) {
                        return false;
                    }
                }
            } else if (versions.length == latestVersions.length) {
                for (int i = 0; i < versions.length; i++) {
                    if (AppUtils.CastUtils.parseIntOrDefault(latestVersions[i], 0) > AppUtils.CastUtils.parseIntOrDefault(versions[i], 0)) {
                        return true;
                    }
                    if (AppUtils.CastUtils.parseIntOrDefault(latestVersions[i], 0) < AppUtils.CastUtils.parseIntOrDefault(versions[i], 0)) {
                        return false;
                    }
                }
            } else {
                // Latest has more parts. numBigger records that a current part was already larger,
                // after which a larger latest part no longer wins, so latest 1.2.1 against current
                // 2.1 gives false. If no current part was larger by the last shared index, any
                // nonzero extra part wins: 1.2.1 against 1.2 gives true, and 1.2.0 against 1.2
                // gives false.
                boolean numBigger = false;
                for (int i = 0; i < versions.length; i++) {
                    if (!numBigger && AppUtils.CastUtils.parseIntOrDefault(latestVersions[i], 0) > AppUtils.CastUtils.parseIntOrDefault(versions[i], 0)) {
                        return true;
                    }
                    if (AppUtils.CastUtils.parseIntOrDefault(latestVersions[i], 0) < AppUtils.CastUtils.parseIntOrDefault(versions[i], 0)) {
                        numBigger = true;
                    }
                    if (i == versions.length - 1 && !numBigger) {
                        for (int j = versions.length; j < latestVersions.length; j++) {
                            if (AppUtils.CastUtils.parseIntOrDefault(latestVersions[j], 0) > 0) {
                                newer = true;
                                return newer;
                            }
                        }
                    }
                }
            }
        }
        return newer;
    }

    public static boolean isBackKeyPressed(int keyCode, KeyEvent event) {
        // Only the first key-down counts; holding the back key sends repeats with a nonzero repeat
        // count, and those return false.
        return (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly opened it.
        imm.hideSoftInputFromWindow(
                focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
