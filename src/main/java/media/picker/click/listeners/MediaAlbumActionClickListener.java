/*
 * Click handler that asks the album fragment to run initMediaData again, wrapped in the
 * instrumentation enter and exit calls.
 */
package media.picker.click.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.MediaAlbumFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MediaAlbumActionClickListener implements View.OnClickListener {
  public final MediaAlbumFragment fragment;

  public MediaAlbumActionClickListener(MediaAlbumFragment fragment) {
    this.fragment = fragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    MediaAlbumFragment fragment = this.fragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // Nothing else happens here, and any loading or refresh that follows depends on initMediaData.
    fragment.initMediaData();
    NBSActionInstrumentation.onClickEventExit();
  }
}
