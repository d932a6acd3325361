/*
 * Closes the route-plan bottom sheet when the view this listener is attached to is tapped, wrapped
 * in the click instrumentation hooks.
 */
package app.chat.routeplan;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im.map.routeplan.RoutePlanBottomSheetDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DismissRoutePlanListener implements View.OnClickListener {

    public final RoutePlanBottomSheetDialog dialog;

    public DismissRoutePlanListener(RoutePlanBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        RoutePlanBottomSheetDialog dialog = this.dialog;
        // Throws if the captured dialog is null, so no dismiss is attempted.
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

}
