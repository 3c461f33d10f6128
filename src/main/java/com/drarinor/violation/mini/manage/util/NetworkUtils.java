package com.drarinor.violation.mini.manage.util;

/**
 * AppUtils.NetworkUtils as a top-level class, the name MainActivity and MessageActivity import.
 */
public class NetworkUtils extends AppUtils.NetworkUtils {
}
