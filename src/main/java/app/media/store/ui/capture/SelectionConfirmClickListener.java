/*
 * Click handler on the capture screen that returns the current picks through the activity-scoped
 * picker view model. When the session has preset template files, those are returned. Otherwise the
 * currently selected media files are returned.
 */
package app.media.store.ui.capture;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.imagecapture.ImageCaptureFragment;
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel;

public final class SelectionConfirmClickListener implements View.OnClickListener {
    public final ImageCaptureFragment fragment;

    public SelectionConfirmClickListener(ImageCaptureFragment imageCaptureFragment) {
        this.fragment = imageCaptureFragment;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        FragmentActivity activity = fragment.requireActivity();
        MediaPickerViewModel viewModel = new ViewModelProvider(activity).get(MediaPickerViewModel.class);
        // Preset mode takes priority: its template list is returned even if other media were
        // selected.
        if (viewModel.hasPresetFiles()) {
            FragmentActivity submitActivity = fragment.requireActivity();
            viewModel.returnResult(submitActivity, viewModel.getTemplateFiles());
        } else {
            FragmentActivity submitActivity = fragment.requireActivity();
            // This is the LiveData's current value, which is null if nothing was ever posted to
            // it.
            viewModel.returnResult(submitActivity, viewModel.getSelectedMediaFiles().getValue());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
