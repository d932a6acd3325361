/*
 * String helpers that hex-encode bytes and test text for null, empty or blank.
 */
package app.base.device;

import androidx.annotation.Nullable;

import app.lifecycle.contract.Resolver;

public final class TextUtil implements Resolver {

    public String toHexString(byte[] bytes) {
        if (bytes != null) {
            StringBuilder result = new StringBuilder();
            for (int j = 0; j < bytes.length; j++) {
                // Masking with 0xFF maps a negative byte into 0 to 255, and single digits get a
                // leading 0: byte -1 gives ff, 10 gives 0a.
                String s = Integer.toHexString(bytes[j] & 0xFF);
                if (s.length() < 2) {
                    result.append(0);
                }
                result.append(s);
            }
            return result.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns whether the given CharSequence is null or empty.
     */
    public boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }


    public boolean isEmptyOrNull(CharSequence cs, boolean usingStringNull) {
        // With usingStringNull true, the literal text null also counts as empty.
        return cs == null || cs.length() == 0 || (usingStringNull && cs.equals("null"));
    }

    /**
     * 字符串空白判断
     */
    public boolean isBlank(@Nullable String target, boolean removeSpace) {
        if (target == null) return true;
        // Only space characters are removed, not tabs or newlines: "  " is blank with removeSpace
        // true but not with false.
        return (removeSpace ? target.replace(" ", "") : target).length() == 0;
    }
}
