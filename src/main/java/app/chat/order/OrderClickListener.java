/*
 * Handles a tap on a home-pickup order card by opening the order's jump URL as an in-app route.
 * The order data and the view holder are captured at construction and read on each click. The
 * click instrumentation enter and exit hooks wrap the handler.
 */
package app.chat.order;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im.chat.order.HomePickupOrderInfo;
import com.welbelix.supermancall.features.im.chat.order.HomePickupOrderInfoView;

import app.util3.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class OrderClickListener implements View.OnClickListener {

    public final HomePickupOrderInfo data;
    public final HomePickupOrderInfoView.OrderInfoViewHolder viewHolder;

    public OrderClickListener(HomePickupOrderInfo data, HomePickupOrderInfoView.OrderInfoViewHolder viewHolder) {
        this.data = data;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        HomePickupOrderInfo data = this.data;
        HomePickupOrderInfoView.OrderInfoViewHolder viewHolder = this.viewHolder;
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(viewHolder, "this$0");
        String jumpUrl = data.getJumpUrl();
        // A null jump URL makes the tap do nothing apart from the instrumentation hooks.
        if (jumpUrl != null) {
            // The route is started with the context of the binding's root view, so it opens from
            // whatever screen hosts the card.
            AppUtils.parseRouteString(jumpUrl).navigation(viewHolder.getBinding().getRoot().getContext());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
