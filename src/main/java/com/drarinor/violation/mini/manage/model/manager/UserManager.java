/*
 * Keeps the single local user record and the login state. The user lives in the database, read as
 * the first row and saved as a one-element list, while the token and the auto-login flag live in
 * preferences through SPManager. switchToGuestEnvironment clears the user, car, message and
 * JiaShiZheng tables and the login state in one transaction. The check methods start LoginActivity
 * or MainActivity when a login, token or car test fails.
 */
package com.drarinor.violation.mini.manage.model.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.dao.CarDao;
import com.drarinor.violation.mini.manage.dao.JiaShiZhengDao;
import com.drarinor.violation.mini.manage.dao.MessageDao;
import com.drarinor.violation.mini.manage.dao.UserDao;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginActivity;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UserManager {
	/**
	 * Process-wide flag read by checkIfLoginAndGoToLoginActivityIfNot and set false by
	 * switchToGuestEnvironment; nothing in this class sets it true.
	 */
	public static boolean isLogined = false;

	private static final String TAG = UserManager.class.getSimpleName();

	/**
	 * save user info
	 */
	public static boolean saveUser(@Nullable User user) {
		List<User> list = new ArrayList<>();
		// A null argument is stored as an empty User, so exactly one row is handed to replaceAll,
		// and getUser reads back the first row.
		list.add(null == user ? new User() : user);
		boolean result = false;
		try {
			UserDao.getInstance().replaceAll(User.class, list);
			result = true;
		} catch (SQLException e) {
			LogUtil.error(TAG, "Fail to save user by ormlite", e);
		}
		return result;
	}

	/**
	 * local user info
	 */
	public static User getUser() {
		User user = null;
		try {
			List<User> list = UserDao.getInstance().queryAll(User.class);
			if (null != list && list.size() > 0) {
				user = list.get(0);
			}
		} catch (SQLException e) {
			LogUtil.error(TAG, "Fail to get user local by ormlite", e);
		}
		// Never returns null: with no row or a failed query, callers get a new User.
		return null == user ? new User() : user;
	}

	/**
	 * login out
	 */
	public static boolean switchToGuestEnvironment(final boolean isAll) {
		boolean bool = false;
		try {
			bool = (Boolean) UserDao.getInstance().executeInTransaction(
					new Callable<Object>() {

						@Override
						public Object call() throws Exception {
							// 保存手机号，删去其他信息
							String phone = getUser().getPhone();
							User user = new User();
							if (!isAll) {
								user.setPhone(phone);
							}
							UserDao.getInstance().recreateTable(User.class);
							UserDao.getInstance().create2(user);
							// The token is kept in preferences, not in a table, so recreating the
							// tables would not clear it.
							setToken("");
							// car表清空
							CarDao.getInstance().recreateTable(Car.class);
							EventBusManager.setEventRegistered(new MyEvent("100002"), false);
							MessageDao.getInstance().recreateTable(
									Message.class);
							EventBusManager.setEventRegistered(new MyEvent("100008"), false);
							JiaShiZhengDao.getInstance().recreateTable(
									JiaShiZheng.class);
							isLogined = false;// 更新isLogined
							SPManager.putBoolean(MainApplication.getInstance(), "is_auto_login", false);
							return true;
						}
					});
			// The unread message counters are reset only after the transaction has returned true.
			if (bool) {
				SPManager.setMessageImportantUnread(0);
				SPManager.setMessageNormalUnread(0);
			}
		} catch (Exception e) {
			// Any exception, including one from the transaction itself, leaves bool false.
			LogUtil.error(TAG, "切换至访客环境失败",e);
		}
		return bool;
	}

	/**
	 * get local token
	 */
	public static String getToken() {
		return SPManager.getString(MainApplication.getInstance(),
				"token", "");
	}

	/**
	 * set token
	 */
	public static void setToken(String token) {
		SPManager
				.putString(MainApplication.getInstance(),
						"token", token);
	}

	/**
	 * confirm is logined and jump to LoginActivity for login
	 */
	public static boolean checkIfLoginAndGoToLoginActivityIfNot(Activity activity) {
		if (false == isLogined) {
			// Returns false right away; the login result arrives later in the caller's
			// onActivityResult under request code 105.
			activity.startActivityForResult(new Intent(activity,
					LoginActivity.class), 105);
		}
		return isLogined;
	}

	/**
	 * check token time is out If yes, a toast, and jump to LoginActivity for
	 * login
	 */
	public static boolean checkToken(boolean isTimeOut, Activity activity) {
		if (isTimeOut) {
			ToastUtils.makeToast(R.string.user_info_time_out);
			// The request code here is 200, so callers can tell this login from the one started
			// with 105.
			activity.startActivityForResult(new Intent(activity,
					LoginActivity.class), 200);
		}
		return isTimeOut;
	}

	/**
	 * check if token timeout, call UserManager.checkToken(true)
	 * 
	 * @param bsResp
	 *            接口返回信息
	 * @return 登录超时时返回true
	 */
	public static boolean checkTokenTimeOut(Activity activity,
			BaseResponse bsResp) {
		boolean result = true;
		// Only code "4001" counts as a timeout: "4001" shows the toast, opens login and returns
		// true, and any other code returns false.
		if ("4001".equals(bsResp.getCode())) {
			checkToken(true, activity);
		} else {
			result = false;
		}
		return result;
	}

	public static boolean checkCarIsExsit(Activity activity, String carId) {
		// When the car is missing, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, which
		// removes the activities above an existing MainActivity in the task.
		if (CarManager.getCarReturnNull(carId) == null) {
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			return false;
		}

		return true;
	}

	/**
	 * 获取手机号码
	 */
	public static String getPhoneNumber() {
		User user = UserManager.getUser();
		if (null == user || null == user.getPhone()) {
			return "";
		} else {
			return user.getPhone();
		}
	}

	/**
	 * 获取用户名字
	 */
	public static String getUserName() {
		User user = UserManager.getUser();
		// The stored phone, not the name, decides whether "" is returned, so a user with a phone
		// but no name yields a null name.
		if (null == user || null == user.getPhone()) {
			return "";
		} else {
			return user.getName();
		}
	}

	/**
	 * 设置用户的accountId
	 */
	public static void setAccountId(String accountId) {
		// Read-modify-write: with no stored user, getUser supplies a new User, so the saved row
		// then holds only this accountId.
		User user = UserManager.getUser();
		user.setAccountId(accountId);
		saveUser(user);
	}

}
