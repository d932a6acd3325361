/*
 * Service interface for parsing number strings with fallback values and for unboxing helpers.
 */
package app.service.api;

@Deprecated
public interface NumberParser {
    int parseIntOrZero(String intStr);

    long parseLongOr(String longString, long value);

    long addLongs(Long longObj, long value);

    int intValue(Integer intValue);
}
