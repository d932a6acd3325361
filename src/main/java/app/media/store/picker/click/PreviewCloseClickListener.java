/*
 * Click handler for the image preview's close button. It finishes the preview activity without
 * touching the selection or setting submitFlag, which is what separates closing from confirming.
 */
package app.media.store.picker.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.PreviewImageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewCloseClickListener implements View.OnClickListener {
    public final PreviewImageActivity activity;

    public PreviewCloseClickListener(PreviewImageActivity previewImageActivity) {
        this.activity = previewImageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PreviewImageActivity previewImageActivity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(previewImageActivity, "this$0");
        // Runs between the instrumentation enter and exit calls, so the click is recorded as one
        // action.
        previewImageActivity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
