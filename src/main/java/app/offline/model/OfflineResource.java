/*
 * Describes an offline resource; the constructor rejects a null bizId, version or resUrl through
 * Kotlin's Intrinsics null checks, while fileSize and createdTime are unchecked.
 */
package app.offline.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class OfflineResource {

    public OfflineResource(@NotNull String bizId, @NotNull String version, @NotNull String resUrl, long fileSize, long createdTime) {
        Intrinsics.checkNotNullParameter(bizId, "bizId");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(resUrl, "resUrl");
    }

}
