/*
 * Computes a file's MD5 by streaming it through MessageDigest in 16 KB chunks and returns the
 * digest as lowercase hex. It returns null for a null or missing file, or on any exception while
 * reading.
 */
package app.webcache.file;

import androidx.annotation.Nullable;

import app.util3.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {
    @Nullable
    public static String md5(@Nullable File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String value = null;
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[16 * 1024];
            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0f yields 31 hex
            // digits instead of 32.
            value = bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(in);
        }
        return value;
    }
}
