/*
 * Starts a photo capture on click, guarded by the activity's takingPicture flag so that only one
 * capture is requested at a time.
 */
package app.selector.camera;

import android.view.View;

import com.google.android.cameraview.CameraView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.activity.ScanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureClickListener implements View.OnClickListener {

    public final ScanActivity activity;

    public CaptureClickListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        ScanActivity scanActivity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(scanActivity, "this$0");
        // Ignore further taps while a capture is in progress
        if (!scanActivity.takingPicture) {
            // The flag is raised before takePicture is called, so a tap that arrives while the
            // capture runs sees true and is dropped; this listener never clears the flag.
            scanActivity.takingPicture = true;
            CameraView cameraView = scanActivity.scanView;
            if (cameraView != null) {
                cameraView.takePicture();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
