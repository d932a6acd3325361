/*
 * Confirm handler of the album picker that decides where the chosen files go. Preset template
 * files, when the view model has any, are returned to the caller at once. Otherwise, the current
 * selection opens the image editor when the fragment's nextStep flag is set, or is returned
 * directly. Results go back through the view model's returnResult, using the hosting activity.
 */
package media.picker.click.listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.EditImageActivity;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.MediaAlbumFragment;
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class MediaAlbumConfirmClickListener implements View.OnClickListener {
  public final MediaPickerViewModel mediaPickerViewModel;
  public final MediaAlbumFragment mediaAlbumFragment;

  public MediaAlbumConfirmClickListener(MediaPickerViewModel mediaPickerViewModel, MediaAlbumFragment mediaAlbumFragment) {
    this.mediaPickerViewModel = mediaPickerViewModel;
    this.mediaAlbumFragment = mediaAlbumFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    MediaPickerViewModel mediaPickerViewModel = this.mediaPickerViewModel;
    MediaAlbumFragment mediaAlbumFragment = this.mediaAlbumFragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(mediaPickerViewModel, "$mediaPickerViewModel");
    Intrinsics.checkNotNullParameter(mediaAlbumFragment, "this$0");
    // Preset files take priority over the current selection, which this branch ignores.
    if (mediaPickerViewModel.hasPresetFiles()) {
      FragmentActivity activity = mediaAlbumFragment.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      mediaPickerViewModel.returnResult(activity, mediaPickerViewModel.getTemplateFiles());
    } else {
      // The nextStep flag of the fragment chooses between editing the selection first and
      // finishing right away.
      if (mediaAlbumFragment.nextStep) {
        FragmentActivity activity = mediaAlbumFragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Opens the editor with the selection LiveData's current value, which can be null if
        // nothing was posted. It passes 0 and false as given, the brush flag from the picker
        // config's image options, and null as the last argument.
        EditImageActivity.start(activity, mediaPickerViewModel.getSelectedMediaFiles().getValue(), 0, false, mediaPickerViewModel.getPickerConfig().imageOptions.supportEditBrush, null);
      } else {
        FragmentActivity activity = mediaAlbumFragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Returns the selection without editing, again using the LiveData value as it stands,
        // which may be null.
        mediaPickerViewModel.returnResult(activity, mediaPickerViewModel.getSelectedMediaFiles().getValue());
      }
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
