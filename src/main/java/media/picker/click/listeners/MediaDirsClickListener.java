/*
 * Click handler that also calls the directory fragment's goBack. It is a separate class whose
 * behaviour is identical to MediaDirsBackClickListener.
 */
package media.picker.click.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.MediaDirsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MediaDirsClickListener implements View.OnClickListener {
  public final MediaDirsFragment mediaDirsFragment;

  public MediaDirsClickListener(MediaDirsFragment mediaDirsFragment) {
    this.mediaDirsFragment = mediaDirsFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    MediaDirsFragment mediaDirsFragment = this.mediaDirsFragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(mediaDirsFragment, "this$0");
    // Any view using this listener closes the directory list the same way the back button does.
    mediaDirsFragment.goBack();
    NBSActionInstrumentation.onClickEventExit();
  }
}
