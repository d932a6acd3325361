package com.ralsavex.huntertools.auth;

import java.util.Base64;

/**
 * Base64 (RFC 4648, with padding) of the udid in the auth URL.
 */
public class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
