/*
 * Click handler for the shutter. It first checks the camera permission for the picker's usage
 * scene and requests it if missing. It then refuses to capture when the selection limit for the
 * current mode is reached. Next it builds a timestamped JPEG file in the media-store image cache
 * directory. Last, it marks the fragment busy and asks the camera controller to write the picture
 * to that file, with a callback that receives both the fragment and the file.
 */
package app.media.store.ui.capture;

import android.content.Context;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.imagecapture.ImageCaptureFragment;
import com.ralsavex.module.media.store.picker.business.imagecapture.TakePictureCallback;
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel;

import app.camera.capture.CameraController;
import app.media.store.MediaStoreCache;
import app.permission2.PermissionChecker2;

import java.io.File;

public final class TakePictureClickListener implements View.OnClickListener {
    public final ImageCaptureFragment fragment;

    public TakePictureClickListener(ImageCaptureFragment imageCaptureFragment) {
        this.fragment = imageCaptureFragment;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        FragmentActivity activity = fragment.requireActivity();
        MediaPickerViewModel viewModel = new ViewModelProvider(activity).get(MediaPickerViewModel.class);
        PermissionChecker2 permissionChecker = PermissionChecker2.INSTANCE;
        Context context = fragment.requireContext();
        // The permission is checked per usage scene id, not just globally for the app. Without it,
        // the fragment's permission request runs and no picture is taken on this click.
        if (!permissionChecker.isGrantedForScene(context, viewModel.getUsageScene().getId(), "android.permission.CAMERA")) {
            fragment.requestCameraPermission();
        } else {
            FragmentActivity pickerActivity = fragment.requireActivity();
            MediaPickerViewModel pickerViewModel = new ViewModelProvider(pickerActivity).get(MediaPickerViewModel.class);
            // No capture once the selection limit is reached
            if (pickerViewModel.hasPresetFiles()) {
                if (pickerViewModel.isTemplateCountFull()) {
                    pickerViewModel.showMaxSelectedTip();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
            } else if (pickerViewModel.isSelectedFull()) {
                pickerViewModel.showMaxSelectedTip();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Context captureContext = fragment.requireContext();
            // If the cache directory is unavailable, no file is built and the click ends without a
            // message.
            File captureDir = MediaStoreCache.INSTANCE.getImageDir(captureContext);
            File imageFile;
            if (captureDir == null) {
                imageFile = null;
            } else {
                // The cache timestamp in the name keeps separate shots from overwriting one
                // another.
                String fileName = "MEDIA_STORE_IMAGE_CAPTURE_" + MediaStoreCache.INSTANCE.createTimestamp() + ".jpg";
                imageFile = new File(captureDir, fileName);
            }
            if (imageFile != null) {
                CameraController controller = fragment.cameraController;
                // Skip when a camera controller exists but is not ready
                if (!(controller != null && !controller.isCameraReady())) {
                    // The busy flag is set before the capture request. Nothing in this listener
                    // clears it.
                    fragment.setOnBusy(true);
                    CameraController captureController = fragment.cameraController;
                    if (captureController != null) {
                        captureController.takePicture(new ImageCapture.OutputFileOptions.Builder(imageFile),
                                new TakePictureCallback(fragment, imageFile));
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
