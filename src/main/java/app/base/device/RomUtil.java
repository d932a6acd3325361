/*
 * Detects Flyme and MIUI builds by reading Android system properties through reflection and
 * parsing a version digit from them. Each check returns false when the property is absent, too
 * short or unparsable.
 */
package app.base.device;

import java.lang.reflect.Method;

public final class RomUtil {

    /**
     * Invokes the hidden SystemProperties.get; any reflection failure returns defaultValue.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String line;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            line = (String) get.invoke(c, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            line = defaultValue;
        }
        return line;
    }

    public boolean isFlymeRom() {
        String displayId = getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme") ?
                getSystemProperty("ro.build.display.id", "") : "";
        if (!Registry.textHelper.isBlank(displayId, true)) {
            try {
                return (displayId.toLowerCase().contains("os") ?
                        Registry.versionParser.parse(displayId.substring(9, 10)) :
                        Registry.versionParser.parse(displayId.substring(6, 7))) >= 4;
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    public boolean isMiuiRom() {
        String MIUI = Registry.textHelper.isBlank(getSystemProperty("ro.miui.ui.version.name", ""), true) ? "" :
                getSystemProperty("ro.miui.ui.version.name", "");
        if (!Registry.textHelper.isBlank(MIUI, true)) {
            try {
                // A name such as V12 loses its first character, and 12 must reach at least 6.
                return Registry.versionParser.parse(MIUI.substring(1)) >= 6;
            } catch (Exception ignore) {
            }
        }
        return false;
    }
}
