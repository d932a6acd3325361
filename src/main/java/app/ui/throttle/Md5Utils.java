/*
 * Computes the MD5 digest of a file's contents and returns it as uppercase hexadecimal. The file
 * is streamed through a DigestInputStream that updates the digest as bytes are read. Any failure
 * to open, read or hash the file yields an empty string instead of an exception.
 */
package app.ui.throttle;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@NBSInstrumented
public final class Md5Utils {
    /**
     * Uppercase digits, so results look like "D41D8CD9...", not lowercase.
     */
    public static final char[] HEX_DIGITS;

    static {
        System.getProperty("line.separator");
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
    }

    public static String md5(File file) {
        byte[] digest = null;
        DigestInputStream digestInputStream = null;
        try {
            // Each read through this stream also feeds the bytes into the MD5 digest, so no
            // separate update call is needed.
            digestInputStream = new DigestInputStream(new FileInputStream(file), MessageDigest.getInstance("MD5"));
            // Reads in 256 KiB chunks; the loop body is empty because reading alone drives the
            // digest.
            byte[] buffer = new byte[262144];
            while (digestInputStream.read(buffer) > 0) {
            }
            // Only reached after the whole file is read; any exception before this leaves digest
            // null.
            digest = digestInputStream.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally also closes the file stream after a failed read.
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        if (digest != null) {
            int length = digest.length;
            if (length > 0) {
                int index = 0;
                // Two hex characters per byte, so MD5's 16 bytes give 32 characters.
                char[] chars = new char[length << 1];
                for (int i = 0; i < length; i++) {
                    int next = index + 1;
                    char[] hexDigits = HEX_DIGITS;
                    // Masking with 15 removes sign extension. Example: byte 0xA7 is -89; shifted
                    // right by 4 and masked it gives 10, so 'A'; the low nibble masked gives 7, so
                    // '7', producing "A7".
                    chars[index] = hexDigits[(digest[i] >> 4) & 15];
                    index = next + 1;
                    chars[next] = hexDigits[digest[i] & 15];
                }
                return new String(chars);
            }
        }
        return "";
    }
}
