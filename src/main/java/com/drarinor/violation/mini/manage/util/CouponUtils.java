package com.drarinor.violation.mini.manage.util;

/**
 * AppUtils.CouponUtils as a top-level class, the name CouponClickListener imports.
 */
public class CouponUtils extends AppUtils.CouponUtils {
}
