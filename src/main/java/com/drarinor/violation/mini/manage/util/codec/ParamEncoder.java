package com.drarinor.violation.mini.manage.util.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a query string sent as one parameter (DeviceApi): Base64 of its UTF-8 bytes.
 */
public class ParamEncoder {

    public static String encode(String params) {
        // Standard alphabet with padding, so "+", "/" and "=" can appear.
        return Base64.getEncoder().encodeToString(params.getBytes(StandardCharsets.UTF_8));
    }
}
