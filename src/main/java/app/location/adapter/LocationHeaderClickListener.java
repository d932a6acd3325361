/*
 * Click handler for the location list's header that forwards the click to the adapter's
 * grant-permission callback, between the instrumentation enter and exit calls.
 */
package app.location.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im.map.selectlocation.LocationsAdapter;

public final class LocationHeaderClickListener implements View.OnClickListener {
    public final LocationsAdapter adapter;

    public LocationHeaderClickListener(LocationsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        // The callback is read at click time, so replacing it on the adapter takes effect without
        // a new listener.
        adapter.getOnGrantPermissionClick().invoke();

        NBSActionInstrumentation.onClickEventExit();
    }
}
