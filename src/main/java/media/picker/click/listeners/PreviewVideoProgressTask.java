/*
 * Repeating progress tick for the video preview. Each run pushes the player's current position and
 * duration into the fragment's progress text, then asks the fragment to schedule the next tick.
 * The loop stops by itself once the player is null or not playing.
 */
package media.picker.click.listeners;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.PreviewVideoDetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewVideoProgressTask implements Runnable {
  public final PreviewVideoDetailFragment previewVideoDetailFragment;

  public PreviewVideoProgressTask(PreviewVideoDetailFragment previewVideoDetailFragment) {
    this.previewVideoDetailFragment = previewVideoDetailFragment;
  }

  @Override // java.lang.Runnable
  public final void run() {
    PreviewVideoDetailFragment previewVideoDetailFragment = this.previewVideoDetailFragment;
    Intrinsics.checkNotNullParameter(previewVideoDetailFragment, "this$0");
    SimpleExoPlayer simpleExoPlayer = previewVideoDetailFragment.player;
    // When the player is paused or gone, no tick is rescheduled and the chain ends, so it must be
    // scheduled again when playback restarts.
    if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
      previewVideoDetailFragment.updateProgressText(simpleExoPlayer.getCurrentPosition(), simpleExoPlayer.getDuration());
      previewVideoDetailFragment.scheduleProgressUpdate();
    }
  }
}
