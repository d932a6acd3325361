/*
 * Relays a tap on one entry of the "more message types" panel to the panel's item listener,
 * passing that entry's model. Panel and model are fixed per listener.
 */
package app.chat.message.model;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.temp.MoreMsgTypePanel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MoreMsgTypeClickListener implements View.OnClickListener {
    public final MoreMsgTypePanel panel;
    public final MoreMsgTypePanel.MoreMsgItemModel model;

    public MoreMsgTypeClickListener(MoreMsgTypePanel moreMsgTypePanel, MoreMsgTypePanel.MoreMsgItemModel moreMsgItemModel) {
        this.panel = moreMsgTypePanel;
        this.model = moreMsgItemModel;
    }

    @Override
    public final void onClick(View view) {
        MoreMsgTypePanel moreMsgTypePanel = this.panel;
        MoreMsgTypePanel.MoreMsgItemModel moreMsgItemModel = this.model;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(moreMsgTypePanel, "this$0");
        Intrinsics.checkNotNullParameter(moreMsgItemModel, "$model");
        // The panel's listener is looked up at the moment of the click, so it can be set or
        // replaced after the entries are bound. If none is set, the tap is ignored.
        Function1<MoreMsgTypePanel.MoreMsgItemModel, Unit> clickListener = moreMsgTypePanel.getClickListener();
        if (clickListener != null) {
            // The listener receives the exact model instance bound to this entry, so it can
            // identify which message type was chosen.
            clickListener.invoke(moreMsgItemModel);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
