/*
 * A row of the scenes table, keyed by the pair of permission and scene id, that records the
 * scene's name and description, whether the permission was granted, and an update time. Instances
 * are immutable and the constructor rejects null strings. equals and hashCode cover all six
 * fields, so two entities with the same key but different update times are unequal even though
 * they map to the same row.
 */
package privacy.permission.dialog;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Because of the composite key, inserting a second entity with the same permission and scene id
 * replaces the first under SceneDao's REPLACE strategy.
 */
@Entity(primaryKeys = {"permission", "scene_id"}, tableName = "scenes")
public final class SceneEntity {
    @ColumnInfo(name = "description")
    @NotNull
    public final String description;
    @ColumnInfo(name = "granted")
    public final boolean granted;
    @ColumnInfo(name = "permission")
    @NotNull
    public final String permission;
    @ColumnInfo(name = "scene_id")
    @NotNull
    public final String sceneId;
    @ColumnInfo(name = "scene_name")
    @NotNull
    public final String sceneName;
    @ColumnInfo(name = "update_time")
    public final long updateTime;


    // Each string is checked for null before any field is assigned, so a failed check leaves no
    // partly built object.
    public SceneEntity(@NotNull String permission, @NotNull String sceneId, @NotNull String sceneName, @NotNull String description, boolean granted, long updateTime) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        Intrinsics.checkNotNullParameter(sceneId, "sceneId");
        Intrinsics.checkNotNullParameter(sceneName, "sceneName");
        Intrinsics.checkNotNullParameter(description, "description");
        this.permission = permission;
        this.sceneId = sceneId;
        this.sceneName = sceneName;
        this.description = description;
        this.granted = granted;
        this.updateTime = updateTime;
    }

    @Override
    @NotNull
    public String toString() {
        // For example, permission p, scene s, name n, description d, granted true and time 5 give:
        // permission='p' sceneId='s' sceneName='n' description='d' granted=true updateTime=5.
        return "permission='" + this.permission + "' sceneId='" + this.sceneId + "' sceneName='" + this.sceneName + "' description='" + this.description + "' granted=" + this.granted + " updateTime=" + this.updateTime;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SceneEntity)) {
            return false;
        }
        SceneEntity sceneEntity = (SceneEntity) obj;
        if (!Intrinsics.areEqual(this.permission, sceneEntity.permission)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sceneId, sceneEntity.sceneId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sceneName, sceneEntity.sceneName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, sceneEntity.description)) {
            return false;
        }
        if (this.granted != sceneEntity.granted) {
            return false;
        }
        return this.updateTime == sceneEntity.updateTime;
    }

    @Override
    public int hashCode() {
        // Combines all six fields with a multiplier of 31, where granted adds 1 or 0 and
        // updateTime goes through Long.hashCode, which keeps the hash consistent with equals.
        return (((((((((this.permission.hashCode() * 31) + this.sceneId.hashCode()) * 31) + this.sceneName.hashCode()) * 31) + this.description.hashCode()) * 31) + (this.granted ? 1 : 0)) * 31) + Long.hashCode(this.updateTime);
    }
}
