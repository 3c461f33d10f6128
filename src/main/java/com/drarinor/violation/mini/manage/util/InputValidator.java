package com.drarinor.violation.mini.manage.util;

import android.app.Activity;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.CarInputRules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
	/**
	 * Negative sums are clamped to 0. For example, 1.5 + -3 gives 0.
	 */
	public static float addFloats(float a, float b) {
		final float sum = a + b;
        return sum < 0 ? 0 : sum;
	}

	/**
	 * Computes a + b - c, clamped at 0.
	 */
	public static float addSubtractFloats(float a, float b, float c) {
		final float sum = a + b - c;
        return sum < 0 ? 0 : sum;
	}

	public static String calculateAmount(String s1, String s2, String sub) {
		// Strings that cannot be parsed count as 0.
		float f1 = AppUtils.CastUtils.parseFloatOrDefault(s1, 0);
		float f2 = AppUtils.CastUtils.parseFloatOrDefault(s2, 0);
		float f3 = AppUtils.CastUtils.parseFloatOrDefault(sub, 0);
		final float sum = f1 + f2 - f3;
        // The int 0 is promoted to float in the conditional, so a clamped result prints as "0.0".
        // For example, "10", "2.5" and "1" give "11.5".
        return String.valueOf(sum < 0 ? 0 : sum);
    }

    /**
     * Validate car violation query input.
     *
     * @param phone the phone
     * @param carNumber    the car number
     * @param carNumberMinCount the car number min count
     * @param carCode      the car code
     * @param carCodeMinCount   the car code min count
     * @param engineCode   the engine code
     * @param engineNumberMinCount  the engine number min count
     * @param activity      the activity
     * @return the true if valid else false
     */
	public static boolean validateCarInfo(String phone,
			String carNumber, int carNumberMinCount,
			String carCode, int carCodeMinCount,
			String engineCode, int engineNumberMinCount,
			Activity activity) {
		// Checks run in this order: car number length, leading letter, car code length, engine
		// code length, then phone. The first failure shows one toast and returns false. A min
		// count of 0 turns off that length check, and null strings count as empty.
		boolean isValid = false;
		carNumber = carNumber == null ? "" : carNumber;
		final int carNumberCount = carNumber.length();

		if (carNumberMinCount == 0 || carNumberCount >= carNumberMinCount) {
            if (CarInputRules.startsWithLetter(carNumber)) {
				carCode = carCode == null ? "" : carCode;
				final int carCodeCount = carCode.length();

				if (carCodeMinCount == 0 || carCodeCount >= carCodeMinCount) {
					engineCode = engineCode == null ? "" : engineCode;
					final int engineCodeCount = engineCode.length();
					if (engineNumberMinCount == 0
							|| engineCodeCount >= engineNumberMinCount) {
						isValid = true;
					} else if (engineNumberMinCount == CarInputRules.getEngineNumberRule()) {
						if (engineCodeCount < 6) {
                            ToastUtils.showToast(activity, R.string.hint_car_entire_engine_number);
                            return false;
                        }
                        isValid = true;
					} else {
                        ToastUtils.showToast(activity, activity.getString(R.string.hint_car_engine_number_count, engineNumberMinCount));
                    }

					// The phone number is checked only after every car field has passed.
					if (isValid) {
						if (!ToastUtils.isPhoneNumber(phone)) {
							isValid = false;
							ToastUtils.showToast(activity,
									MainApplication.getString2(R.string.correct_cellphone));
						}
					}
				} else if (carCodeMinCount >= CarInputRules.getCarCodeRule()) {
                    ToastUtils.showToast(activity, R.string.hint_car_entire_code);
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.hint_car_code_count, carCodeMinCount));
                }
			} else {
                ToastUtils.showToast(activity, R.string.hint_car_number);
            }
		} else if (carNumberMinCount >= CarInputRules.getCarNumberRule()) {
            ToastUtils.showToast(activity, R.string.hint_engine_car_number);
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.hint_car_number));
		}
		return isValid;
	}

    /**
     * Validate car violation query input WITHOUT phone number.
     *
     * @param carNumber    the car number
     * @param carNumberMinCount the car number min count
     * @param carCode      the car code
     * @param carCodeMinCount   the car code min count
     * @param engineCode   the engine code
     * @param engineNumberMinCount  the engine number min count
     * @param activity      the activity
     * @return the true if valid else false
     */
    public static boolean validateCarInfoWithoutPhone(String carNumber, int carNumberMinCount,
                                        String carCode, int carCodeMinCount,
                                        String engineCode, int engineNumberMinCount,
                                        Activity activity) {
        // Same rules and order as validateCarInfo, but with no phone check.
        boolean isValid = false;
        carNumber = carNumber == null ? "" : carNumber;
        final int carNumberCount = carNumber.length();

        if (carNumberMinCount == 0 || carNumberCount >= carNumberMinCount) {
            if (CarInputRules.startsWithLetter(carNumber)) {
                carCode = carCode == null ? "" : carCode;
                final int carCodeCount = carCode.length();

                if (carCodeMinCount == 0 || carCodeCount >= carCodeMinCount) {
                    engineCode = engineCode == null ? "" : engineCode;
                    final int engineCodeCount = engineCode.length();
                    if (engineNumberMinCount == 0
                            || engineCodeCount >= engineNumberMinCount) {
                        isValid = true;
                    } else if (engineNumberMinCount == CarInputRules.getEngineNumberRule()) {
                        if (engineCodeCount < 6) {
                            ToastUtils.showToast(activity, R.string.hint_car_entire_engine_number);
                            return false;
                        }
                        isValid = true;
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.hint_car_engine_number_count, engineNumberMinCount));
                    }
                } else if (carCodeMinCount >= CarInputRules.getCarCodeRule()) {
                    ToastUtils.showToast(activity, R.string.hint_car_entire_code);
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.hint_car_code_count, carCodeMinCount));
                }
            } else {
                ToastUtils.showToast(activity, R.string.hint_car_number);
            }
        } else if (carNumberMinCount >= CarInputRules.getCarNumberRule()) {
            ToastUtils.showToast(activity, R.string.hint_engine_car_number);
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.hint_car_number));
        }
        return isValid;
    }

    /**
     * Check the string is formed of numbers and letters(both upper and lower case).
     *
     * @param str the str
     * @return the boolean
     */
    public static boolean isAlphanumeric(String str) {
		// Null or empty input counts as alphanumeric.
		if (TextUtils.isEmpty(str)) {
			return true;
		}
		// Only ASCII letters and digits match. Full-width or other Unicode characters fail.
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

}
