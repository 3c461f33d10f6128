/*
 * Static helpers over Android SharedPreferences. The generic typed get and put pairs use the app's
 * default preferences file, reached either through a given Context or through MainApplication. The
 * named helpers use fixed files instead: commonSpName, "setting", "message_unRead",
 * "app_uninstall" and "location". Every write goes through commit, which writes synchronously and
 * reports success; some helpers return that result and others drop it. The value behind setTime
 * and getTime passes through CryptoHelper, and the ignore date passes through DateUtils text
 * formatting.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.crypto.CryptoHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 配置文件管理
 *
 */
public class SPManager {

    /**
     * File used by the named helpers from setUpdateKeySuccess through getPushStatus, kept apart
     * from the default file that the generic getters and setters use.
     */
    public static final String commonSpName = "common_sp_name";//common_sp_name 文件名
    public static final String orderSpName = "order_sp_name";


    /**
     * Key names inside commonSpName; values are found only by these strings, so renaming one makes
     * values already saved under the old name unreachable.
     */
    public static final String isExsitOpenudid = "is_exsit_openudid";
    public static final String isAddPushTag = "is_add_push_tag";
    public static final String isViolationDirty = "is_violation_dirty";

    public static final String lastViolationRefreshTime = "last_violation_refresh_time";
    public static final String isUpdateKeySuccess = "is_update_key_success";
    public static final String weatherCache = "weather_cache";
    public static final String pushStatus = "push_status";
    public static final String pushShowDetail = "push_show_detail";
    public static final String pushVoice = "push_voice";
    public static final String pushVibration = "push_vibration";

    /**
     * Keys inside the separate "location" file, written by setLocation and read by getLocation
     * according to LocateType.
     */
    public static final String gpsCity = "gps_city";
    public static final String userCity = "user_city";

    public static final String isAutoLogin = "is_auto_login";
    public static final String token = "token";
    public static final String addCarPrinceUpdateTime = "addCarPrinceUpdateTime";
    public static final String isNewDevice = "isNewDevice";
    public static final String functionScrollerPlayed = "function_scroller_played";
    public static final String firstEnterViolationList = "first_enter_violation_list";

    public static final String refreshTimeDefault = "refresh_time_default";

    /**
     * Log tag, also placed into the error messages of setTime and getTime.
     */
    public static final String logTag = SPManager.class.getSimpleName();


    /**
     * 获取SharedPrefs
     *
     * @param spName sp文件名
     * @return 对应文件名的SharedPrefs
     */
    private static SharedPreferences getPrefs(String spName) {
        // MODE_PRIVATE keeps the file to this app, and using the MainApplication instance means
        // callers need no Context; getSharedPreferences is called again on every use.
        SharedPreferences settings = MainApplication.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
        return settings;
    }

    /**
     * 获取默认SharedPrefs
     *
     * @param context
     * @return 默认SharedPrefs
     */
    private static SharedPreferences getDefaultPrefs(Context context) {
        // The Context overloads below go through this, while the no-argument getDefaultPrefs uses
        // the application instance; both open the same default file of this package.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings;
    }

    /**
     * 获取默认SharedPrefs
     * @return 默认SharedPrefs
     */
    public static SharedPreferences getDefaultPrefs() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        return settings;
    }

    /**
     * 从默认SharedPrefs文件中获取String值
     *
     * @param context
     * @param key
     * @param defValue
     * @return String值，没有则返回defValue
     */
    public static String getString(Context context, String key, String defValue) {
        // Reads return defValue when the key is absent; a key stored with a different type makes
        // SharedPreferences throw ClassCastException.
        return getDefaultPrefs(context).getString(key, defValue);
    }

    /**
     * 往默认SharedPrefs文件中插入String值
     *
     * @param context
     * @param key
     * @param val
     * @return 是否保存成功
     */
    public static boolean putString(Context context, String key, String val) {
        // commit writes on the calling thread and returns whether the write reached storage, and
        // that result is passed back to the caller.
        return getDefaultPrefs(context).edit().putString(key, val).commit();
    }

    /**
     * 从默认SharedPrefs文件中获取boolean值
     *
     * @param context
     * @param key
     * @param defValue
     * @return boolean值，没有则返回defValue
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getDefaultPrefs(context).getBoolean(key, defValue);
    }

    /**
     * 往默认SharedPrefs文件中插入boolean值
     *
     * @param context
     * @param key
     * @param val
     * @return 是否保存成功
     */
    public static boolean putBoolean(Context context, String key, boolean val) {
        return getDefaultPrefs(context).edit().putBoolean(key, val).commit();
    }

    /**
     * 从默认SharedPrefs文件中获取int值
     *
     * @param context
     * @param key
     * @param defValue
     * @return int值，没有则返回defValue
     */
    public static int getInt(Context context, String key, int defValue) {
        return getDefaultPrefs(context).getInt(key, defValue);
    }

    /**
     * 往默认SharedPrefs文件中插入int值
     *
     * @param context
     * @param key
     * @param val
     * @return 是否保存成功
     */
    public static boolean putInt(Context context, String key, int val) {
        return getDefaultPrefs(context).edit().putInt(key, val).commit();
    }

    /**
     * 从默认SharedPrefs文件中获取long值
     *
     * @param context
     * @param key
     * @param defValue
     * @return long值，没有则返回defValue
     */
    public static long getLong(Context context, String key, long defValue) {
        return getDefaultPrefs(context).getLong(key, defValue);
    }

    /**
     * 往默认SharedPrefs文件中插入long值
     *
     * @param context
     * @param key
     * @param val
     * @return 是否保存成功
     */
    public static boolean putLong(Context context, String key, long val) {
        return getDefaultPrefs(context).edit().putLong(key, val).commit();
    }

    /**
     * 从默认SharedPrefs文件中获取String值
     *
     * @param key
     * @param defValue
     * @return String值，没有则返回defValue
     */
    public static String getString(String key, String defValue) {
        // Same file as the Context overload, but reached through MainApplication, so no Activity
        // is needed.
        return getDefaultPrefs().getString(key, defValue);
    }

    /**
     * 往默认SharedPrefs文件中插入String值
     *
     * @param key
     * @param val
     * @return 是否保存成功
     */
    public static boolean putString(String key, String val) {
        return getDefaultPrefs().edit().putString(key, val).commit();
    }

    /**
     * 从默认SharedPrefs文件中获取boolean值
     *
     * @param key
     * @param defValue
     * @return boolean值，没有则返回defValue
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getDefaultPrefs().getBoolean(key, defValue);
    }

    /**
     * 往默认SharedPrefs文件中插入boolean值
     *
     * @param key
     * @param val
     * @return 是否保存成功
     */
    public static boolean putBoolean(String key, boolean val) {
        return getDefaultPrefs().edit().putBoolean(key, val).commit();
    }

    /**
     * 从默认SharedPrefs文件中获取int值
     *
     * @param key
     * @param defValue
     * @return int值，没有则返回defValue
     */
    public static int getInt(String key, int defValue) {
        return getDefaultPrefs().getInt(key, defValue);
    }

    /**
     * 往默认SharedPrefs文件中插入int值
     *
     * @param key
     * @param val
     * @return 是否保存成功
     */
    public static boolean putInt(String key, int val) {
        return getDefaultPrefs().edit().putInt(key, val).commit();
    }

    /**
     * 从默认SharedPrefs文件中获取long值
     *
     * @param key
     * @param defValue
     * @return long值，没有则返回defValue
     */
    public static long getLong(String key, long defValue) {
        return getDefaultPrefs().getLong(key, defValue);
    }

    /**
     * 往默认SharedPrefs文件中插入long值
     *
     * @param key
     * @param val
     * @return 是否保存成功
     */
    public static boolean putLong(String key, long val) {
        return getDefaultPrefs().edit().putLong(key, val).commit();
    }

    /**
     * 设置秘钥更新成功状态
     * @param isSuccess 是否更新成功
     */
    public static void setUpdateKeySuccess(boolean isSuccess) {
        // The commit result is dropped, so callers cannot tell whether the flag was saved.
        getPrefs(commonSpName).edit().putBoolean(isUpdateKeySuccess, isSuccess).commit();
    }

    /**
     * 秘钥是否更新成功
     * @return true 秘钥更新成功 false 更新失败
     */
    public static boolean isUpdateKeySuccess() {
        // An absent key reads as false, meaning not updated.
        return getPrefs(commonSpName).getBoolean(isUpdateKeySuccess, false);
    }

    public static void setWeatherCache(String weather) {
        getPrefs(commonSpName).edit().putString(weatherCache, weather).commit();
    }

    public static String getWeatherCache() {
        // Returns an empty string when nothing has been cached.
        return getPrefs(commonSpName).getString(weatherCache, "");
    }

    public static void setBooleanForKey(String key, boolean value){
        // A null or empty key writes nothing.
        if(!TextUtils.isEmpty(key)){
            getPrefs(commonSpName).edit().putBoolean(key, value).commit();
        }
    }


    /**
     * 设置违章查询状态
     *
     * @param isDireate
     */
    public static void setViolationDirty(boolean isDireate) {
        getPrefs(commonSpName).edit().putBoolean(isViolationDirty, isDireate).commit();
    }

    /**
     * 是否要刷新违章查询
     *
     * @return true 需要刷新 false 不需要刷新
     */
    public static boolean isViolationDirty() {
        // An absent flag reads as false, meaning no refresh is needed.
        return getPrefs(commonSpName).getBoolean(isViolationDirty, false);
    }

    /**
     * 保存违章刷新时间
     */
    public static void setLastViolationRefreshTime(long time) {
        getPrefs(commonSpName).edit().putLong(lastViolationRefreshTime, time).commit();

    }

    /**
     * 获取上一次违章刷新时间
     */
    public static long getLastViolationRefreshTime() {
        // With nothing stored, the current time is returned, so an elapsed-time check made before
        // any save gives about 0 ms.
        return getPrefs(commonSpName).getLong(lastViolationRefreshTime, Calendar.getInstance().getTimeInMillis());

    }

    /**
     * 设置openudid是否存在
     *  @param isExsit true 存在  false 不存在
     */
    public static void setExsitOpenudid(boolean isExsit) {
        getPrefs(commonSpName).edit().putBoolean(isExsitOpenudid, isExsit).commit();
    }

    /**
     * openudid是否存在
     *
     * @return true 存在  false 不存在
     */
    public static boolean isExsitOpenudid() {
        return getPrefs(commonSpName).getBoolean(isExsitOpenudid, false);
    }

    /**
     * 设置本地已经添加了推送标签
     *
     * @param isAdd true 已经添加
     */
    public static void setAddPushTag(boolean isAdd) {
        getPrefs(commonSpName).edit().putBoolean(isAddPushTag, isAdd).commit();
    }

    public static void setPushStatus(PushStatus pushStatus) {
        // Stored as the enum name, e.g. "OFF", so that getPushStatus can restore it with valueOf.
        getPrefs(commonSpName).edit().putString(SPManager.pushStatus, pushStatus.toString()).commit();
    }

    public static PushStatus getPushStatus() {
        // Defaults to ON; a stored string other than ON or OFF makes valueOf throw
        // IllegalArgumentException.
        return PushStatus.valueOf(getPrefs(commonSpName).getString(pushStatus, PushStatus.ON.toString()));
    }

    public static enum PushStatus {
        ON, OFF
    }

    //设置

    private static String settingSpName = "setting";

    /*
    * 忽略时间key
    * */
    private static String ignoreDate = "ingnore_date";

    /*
    * 新消息
    * */
    private static String newMessage = "new_message";

    /*
    * 百度推送ChannelId
    * */
    private static String baiduChannelId = "baidu_channelid";

    /**
     * 设置key
     */
    private static String checkKey = "check";

    /**
     * Key in the setting file for the value written by setTime and read by getTime.
     */
    private static String timeKey = "time";

    /**
     * 当前时间key
     */
    private static String nowKey = "now";

    public static boolean setIgnoreDate(Date ingnoreDate) {
        SharedPreferences sp = getPrefs(settingSpName);
        Editor edit = sp.edit();
        // Saved as text in DateUtils.DATE_TIME_FORMAT; getIgnoreDate parses it back with the same
        // format, so the two must stay in step.
        edit.putString(SPManager.ignoreDate, DateUtils.formatDate(ingnoreDate, DateUtils.DATE_TIME_FORMAT));
        return edit.commit();
    }

    public static Date getIgnoreDate() {
        SharedPreferences sp = getPrefs(settingSpName);
        // With no stored date, the default is now minus four days, e.g. on the 10th it is the 6th;
        // it is formatted and parsed back like a saved value.
        String getTime = sp.getString(ignoreDate, DateUtils.formatDate(DateUtils.addDays(new Date(), -4), DateUtils.DATE_TIME_FORMAT));
        return DateUtils.parseDate(getTime, DateUtils.DATE_TIME_FORMAT);

    }

    public static boolean setNewMessage(boolean isNew) {
        SharedPreferences sp = getPrefs(settingSpName);
        Editor edit = sp.edit();
        // Kept in the setting file; the caller gets the commit result.
        edit.putBoolean(newMessage, isNew);
        return edit.commit();
    }

    public static boolean setBaiduChannelId(String baiduChannelId) {
        SharedPreferences sp = getPrefs(settingSpName);
        Editor edit = sp.edit();
        edit.putString(SPManager.baiduChannelId, baiduChannelId);
        return edit.commit();
    }

    public static String getBaiduChannelId() {
        SharedPreferences sp = getPrefs(settingSpName);
        // Returns an empty string when no channel id has been saved.
        return sp.getString(baiduChannelId, "");
    }

    public static boolean setNowTime(long nowTime){

        SharedPreferences sp = getPrefs(settingSpName);
        Editor edit = sp.edit();
        edit.putLong(nowKey,nowTime);
        return edit.commit();
    }

    public static long getNowTime(){

        SharedPreferences sp = getPrefs(settingSpName);
        // Returns 0 when no time has been saved.
        long time = sp.getLong(nowKey,0);
        return time;
    }

    /**
     * 设置key
     * @param checkCode
     * @return
     */
    public static boolean setCheck(String checkCode) {

        Editor editor = getPrefs(settingSpName).edit();
        return editor.putString(checkKey, checkCode).commit();
    }

    /**
     * 获取key
     */
    public static String getCheck() {
        // Falls back to the default_check string resource when no value has been saved.
        String check = getPrefs(settingSpName).getString(checkKey, MainApplication.getString2(R.string.default_check));
        return check;
    }

    /**
     * 设置time
     * @param time
     * @return
     */
    public static boolean setTime(String time) {

        try{
            // The value is encrypted with CryptoHelper before it is stored; getTime reverses this
            // step.
            time = CryptoHelper.encrypt(time);
        }catch (Exception e){
            LogUtil.error(logTag, "An error occur when encrpt time in " + logTag, e);
        }
        Editor editor = getPrefs(settingSpName).edit();
        editor.putString(timeKey,time);
        return editor.commit();
    }

    public static String getTime(){

        SharedPreferences preferences = getPrefs(settingSpName);
        String time = "";
        try{
            // The default_time resource is also passed through decrypt, so it must hold the
            // encrypted form; if decryption throws, the error is logged and "" is returned.
            time = CryptoHelper.decrypt(preferences.getString(timeKey,MainApplication.getString2(R.string.default_time)));
        }catch (Exception e){
            LogUtil.error(logTag, "An error occur when decrpt time in " + logTag, e);
        }
        return time;
    }



    //消息(未读消息)
    private static String messageUnRead = "message_unRead";
    /**
     * Both unread counters live in the message_unRead file, apart from the settings files.
     */
    private static String messageImportantUnread = "message_important_unread";
    private static String messageNormalUnread = "message_normal_unread";

    /**
     * 设置重要的未读消息数量
     *
     * @param count 数量
     */
    public static void setMessageImportantUnread(int count) {
        getPrefs(messageUnRead).edit().putInt(SPManager.messageImportantUnread, count).commit();
    }

    /**
     * 重要未读消息的数量
     *
     * @return 未读消息数量
     */
    public static int getMessageImportantUnread() {
        // Counts default to 0 when never set.
        return getPrefs(messageUnRead).getInt(messageImportantUnread, 0);
    }

    /**
     * 设置普通的未读消息数量
     *
     * @param count 数量
     */
    public static void setMessageNormalUnread(int count) {
        getPrefs(messageUnRead).edit().putInt(SPManager.messageNormalUnread, count).commit();
    }

    /**
     * 普通未读消息的数量
     *
     * @return 未读消息数量
     */
    public static int getMessageNormalUnread() {
        return getPrefs(messageUnRead).getInt(messageNormalUnread, 0);
    }

    /**
     * 卸载的key
     */
    private static String appUninstall = "app_uninstall";

    /**
     * Key inside the app_uninstall file that holds the flag.
     */
    private static String appIsUninstall = "app_is_uninstall";

    /**
     * app是否卸载
     */
    public static boolean isAppUninstall() {
        // Reads as false when never set.
        Boolean isUninstall = getPrefs(appUninstall).getBoolean(appIsUninstall, false);
        return isUninstall;
    }

    /**
     * app是否卸载
     */
    public static void setAppUninstall(boolean isUninstall) {
        getPrefs(appUninstall).edit().putBoolean(appIsUninstall, isUninstall).commit();
    }

    //经纬度保存 KEY
    public static String locationLatLng = "location_lat_lng";

    /**
     * Picks which key setLocation and getLocation use in the location file.
     */
    public static enum LocateType {
        GPS, USER
    }

    /**
     * 保存城市
     *
     * @param city 城市
     * @param type 类型
     */
    public static void setLocation(LocateType type, String city) {
        // Opens the file named location directly, not through getPrefs, so it stays apart from
        // every other file here.
        Editor editor = MainApplication.getInstance().getSharedPreferences("location", Context.MODE_PRIVATE).edit();
        switch (type) {
            case GPS:
                // A null or empty GPS city writes nothing, so a previously saved GPS city is kept.
                if (!TextUtils.isEmpty(city))
                    editor.putString(gpsCity, city);
                break;
            case USER:
                // The user city is written as given; a null value removes the key per
                // SharedPreferences, and getLocation then returns 北京.
                editor.putString(userCity, city);
                break;
        }

        // One commit serves both branches, and its result is not returned.
        editor.commit();
    }

    /**
     * 获取城市
     *
     * @return 城市的字符串
     */
    public static String getLocation(LocateType type) {
        SharedPreferences preferences = MainApplication.getInstance().getSharedPreferences("location", Context.MODE_PRIVATE);
        String location = "";
        switch (type) {
            case GPS:
                // Returns an empty string when no GPS city has been saved.
                location = preferences.getString(gpsCity, "");
                break;
            case USER:
                // Returns 北京 when no user city has been saved.
                location = preferences.getString(SPManager.userCity, "北京");
                break;
        }
        return location;
    }
}
