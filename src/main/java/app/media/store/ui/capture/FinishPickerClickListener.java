/*
 * Click handler on the capture screen that cancels the picker session and closes the host
 * activity.
 */
package app.media.store.ui.capture;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.MediaPicker;
import com.ralsavex.module.media.store.picker.business.imagecapture.ImageCaptureFragment;
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel;

public final class FinishPickerClickListener implements View.OnClickListener {
    public final ImageCaptureFragment fragment;

    public FinishPickerClickListener(ImageCaptureFragment imageCaptureFragment) {
        this.fragment = imageCaptureFragment;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        MediaPicker mediaPicker = MediaPicker.INSTANCE;
        FragmentActivity activity = fragment.requireActivity();
        // The view model is scoped to the activity, so its picker id is the one shared by the
        // whole picker session. The cancel callback is sent before the activity finishes.
        mediaPicker.invokeCallbackCancel(new ViewModelProvider(activity).get(MediaPickerViewModel.class).getPickerId());
        // requireActivity throws if the fragment is no longer attached. The same rule applies to
        // the call above.
        fragment.requireActivity().finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
