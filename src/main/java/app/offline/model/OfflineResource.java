package app.offline.model;

import m.k.b.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Offline package described by business id, version, url, size and creation time.
 */
public final class OfflineResource {

    public OfflineResource(@NotNull String bizId, @NotNull String version, @NotNull String resUrl, long fileSize, long createdTime) {
        Intrinsics.h(bizId, "bizId");
        Intrinsics.h(version, "version");
        Intrinsics.h(resUrl, "resUrl");
    }

}
