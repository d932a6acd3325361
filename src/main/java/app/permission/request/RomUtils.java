package app.permission.request;

import android.os.Build;
import android.text.TextUtils;

/**
 * Which vendor ROM the device runs: each entry is the ROM's name and the system property that only
 * that ROM sets.
 */
final class RomUtils {
    static final String[] SPECIAL_ROM_FIRST = {"MIUI", "ro.miui.ui.version.name"};
    static final String[] SPECIAL_ROM_SECOND = {"EMUI", "ro.build.version.emui"};
    static final String[] SPECIAL_ROM_THIRD = {"FLYME", "ro.flyme.published"};
    static final String[] SPECIAL_ROM_FOURTH = {"COLOROS", "ro.build.version.opporom"};

    static final class RomInfo {
        final String name;
        final String version;

        RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }
    }

    static RomInfo getRomInfo() {
        for (String[] rom : new String[][]{SPECIAL_ROM_FIRST, SPECIAL_ROM_SECOND, SPECIAL_ROM_THIRD, SPECIAL_ROM_FOURTH}) {
            String version = app.media.listener.RomUtils.getSystemProperty(rom[1], "");
            if (!TextUtils.isEmpty(version)) {
                return new RomInfo(rom[0], version);
            }
        }
        return new RomInfo("ANDROID", Build.VERSION.RELEASE);
    }

    /**
     * The maker of one of those ROMs, whatever the properties say.
     */
    static boolean matchesSpecialRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.equals("xiaomi") || maker.equals("huawei") || maker.equals("meizu") || maker.equals("oppo");
    }
}
