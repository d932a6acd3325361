/*
 * Toggles the scanner's torch on each click. It reads the activity's isFlashOn flag, swaps the
 * flash icon and asks the presenter to enable or disable the torch. It then writes the new state
 * back to the flag, so the flag and the icon stay paired.
 */
package app.scan;

import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.scanner.QRCodeScannerActivity;
import com.ralsavex.module.scanner.R;

import kotlin.jvm.internal.Intrinsics;

public final class FlashToggleClickListener implements View.OnClickListener {

    public final QRCodeScannerActivity activity;

    public FlashToggleClickListener(QRCodeScannerActivity qRCodeScannerActivity) {
        this.activity = qRCodeScannerActivity;
    }

    @Override
    public final void onClick(View view) {
        QRCodeScannerActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // isFlashOn holds the torch state. When it is false, a click turns the torch on and shows
        // the open icon; otherwise it turns the torch off.
        boolean flashOn = false;
        if (!activity.isFlashOn) {
            ImageView imageView = activity.flashLightView;
            // The icon view may be null; in that case only the image change is skipped, and the
            // torch is still switched and the flag still updated.
            if (imageView != null) {
                imageView.setImageResource(R.drawable.scanner_icon_flash_light_open);
            }
            activity.getPresenter().enableTorch();
            flashOn = true;
        } else {
            ImageView imageView = activity.flashLightView;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.scanner_icon_flash_light_close);
            }
            activity.getPresenter().disableTorch();
        }
        // Written once after either branch: a click starting from false stores true, and one
        // starting from true stores false.
        activity.isFlashOn = flashOn;
        NBSActionInstrumentation.onClickEventExit();
    }
}
