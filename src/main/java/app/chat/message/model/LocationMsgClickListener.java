package app.chat.message.model;

import android.view.View;

import app.chat.route.RouteFactory;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards only name, info, lat and lon of the captured content to the location page.
 */
public final class LocationMsgClickListener implements View.OnClickListener {
    public final LocationContent msgContent;

    public LocationMsgClickListener(LocationContent locationContent) {
        this.msgContent = locationContent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LocationContent locationContent = this.msgContent;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(locationContent, "$msgContent");
        // The keys must match what the showLocation page reads. Coordinates pass through
        // unchanged, and the tapped view's context starts the navigation.
        RouteFactory.newRequest().setTradeLine("im").setPageType("showLocation").setAction("jump")
                .putParams("showLocationName", locationContent.name).putParams("showLocationAddress", locationContent.info)
                .putParams("showLocationLat", locationContent.lat).putParams("showLocationLon", locationContent.lon)
                .navigation(view.getContext());
        NBSActionInstrumentation.onClickEventExit();
    }
}
