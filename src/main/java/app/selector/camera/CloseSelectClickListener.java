/*
 * Closes the selection screen on click. The stored activity is null-checked and then finished,
 * with the instrumentation enter and exit hooks around the call.
 */
package app.selector.camera;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.activity.ShowSelectActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CloseSelectClickListener implements View.OnClickListener {

    /**
     * Activity to close; set once in the constructor and never replaced.
     */
    public final ShowSelectActivity activity;

    public CloseSelectClickListener(ShowSelectActivity showSelectActivity) {
        this.activity = showSelectActivity;
    }

    @Override
    public final void onClick(View view) {
        ShowSelectActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
