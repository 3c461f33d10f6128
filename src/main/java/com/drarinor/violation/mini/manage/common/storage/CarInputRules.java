package com.drarinor.violation.mini.manage.common.storage;

/**
 * Input lengths for a car and a driving licence. A city that asks for the full number (length 99
 * in its conditions) gets the full length given here.
 */
public class CarInputRules {

	/** Full plate length including the province character; the plate input takes one less. */
	private static final int CAR_NUMBER_LENGTH = 7;

	/** Full frame number (VIN) length. */
	private static final int CAR_CODE_LENGTH = 17;

	/** Longest full engine number. */
	private static final int ENGINE_NUMBER_LENGTH = 20;

	/**
	 * The remarks cap is its own constant. It equals the engine number length only in value, so
	 * either can change alone.
	 */
	private static final int REMARKS_LENGTH = 20;

	/** Driving licence number length. */
	private static final int JIA_SHI_ZHENG_LENGTH = 18;

	/** Driving licence file (dang an) number length. */
	private static final int DANG_AN_LENGTH = 12;

	/**
	 * This returns the full length, 7. A plate input without the province character therefore
	 * takes 7 - 1 = 6.
	 */
	public static int getCarNumberRule() {
		return CAR_NUMBER_LENGTH;
	}

	public static int getCarCodeRule() {
		return CAR_CODE_LENGTH;
	}

	public static int getEngineNumberRule() {
		return ENGINE_NUMBER_LENGTH;
	}

	public static int getRemarksRule() {
		return REMARKS_LENGTH;
	}

	public static int getJiaShiZhengLength() {
		return JIA_SHI_ZHENG_LENGTH;
	}

	public static int getDanganLength() {
		return DANG_AN_LENGTH;
	}

	/**
	 * The plate after the province character starts with the letter of the issuing office.
	 */
	public static boolean startsWithLetter(String carNumber) {
		// A null or empty plate gives false. Only the first character is tested, so a digit or a
		// Chinese character there also gives false.
		return carNumber != null && carNumber.matches("^[A-Za-z].*");
	}
}
