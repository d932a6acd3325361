/*
 * Click handler for the video preview's close button; it finishes the video preview activity.
 */
package app.media.store.picker.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.module.media.store.picker.business.PreviewVideoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewVideoCloseClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public PreviewVideoCloseClickListener(PreviewVideoActivity previewVideoActivity) {
        this.activity = previewVideoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Held as a BaseActivity because finish is the only call made on it.
        BaseActivity previewVideoActivity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(previewVideoActivity, "this$0");
        // Runs between the instrumentation enter and exit calls, so the click is recorded as one
        // action.
        previewVideoActivity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
