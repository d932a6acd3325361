/*
 * Click handler for the album's directory selector. Without storage permission it falls back to
 * initMediaData. With permission, it lays a MediaDirsFragment over the activity's content view,
 * but only once a current media directory is known.
 */
package media.picker.click.listeners;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.MediaAlbumFragment;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.MediaDirsFragment;
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel;

import app.media.album.MediaDir;
import kotlin.jvm.internal.Intrinsics;

public final class MediaAlbumDirsClickListener implements View.OnClickListener {
  public final MediaAlbumFragment mediaAlbumFragment;

  public MediaAlbumDirsClickListener(MediaAlbumFragment mediaAlbumFragment) {
    this.mediaAlbumFragment = mediaAlbumFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    MediaAlbumFragment mediaAlbumFragment = this.mediaAlbumFragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(mediaAlbumFragment, "this$0");
    // Lacking permission, the click re-runs data initialisation instead of opening the list.
    if (!mediaAlbumFragment.hasStoragePermission()) {
      mediaAlbumFragment.initMediaData();
    } else {
      MediaPickerViewModel mediaPickerViewModel = mediaAlbumFragment.viewModel;
      // The view model field and the LiveData value may each be null; either case gives a null
      // directory, and nothing is opened.
      LiveData<MediaDir> currentMediaDir = mediaPickerViewModel != null ? mediaPickerViewModel.getCurrentMediaDir() : null;
      MediaDir mediaDir = currentMediaDir != null ? currentMediaDir.getValue() : null;
      if (mediaDir != null) {
        // Added over android.R.id.content with tag "MediaDirsFragment" and put on the back stack
        // so Back removes it; commitAllowingStateLoss avoids the exception a plain commit throws
        // after state was saved.
        mediaAlbumFragment.requireActivity().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MediaDirsFragment(), "MediaDirsFragment").addToBackStack(null).commitAllowingStateLoss();
      }
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
