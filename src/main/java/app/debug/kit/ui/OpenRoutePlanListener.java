/*
 * Opens RoutePlanActivity from the owning activity on click, with no preconditions; the enter and
 * exit calls bracket the click for the instrumentation agent.
 */
package app.debug.kit.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.features.im.map.routeplan.RoutePlanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenRoutePlanListener implements View.OnClickListener {
    public final UIKitActivity activity;

    public OpenRoutePlanListener(UIKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // No connection or input check runs here, so the activity opens on every click.
        activity.startActivity(new Intent(activity, RoutePlanActivity.class));
        NBSActionInstrumentation.onClickEventExit();
    }
}
