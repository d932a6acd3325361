package h.d0.l.s.k;

import java.io.File;

/**
 * Path and file checks of the update code.
 */
public final class UpdateFileUtils {
    private UpdateFileUtils() {
    }

    public static boolean isEmptyPath(String path) {
        return path == null || path.trim().isEmpty();
    }

    /** The path with separators doubled or trailing removed, so prefixes compare. */
    public static String normalizePath(String path) {
        String normal = path.replaceAll("/+", "/");
        return normal.length() > 1 && normal.endsWith("/") ? normal.substring(0, normal.length() - 1) : normal;
    }

    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
