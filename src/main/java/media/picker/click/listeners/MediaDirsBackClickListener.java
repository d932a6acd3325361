/*
 * Back-button handler of the directory list that delegates to the fragment's goBack, the same call
 * MediaDirsClickListener makes.
 */
package media.picker.click.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.MediaDirsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MediaDirsBackClickListener implements View.OnClickListener {
  public final MediaDirsFragment mediaDirsFragment;

  public MediaDirsBackClickListener(MediaDirsFragment mediaDirsFragment) {
    this.mediaDirsFragment = mediaDirsFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    MediaDirsFragment mediaDirsFragment = this.mediaDirsFragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(mediaDirsFragment, "this$0");
    // Closing logic lives in goBack, so changes to how the list closes belong there rather than
    // here.
    mediaDirsFragment.goBack();
    NBSActionInstrumentation.onClickEventExit();
  }
}
