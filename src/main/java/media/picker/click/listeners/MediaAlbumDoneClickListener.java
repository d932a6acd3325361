/*
 * Click handler that abandons the picker: it reports a cancel through the MediaPicker singleton
 * for this picker's id, then finishes the hosting activity.
 */
package media.picker.click.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.MediaPicker;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.MediaAlbumFragment;
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class MediaAlbumDoneClickListener implements View.OnClickListener {
  public final MediaPickerViewModel mediaPickerViewModel;
  public final MediaAlbumFragment mediaAlbumFragment;

  public MediaAlbumDoneClickListener(MediaPickerViewModel mediaPickerViewModel, MediaAlbumFragment mediaAlbumFragment) {
    this.mediaPickerViewModel = mediaPickerViewModel;
    this.mediaAlbumFragment = mediaAlbumFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    MediaPickerViewModel mediaPickerViewModel = this.mediaPickerViewModel;
    Fragment mediaAlbumFragment = this.mediaAlbumFragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(mediaPickerViewModel, "$mediaPickerViewModel");
    Intrinsics.checkNotNullParameter(mediaAlbumFragment, "this$0");
    // The cancel is sent before the activity finishes and is keyed by the view model's picker id.
    // Reordering these calls would mean the report happens after finish has already been
    // requested.
    MediaPicker.INSTANCE.invokeCallbackCancel(mediaPickerViewModel.getPickerId());
    // requireActivity throws IllegalStateException if the fragment is no longer attached to an
    // activity.
    mediaAlbumFragment.requireActivity().finish();
    NBSActionInstrumentation.onClickEventExit();
  }
}
