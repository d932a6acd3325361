package com.ralsavex.module.pelvavan.common.network;

import android.os.Build;

/**
 * The phone's system facts sent with the check requests.
 */
public class SystemUtil {
    /** The Android version, e.g. "14". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
