/*
 * Retry handler for the video preview that asks the fragment to prepare its media again through
 * prepareMedia.
 */
package media.picker.click.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.PreviewVideoDetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewVideoRetryClickListener implements View.OnClickListener {
  public final PreviewVideoDetailFragment previewVideoDetailFragment;

  public PreviewVideoRetryClickListener(PreviewVideoDetailFragment previewVideoDetailFragment) {
    this.previewVideoDetailFragment = previewVideoDetailFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    PreviewVideoDetailFragment previewVideoDetailFragment = this.previewVideoDetailFragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(previewVideoDetailFragment, "this$0");
    // Each click calls prepareMedia anew, and repeated clicks call it repeatedly, because this
    // handler keeps no state of its own.
    previewVideoDetailFragment.prepareMedia();
    NBSActionInstrumentation.onClickEventExit();
  }
}
