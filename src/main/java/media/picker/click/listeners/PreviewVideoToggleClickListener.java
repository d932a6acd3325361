/*
 * Mute toggle for the video preview: it passes the inverse of the fragment's muted flag to
 * applyMute.
 */
package media.picker.click.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.PreviewVideoDetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewVideoToggleClickListener implements View.OnClickListener {
  public final PreviewVideoDetailFragment previewVideoDetailFragment;

  public PreviewVideoToggleClickListener(PreviewVideoDetailFragment previewVideoDetailFragment) {
    this.previewVideoDetailFragment = previewVideoDetailFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    PreviewVideoDetailFragment previewVideoDetailFragment = this.previewVideoDetailFragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(previewVideoDetailFragment, "this$0");
    // The new state comes from the muted field, so muted false gives applyMute(true); this handler
    // never writes that field itself.
    previewVideoDetailFragment.applyMute(!previewVideoDetailFragment.muted);
    NBSActionInstrumentation.onClickEventExit();
  }
}
