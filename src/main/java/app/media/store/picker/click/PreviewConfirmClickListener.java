/*
 * Click handler for the image preview's confirm button. If nothing is selected, the image
 * currently shown becomes the selection. Without edit support it sets submitFlag and finishes;
 * with edit support it opens the image editor on the selected images and the preview stays open.
 */
package app.media.store.picker.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.EditImageActivity;
import com.ralsavex.module.media.store.picker.business.PreviewImageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewConfirmClickListener implements View.OnClickListener {
    public final PreviewImageActivity activity;

    public PreviewConfirmClickListener(PreviewImageActivity previewImageActivity) {
        this.activity = previewImageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PreviewImageActivity previewImageActivity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(previewImageActivity, "this$0");
        // Example: with an empty selection and image A shown, the selection becomes [A]; a null
        // current image leaves it empty.
        if (previewImageActivity.getSelectedImages().isEmpty() && previewImageActivity.currentImage != null) {
            previewImageActivity.getSelectedImages().add(previewImageActivity.currentImage);
        }
        if (!previewImageActivity.supportEdit) {
            previewImageActivity.submitFlag = true;
            previewImageActivity.finish();
        } else {
            // The editor starts at the current image's index in the selection, which is -1 when
            // that image is not selected.
            EditImageActivity.start(previewImageActivity, previewImageActivity.getSelectedImages(), previewImageActivity.getSelectedImages().indexOf(previewImageActivity.currentImage), false, previewImageActivity.supportEditBrush, null);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
