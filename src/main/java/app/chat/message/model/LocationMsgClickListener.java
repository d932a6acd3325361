/*
 * Opens a location display page for a location message when it is clicked. The name, info,
 * latitude and longitude are read from the captured content on each click and passed as route
 * parameters.
 */
package app.chat.message.model;

import android.view.View;

import com.ralsavex.zzrouter.vo.RouteBus;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import kotlin.jvm.internal.Intrinsics;

public final class LocationMsgClickListener implements View.OnClickListener {
    public final LocationContent msgContent;

    public LocationMsgClickListener(LocationContent locationContent) {
        this.msgContent = locationContent;
    }

    @Override
    public final void onClick(View view) {
        LocationContent locationContent = this.msgContent;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(locationContent, "$msgContent");
        // The route is fixed to the im trade line, the showLocation page and the jump action. The
        // info value is sent under the address key. Navigation uses the clicked view's context, so
        // the view must be attached to a context.
        new RouteBus().setTradeLine("im").setPageType("showLocation").setAction("jump")
                .putParams("showLocationName", locationContent.getName()).putParams("showLocationAddress", locationContent.getInfo())
                .putParams("showLocationLat", locationContent.getLat()).putParams("showLocationLon", locationContent.getLon())
                .navigation(view.getContext());
        NBSActionInstrumentation.onClickEventExit();
    }
}
