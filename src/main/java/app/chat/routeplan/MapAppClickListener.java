/*
 * Opens a route in an external map app picked in the route-plan sheet. The chosen app's URI
 * builder turns the sheet's target location and address into a view URI. The intent launches only
 * if the package manager finds an activity for it. The sheet closes in either case.
 */
package app.chat.routeplan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.welbelix.supermancall.features.im.map.routeplan.RoutePlanBottomSheetDialog;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MapAppClickListener implements View.OnClickListener {

    public final MapApp mapApp;
    public final RoutePlanBottomSheetDialog dialog;
    public final Context context;

    public MapAppClickListener(MapApp mapApp, RoutePlanBottomSheetDialog dialog, Context context) {
        this.mapApp = mapApp;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        MapApp mapApp = this.mapApp;
        RoutePlanBottomSheetDialog dialog = this.dialog;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(mapApp, "$mapApp");
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // The builder takes the map coordinates and the address text and returns the app-specific
        // URI.
        Function2<LatLng, String, Uri> uriBuilder = mapApp.getUri;
        LatLng location = dialog.location;
        // A sheet without a location or an address throws here, before any intent is built or the
        // sheet dismissed.
        Intrinsics.checkNotNull(location);
        String address = dialog.address;
        Intrinsics.checkNotNull(address);
        Uri uri = uriBuilder.invoke(location, address);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // The DEFAULT category matches the MATCH_DEFAULT_ONLY lookup below, which only finds
        // activities that accept implicit view intents.
        intent.addCategory("android.intent.category.DEFAULT");
        // Only open the route when some installed app can handle it
        ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveActivity != null) {
            // The sheet starts the activity itself, using its own host for the launch.
            dialog.startActivity(intent);
        }
        // Dismissal runs whether or not an app was found, so with no handler the tap simply closes
        // the sheet.
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

}
