package com.drarinor.violation.mini.manage.util;

/**
 * AppUtils.ViolationUtils as a top-level class, the name OrderConfirmActivity and PayClickListener
 * import.
 */
public class ViolationUtils extends AppUtils.ViolationUtils {
}
