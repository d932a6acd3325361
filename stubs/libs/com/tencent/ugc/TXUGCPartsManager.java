/* Stand-in for the Tencent LiteAV UGC SDK's recorded-parts list (com.tencent.liteav:LiteAVSDK_UGC, not served by
 * the registry): the part files the recorder stand-in wrote, in order, with their durations.
 */
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<String> paths = new ArrayList<>();
    final List<Long> durations = new ArrayList<>();

    void addPart(String path, long duration) {
        paths.add(path);
        durations.add(duration);
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(paths);
    }

    public void deleteLastPart() {
        if (paths.isEmpty()) {
            return;
        }
        new File(paths.remove(paths.size() - 1)).delete();
        durations.remove(durations.size() - 1);
    }

    public void deleteAllParts() {
        while (!paths.isEmpty()) {
            deleteLastPart();
        }
    }

    long getDuration() {
        long total = 0;
        for (long d : durations) {
            total += d;
        }
        return total;
    }
}
