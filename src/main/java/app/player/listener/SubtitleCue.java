/*
 * Subtitle cue built from a TimedText's bounds and text.
 */
package app.player.listener;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SubtitleCue {

    public SubtitleCue(@Nullable Rect bounds, @NonNull String text) {
    }
}
