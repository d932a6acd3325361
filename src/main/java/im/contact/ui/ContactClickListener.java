package im.contact.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.c2c.chat.SimpleChatActivity;
import com.ralsavex.im.sdk.uikit.c2c.contact.data.Contact;
import com.ralsavex.zzrouter.vo.RouteBus;

import app.util3.AppUtils;

import app.router.dispatch.RouteResolver;

public final class ContactClickListener implements View.OnClickListener {
    public final Contact contact;

    public ContactClickListener(final Contact contact) {
        this.contact = contact;
    }

    @Override
    public final void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        RouteBus bus = new RouteBus().setTradeLine("im").setPageType("chat").setAction("jump")
                .putParams("chatUserid", contact.getUid());
        // Without a registered route, open the built-in chat page directly
        if (RouteResolver.findRoute(bus) != null) {
            bus.navigation(v.getContext());
        } else {
            Context context = v.getContext();
            Intent intent = new Intent(v.getContext(), SimpleChatActivity.class);
            intent.putExtra("chatUserid", contact.getUid());
            context.startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
