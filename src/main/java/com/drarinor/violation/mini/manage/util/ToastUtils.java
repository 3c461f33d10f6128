package com.drarinor.violation.mini.manage.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.MainApplication;

import java.util.Locale;

/**
 * Holds one shared toast. Every method that assigns it cancels the old one first, so messages
 * replace each other instead of queueing.
 */
public class ToastUtils {

	/** The Constant TAG. */
	protected static final String TAG = ToastUtils.class.getSimpleName();
	
	/** The Constant LENGTH_SHORT. */
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	
	/** The Constant LENGTH_LONG. */
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;
	
	/** The toast. */
	public static Toast toast = null;

	/** The just show time. */
	private static long lastShowTime = 0;

	/** The show time between. */
	private static long intervalMillis = 800;

	/**
	 *  Short time toast
	 * *.
	 *
	 * @param context the context
	 * @param text the text
	 */
	public static void showToast(Context context, String text) {
		if (null == context) {
			return;
		}
		cancelToast();
		if (TextUtils.isEmpty(text)) {
			// Empty text shows a fixed placeholder message instead of a blank toast.
			toast = Toast.makeText(context, "string is ' '", LENGTH_SHORT);
		} else {
			toast = Toast.makeText(context, text, LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * Show toast.
	 *
	 * @param context     the context
	 * @param strResourceId the str resource id
	 */
	public static void showToast(Context context, int strResourceId) {
		if (null == context) {
			return;
		}
		cancelToast();
		// An empty resource string falls back to the same placeholder as the String overload.
		String text = context.getString(strResourceId);
		if (TextUtils.isEmpty(text)) {
			toast = Toast.makeText(context, "string is ' '", LENGTH_SHORT);
		} else {
			toast = Toast.makeText(context, text, LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 *  Long time toast
	 * *.
	 *
	 * @param context the context
	 * @param text the text
	 */
	public static void showLongToast(Context context, String text) {
		if (null == context) {
			return;
		}
		cancelToast();
		if (TextUtils.isEmpty(text)) {
			toast = Toast.makeText(context, "string is ' '", LENGTH_LONG);
		} else {
			toast = Toast.makeText(context, text, LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * Show long toast.
	 *
	 * @param context     the context
	 * @param strResourceId the str resource id
	 */
	public static void showLongToast(Context context, int strResourceId) {
		if (null == context) {
			return;
		}
		cancelToast();
		String text = context.getString(strResourceId);
		if (TextUtils.isEmpty(text)) {
			toast = Toast.makeText(context, "string is ' '", LENGTH_LONG);
		} else {
			toast = Toast.makeText(context, text, LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * Short time toast ui thread.
	 *
	 * @param activity the activity
	 * @param text the text
	 */
    public static void showToastOnUiThread(final Activity activity, final String text) {
        // activity must not be null here. Cancelling happens inside the posted task, on the UI
        // thread.
        activity.runOnUiThread(new ActivityToastTask(activity, text));
	}

	/**
	 *  Short time toast ui thread
	 * *.
	 *
	 * @param activity the activity
	 * @param text the text
	 */
	public static void showToastOnUiThread(final FragmentActivity activity, final String text) {
		activity.runOnUiThread(new FragmentToastTask(activity, text));
	}

	/**
	 * Show toast ui thread.
	 *
	 * @param activity    the activity
	 * @param resourceId the resource id
	 */
	public static void showToastOnUiThread(Activity activity, final int resourceId) {
		if (null == activity) {
			return;
		}
		// Cancels on the calling thread before the resource lookup and post, because
		// ShortToastTask does not cancel.
		cancelToast();
		final String text = activity.getString(resourceId);
		activity.runOnUiThread(new ShortToastTask(activity, text));
	}

	/**
	 * Show long toast ui thread.
	 *
	 * @param activity the activity
	 * @param text     the text
	 */
	public static void showLongToastOnUiThread(final Activity activity,
			final String text) {
		if (null == activity) {
			return;
		}
		cancelToast();
        activity.runOnUiThread(new LongToastTask(activity, text));
	}

	/**
	 * Show long toast ui thread.
	 *
	 * @param activity    the activity
	 * @param resourceId the resource id
	 */
	public static void showLongToastOnUiThread(final Activity activity,
			final int resourceId) {
		if (null == activity) {
			return;
		}
		cancelToast();
		final String text = activity.getString(resourceId);
        activity.runOnUiThread(new LongToastAltTask(activity, text));
	}

	/**
	 * Make toast.
	 *
	 * @param message the message
	 * @param gravity the gravity
	 * @return the toast
	 */
	public static Toast makeToast(final String message, final int gravity) {
		// An empty message shows nothing and returns null.
		if (TextUtils.isEmpty(message)) {
			return null;
		} else {
			return makeAndShowToast(message, gravity);
		}
	}

	/**
	 * Make toast.
	 *
	 * @param resourceId the resource id
	 * @param gravity    the gravity
	 * @return the toast
	 */
	public static Toast makeToast(final int resourceId, final int gravity) {
		final String text = MainApplication.getString2(resourceId);
		return makeToast(text, gravity);
	}

	/**
	 * Make toast.
	 *
	 * @param message the message
	 * @return the toast
	 */
	public static Toast makeToast(final String message) {
		// A gravity of -1 keeps the default position, because makeAndShowToast applies gravity
		// only when it is 0 or more.
		return makeToast(message, -1);
	}

	/**
	 * Make toast.
	 *
	 * @param resourceId the resource id
	 * @return the toast
	 */
	public static Toast makeToast(final int resourceId) {
		return makeToast(MainApplication.getString2(resourceId), -1);
	}

	/**
	 * Make and show toast.
	 *
	 * @param text    the text
	 * @param gravity the gravity
	 * @return the toast
	 */
	private static Toast makeAndShowToast(final String text, final int gravity) {
		Toast toast;
		// Uses the application context and a local toast, so it neither cancels nor replaces the
		// shared toast field.
		toast = Toast.makeText(MainApplication.getInstance(), text, LENGTH_SHORT);
		if (gravity >= 0) {
			toast.setGravity(gravity, 0, 0);
		}
		toast.show();
		return toast;
	}

	/**
	 * Checks if is phone number.
	 *
	 * @param number the number
	 * @return true, if is phone number
	 */
	public static boolean isPhoneNumber(String number) {
		boolean isValid = false;

		// expression: begin with 1, total 11 digits
		String expression = "^1{1}\\d{10}$";
		CharSequence inputStr = number;

		// A null, empty or non-digit string is rejected before the regex. A valid value is 1
		// followed by exactly ten digits.
		if (TextUtils.isEmpty(inputStr)
				|| !TextUtils.isDigitsOnly(inputStr)) {
			return isValid;
		}

		if (number.matches(expression)) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Checks if is code length.
	 *
	 * @param code the code
	 * @return true, if is code length
	 */
	public static boolean isCodeLength(String code) {
		boolean isValid = false;

		if (TextUtils.isEmpty(code)) {
			return isValid;
		}
		// The trimmed length must be between 4 and 6, inclusive.
		if (code.trim().length() >= 4 && code.trim().length() <= 6) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Checks if is password length.
	 *
	 * @param password the password
	 * @return true, if is password length
	 */
	public static boolean isPasswordLength(String password) {
		boolean isValid = false;

		if (TextUtils.isEmpty(password)) {
			return isValid;
		}

		// The trimmed length must be between 6 and 25, inclusive.
		if (password.trim().length() >= 6 && password.trim().length() <= 25) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Toast cancel.
	 */
	public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Cleared so later calls skip the cancel.
            toast = null;
        }
    }

	/**
	 * Is rapid repeat.
	 *
	 * @return true, if is rapid repeat
	 */
	public synchronized static boolean isRapidRepeat() {
		// Returns true for a call within 800 ms of the last call that returned false. Only false
		// results move the timestamp, so taps every 500 ms alternate false, true, false.
		final long now = System.currentTimeMillis();
		if (now - lastShowTime < intervalMillis) {
			return true;
		} else {
			lastShowTime = now;
			return false;
		}
	}

	/**
	 * To trimmed string.
	 *
	 * @param o the o
	 * @return the string
	 */
	public static String toTrimmedString(Object o) {
		// Both null and the literal string "null" map to an empty string.
		return o != null && !"null".equals(o) ? o.toString().trim() : "";
	}

	/**
	 * Checks whether the trimmed string form of currentString equals desired.
	 *
	 * @param currentString the current string
	 * @param desired       the desired
	 * @return true, if the trimmed string equals desired
	 */
	public static boolean equalsAsString(final String currentString,
			final String desired) {
		// Only currentString is trimmed; desired is compared as given. A null desired always gives
		// false.
		return toTrimmedString((Object) currentString).equals(desired);
	}

	/**
	 * it is applied to the app immediately.
	 *
	 * @param locale  for example Locale.FRANCE
	 */
	public static void setAppLocale(@NonNull Locale locale) {
		// Locale.setDefault changes the default for the whole process, not just the app resources.
		// Any exception is logged and the locale may be left partly applied.
		try {
			final Context context = MainApplication.getInstance();
			android.content.res.Configuration config = context.getResources()
					.getConfiguration();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config, dm);
		} catch (Exception e) {
			LogUtil.debug(TAG, e);
		}
	}

}
