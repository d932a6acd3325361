/*
 * On click, starts the UIKitActivity$onCreate$4$1 coroutine in the activity's lifecycle scope, so
 * this class only wires the click to that work.
 */
package app.debug.kit.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.core.welsatix.UIKitActivity$onCreate$4$1;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchCoroutineListener implements View.OnClickListener {
    public final UIKitActivity activity;

    public LaunchCoroutineListener(UIKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UIKitActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The lifecycle scope cancels the coroutine when the activity is destroyed.
        // CoroutineStart.DEFAULT schedules it at once on the scope's dispatcher, so onClick
        // returns without waiting for it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UIKitActivity$onCreate$4$1(activity, null));
        NBSActionInstrumentation.onClickEventExit();
    }
}
