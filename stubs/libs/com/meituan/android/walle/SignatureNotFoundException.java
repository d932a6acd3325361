/* Stand-in for Walle's (Meituan's APK channel reader, not served by the registry) exception: the APK has no signing block to read. */
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
