/*
 * Holds two mutable static string codes, "1" and "2".
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

public class DrivingLicenceTypes {

    public static class Codes {
        public static String FIRST_CODE = "1";
        public static String SECOND_CODE = "2";
    }
}
