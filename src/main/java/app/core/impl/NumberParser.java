/*
 * Null-tolerant number parsing and unboxing with fixed or caller-given fallbacks.
 */
package app.core.impl;

@Deprecated
public final class NumberParser implements app.service.api.NumberParser {

    @Override
    public int parseIntOrZero(String value) {
        // Null, empty, non-numeric or out-of-range text gives 0: "12a" and "2147483648" both
        // return 0.
        int result = 0;
        if (value != null && value.length() != 0) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int intValue(Integer value) {
        // Null unboxes to -1.
        return value != null ? value.intValue() : -1;
    }

    @Override
    public long addLongs(Long first, long second) {
        // Nothing is summed: (5L, 7) gives 5, and (null, 7) gives 7.
        long result = first != null ? first.longValue() : second;
        return result;
    }

    @Override
    public long parseLongOr(String value, long defaultValue) {
        // Any text that Long.parseLong rejects falls back to defaultValue.
        long result = defaultValue;
        if (value != null && value.length() != 0) {
            try {
                result = Long.parseLong(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
