package com.drarinor.violation.mini.manage.util;

/**
 * IntentUtil under the name AdClickListener uses.
 */
public class IntentUtils extends IntentUtil {
}
