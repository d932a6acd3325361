/*
 * Play/pause handler for the video preview, driven by the player's playWhenReady flag. When
 * playing and not ended, it pauses. When playback has ended, it rewinds the fragment's current
 * player to the start and resets the progress text. When paused, it rewinds first if the seek bar
 * sits at 100, then resumes.
 */
package media.picker.click.listeners;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.PreviewVideoDetailFragment;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreAdapterPreviewVideoBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewVideoPlayClickListener implements View.OnClickListener {
  public final SimpleExoPlayer player;
  public final PreviewVideoDetailFragment previewVideoDetailFragment;
  public final MediaStoreAdapterPreviewVideoBinding binding;

  public PreviewVideoPlayClickListener(SimpleExoPlayer simpleExoPlayer, PreviewVideoDetailFragment previewVideoDetailFragment, MediaStoreAdapterPreviewVideoBinding mediaStoreAdapterPreviewVideoBinding) {
    this.player = simpleExoPlayer;
    this.previewVideoDetailFragment = previewVideoDetailFragment;
    this.binding = mediaStoreAdapterPreviewVideoBinding;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    SimpleExoPlayer simpleExoPlayer = this.player;
    PreviewVideoDetailFragment previewVideoDetailFragment = this.previewVideoDetailFragment;
    MediaStoreAdapterPreviewVideoBinding mediaStoreAdapterPreviewVideoBinding = this.binding;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(simpleExoPlayer, "$player");
    Intrinsics.checkNotNullParameter(previewVideoDetailFragment, "this$0");
    Intrinsics.checkNotNullParameter(mediaStoreAdapterPreviewVideoBinding, "$this_run");
    if (simpleExoPlayer.getPlayWhenReady()) {
      // With playWhenReady still true at STATE_ENDED, the click restarts from position 0 instead
      // of pausing; the flag stays true, so playback resumes.
      if (simpleExoPlayer.getPlaybackState() == Player.STATE_ENDED) {
        // The rewind goes through the fragment's player field rather than the captured player, and
        // is skipped if that field is null.
        SimpleExoPlayer currentPlayer = previewVideoDetailFragment.player;
        if (currentPlayer != null) {
          currentPlayer.seekTo(0L);
          // Progress text resets to zero over the full duration, for example 0 of 15000 ms for a
          // 15 s clip.
          previewVideoDetailFragment.updateProgressText(0L, currentPlayer.getDuration());
        }
      } else {
        simpleExoPlayer.setPlayWhenReady(false);
      }
    } else {
      // A seek bar at 100 counts as the end of the clip, so resuming starts over instead of
      // staying at the end.
      if (mediaStoreAdapterPreviewVideoBinding.seekBar.getProgress() == 100) {
        SimpleExoPlayer currentPlayer = previewVideoDetailFragment.player;
        if (currentPlayer != null) {
          currentPlayer.seekTo(0L);
          previewVideoDetailFragment.updateProgressText(0L, currentPlayer.getDuration());
        }
      }
      // Playback resumes whether or not the rewind happened.
      simpleExoPlayer.setPlayWhenReady(true);
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
