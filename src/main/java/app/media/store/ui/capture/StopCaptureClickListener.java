package app.media.store.ui.capture;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.imagecapture.ImageCaptureFragment;

import app.camera.capture.CameraController;

/**
 * The button whose selected state is the torch: startPreview() toggles the torch (CameraCaptureImpl);
 * does nothing when the fragment has no controller.
 */
public final class StopCaptureClickListener implements View.OnClickListener {
    public final ImageCaptureFragment fragment;

    public StopCaptureClickListener(ImageCaptureFragment imageCaptureFragment) {
        this.fragment = imageCaptureFragment;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        CameraController controller = fragment.cameraController;
        if (controller != null) {
            controller.startPreview();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
