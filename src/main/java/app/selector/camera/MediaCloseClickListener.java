/*
 * Closes the media playback screen on click. The stored activity is null-checked and then finished
 * between the instrumentation enter and exit hooks.
 */
package app.selector.camera;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.activity.MediaPlayActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MediaCloseClickListener implements View.OnClickListener {

    /**
     * Activity to finish; set once in the constructor and never replaced.
     */
    public final MediaPlayActivity activity;

    public MediaCloseClickListener(MediaPlayActivity mediaPlayActivity) {
        this.activity = mediaPlayActivity;
    }

    @Override
    public final void onClick(View view) {
        MediaPlayActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
