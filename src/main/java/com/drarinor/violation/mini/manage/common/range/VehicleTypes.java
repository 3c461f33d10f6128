/*
 * Table of vehicle type codes and their Chinese names, filled once in a static initializer. The
 * codes are copied into a sorted list. A position in that list, such as one from an array built by
 * getVehicleNames, then maps back to a code and a name. All the index-based methods share that
 * sorted order.
 */
package com.drarinor.violation.mini.manage.common.range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 车辆类型代码与名称的对应关系
 *
 */
public class VehicleTypes {
	private static ArrayList<String> vehicleCodes = new ArrayList<String>();

	private static HashMap<String, String> vehicleNames = new HashMap<String, String>();

	static {
		vehicleNames.put("01", "大型汽车");
		vehicleNames.put("02", "小型型车");
		vehicleNames.put("03", "使馆汽车");
		vehicleNames.put("04", "领馆汽车");
		vehicleNames.put("05", "境外汽车");
		vehicleNames.put("06", "外籍汽车");
		vehicleNames.put("07", "两三轮摩托车");
		vehicleNames.put("08", "轻便摩托车");
		vehicleNames.put("09", "使馆摩托车");
		vehicleNames.put("10", "领馆摩托车");
		vehicleNames.put("11", "境外摩托车");
		vehicleNames.put("12", "外籍摩托车 ");
		vehicleNames.put("13", "农用运输车");
		vehicleNames.put("14", "拖拉机");
		vehicleNames.put("15", "挂车");
		vehicleNames.put("16", "教练汽车");
		vehicleNames.put("17", "教练摩托车");
		vehicleNames.put("26", "香港入境车");
		vehicleNames.put("27", "澳门入境车");

		vehicleCodes.addAll(vehicleNames.keySet());

		// HashMap key order is unspecified, so sorting fixes the index order. The two-digit
		// zero-padded codes sort as numbers would: index 0 is "01", index 16 is "17" and index 17
		// is "26".
		Collections.sort(vehicleCodes);
	}

	public static String[] getVehicleNames() {
		int size = vehicleCodes.size();
		String[] names = new String[size];
		for (int i = 0; i < size; i++) {
			names[i] = vehicleNames.get(vehicleCodes.get(i));
		}
		return names;
	}

	public static String getVehicleNameByIndex(int index) {
		// An index outside 0 to 18 throws IndexOutOfBoundsException from the list.
		return vehicleNames.get(vehicleCodes.get(index));
	}

	public static String getVehicleNameByCode(String code) {
		// An unknown or null code returns null.
		return vehicleNames.get(code);
	}

	public static String getVehicleCodeByIndex(int index) {
		return vehicleCodes.get(index);
	}

	public static int getVehicleIndexByCode(String code) {
		int size = vehicleCodes.size();
		for (int i = 0; i < size; i++) {
			if (vehicleCodes.get(i).equals(code)) {
				return i;
			}
		}
		// An unknown or null code returns 0, the index of "01", so it cannot be told apart from a
		// real match there.
		return 0;
	}
}
