/*
 * When clicked, opens SelectLocationActivity from the held UIKitActivity. The launch sits between
 * the NBSActionInstrumentation enter and exit calls that bracket the click.
 */
package app.debug.kit.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.features.im.map.selectlocation.SelectLocationActivity;

public final class SelectLocationClickListener implements View.OnClickListener {
    public final UIKitActivity activity;

    public SelectLocationClickListener(UIKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The intent is explicit and carries no extras, so the opened screen receives no starting
        // data from this click.
        this.activity.startActivity(new Intent(this.activity, SelectLocationActivity.class));
        NBSActionInstrumentation.onClickEventExit();
    }
}
