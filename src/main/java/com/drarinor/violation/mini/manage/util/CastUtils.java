package com.drarinor.violation.mini.manage.util;

/**
 * AppUtils.CastUtils as a top-level class, the name some adapters import.
 */
public class CastUtils extends AppUtils.CastUtils {
}
