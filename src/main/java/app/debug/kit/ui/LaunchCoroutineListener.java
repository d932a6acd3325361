package app.debug.kit.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.core.welsatix.UIKitActivity$onCreate$4$1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each click starts a separate UIKitActivity$onCreate$4$1 run in the activity's lifecycle scope.
 * Repeated clicks are not deduplicated.
 */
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
        j.a.a0.i.b.e1(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new UIKitActivity$onCreate$4$1(activity, null), 3, null);
        NBSActionInstrumentation.onClickEventExit();
    }
}
