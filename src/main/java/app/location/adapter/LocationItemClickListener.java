/*
 * Click handler for a location row: it maps the row's layout position to an item in the adapter's
 * current state and passes that item to the adapter's selection callback. Clicks with no position,
 * no state, no item list or no matching item do nothing.
 */
package app.location.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im.map.selectlocation.LocationsAdapter;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LocationItemClickListener implements View.OnClickListener {
    public final LocationsAdapter.LocationsViewHolder viewHolder;
    public final LocationsAdapter adapter;

    public LocationItemClickListener(LocationsAdapter.LocationsViewHolder viewHolder, LocationsAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        // -1 means the holder currently has no layout position
        int position = viewHolder.getLayoutPosition();
        if (position != -1) {
            // State is read at click time, so the lookup uses the current list even if it changed
            // after the row was bound.
            LocationListModel data = adapter.getState();
            if (data != null) {
                List<LocationInfo> locations = data.getItems();
                if (locations != null) {
                    // header rows come before the locations in the list
                    LocationInfo item = CollectionsKt.getOrNull(locations, position - adapter.permissionItemCount());
                    if (item != null) {
                        adapter.getOnSelectLocation().invoke(item);
                    }
                }
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
