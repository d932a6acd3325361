/*
 * Runnable that hides the capture screen's timer text.
 */
package app.media.store.ui.capture;

import android.view.View;

import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentImageCaptureBinding;

public final class HideViewRunnable implements Runnable {
    public final MediaStoreFragmentImageCaptureBinding binding;

    public HideViewRunnable(MediaStoreFragmentImageCaptureBinding mediaStoreFragmentImageCaptureBinding) {
        this.binding = mediaStoreFragmentImageCaptureBinding;
    }

    @Override
    public final void run() {
        // GONE also frees the timer's space in the layout, unlike INVISIBLE.
        binding.timerText.setVisibility(View.GONE);
    }
}
