package com.drarinor.violation.mini.manage.common.storage;

/**
 * How many cars and driving licences one user may keep.
 */
public class CarLimitConfig {

	/**
	 * Cars and driving licences have separate caps that are both 5. Changing one leaves the other
	 * as it is.
	 */
	private static final int MAX_CAR_COUNT = 5;

	private static final int MAX_SCORE_COUNT = 5;

	public static int getMaxCarCount() {
		return MAX_CAR_COUNT;
	}

	/** Most driving licences (with their scores) in the list. */
	public static int getMaxScoreCount() {
		return MAX_SCORE_COUNT;
	}
}
