package app.base.device;

/**
 * Reads a ROM's version number, as RomUtil compares it; text that isn't a number throws
 * NumberFormatException, which RomUtil's callers catch.
 */
public class VersionParser {

    public int parse(String version) {
        return Integer.parseInt(version.trim());
    }
}
