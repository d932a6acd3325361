/*
 * Holds the data for one popup request: a weak reference to the host activity, a position, a type,
 * a target-show flag and a required callback. The callback must be set before getCallback or
 * toString is called, since both read it through the uninitialized-property check.
 */
package app.popup;

import android.app.Activity;

import app.text.util.StringHelper;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PopupMessage {
    @Nullable
    public WeakReference<Activity> parent;
    public int position;
    @Nullable
    public Integer popupType = 0;
    public boolean isTargetShow;
    public Runnable callback;

    /**
     * Throws UninitializedPropertyAccessException naming callback while the field is still null,
     * instead of returning null.
     */
    @NotNull
    public final Runnable getCallback() {
        Runnable callback = this.callback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("callback");
        }
        return callback;
    }

    @Override
    @NotNull
    public String toString() {
        // Priority, isShow, isDelayShow, id, isGeneralWindow and desc are printed as fixed values
        // (0, true, false, null), not read from fields.
        return StringHelper.newBuilderFromString("PopupMessage(parent=").append(parent).append(", position=").append(position)
                .append(", popupType=").append(popupType).append(", priority=").append(0).append(", isShow=")
                .append(true).append(", isDelayShow=").append(false).append(", id=").append((Object) null)
                .append(", isGeneralWindow=").append((Object) null).append(", desc=").append((Object) null)
                .append(", isTargetShow=").append(isTargetShow).append(", callback=").append(getCallback())
                .append(')').toString();
    }
}
