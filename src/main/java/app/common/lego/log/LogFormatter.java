/*
 * Builds a "tag: message" string and treats a null tag as empty. logDebug builds it only while the
 * static logEnabled flag is true; LegoLogger.init sets that flag.
 */
package app.common.lego.log;

import app.text.util.StringHelper;

import java.util.Arrays;

@Deprecated
public class LogFormatter {
    public static boolean logEnabled = false;

    public static String format(String tag, String msg, Object... args) {
        // Percent signs in msg are doubled before it is used as the format string.
        return String.format(
                "%s: %s",
                ((tag == null) ? "" : tag),
                (msg == null || args == null) ? StringHelper.newBuilderPair(msg, " : ").append(Arrays.toString(args)).toString() : String.format(msg.replaceAll("%", "%%"), args)
        );
    }

    public static void logDebug(String tag, String msg, Object... args) {
        if (logEnabled) {
            format(tag, msg, args);
        }
    }
}
