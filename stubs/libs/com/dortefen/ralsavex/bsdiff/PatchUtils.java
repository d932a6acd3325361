package com.dortefen.ralsavex.bsdiff;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the offline packages' bsdiff patch library (com.dortefen.ralsavex.bsdiff), which no
 * registry serves: applies a bsdiff (BSDIFF40) patch with jbsdiff. Only the member the offline
 * package upgrade calls.
 */
public class PatchUtils {

    /**
     * Writes newPath = oldPath patched with patchPath. Returns 0 when newPath was written, -1 when
     * a file could not be read or written or the patch is invalid.
     */
    public static int patch(String oldPath, String newPath, String patchPath, boolean debug) {
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(patchPath)), out);
            return 0;
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }
            return -1;
        }
    }
}
