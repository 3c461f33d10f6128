package com.drarinor.violation.mini.manage.util;

/**
 * ScreenUtil under the name AlertDialogManager uses.
 */
public class DensityUtil extends ScreenUtil {
}
