/*
 * Click handler that toggles whether the image shown in the preview is selected. Removing always
 * succeeds. Adding is refused with a tip once the selection has reached the maximum configured for
 * this picker id.
 */
package app.media.store.picker.click;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.MediaPicker;
import com.ralsavex.module.media.store.picker.business.PreviewImageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewSelectClickListener implements View.OnClickListener {
    public final PreviewImageActivity activity;

    public PreviewSelectClickListener(PreviewImageActivity previewImageActivity) {
        this.activity = previewImageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PreviewImageActivity previewImageActivity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(previewImageActivity, "this$0");
        // A selected image is removed; an unselected one is added only if there is room.
        if (previewImageActivity.getSelectedImages().contains(previewImageActivity.currentImage)) {
            previewImageActivity.getSelectedImages().remove(previewImageActivity.currentImage);
        } else {
            MediaPicker mediaPicker = MediaPicker.INSTANCE;
            int maxCount = mediaPicker.getOptions(previewImageActivity.mediaPickerId).imageOptions.maxSelectedCount;
            // Example: with maxSelectedCount 9 and 9 images selected, a tenth is refused; with 8
            // selected it is added, making 9.
            if (previewImageActivity.getSelectedImages().size() >= maxCount) {
                Context applicationContext = previewImageActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                mediaPicker.showMaxSelectedTip(applicationContext, previewImageActivity.mediaPickerId);
                // The exit call is repeated here because this early return skips the exit call at
                // the end.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            previewImageActivity.getSelectedImages().add(previewImageActivity.currentImage);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
