/*
 * Sends a chosen quick reply. A tap passes the captured reply model's text to the text view's
 * send-message callback, between the click instrumentation hooks.
 */
package app.chat.quickreply;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im.chat.quickreply.QuickReplyTextView;

import kotlin.jvm.internal.Intrinsics;

public final class QuickReplyClickListener implements View.OnClickListener {

    public final QuickReplyTextView textView;
    public final QuickReplyText model;

    public QuickReplyClickListener(QuickReplyTextView textView, QuickReplyText model) {
        this.textView = textView;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        QuickReplyTextView textView = this.textView;
        QuickReplyText model = this.model;
        Intrinsics.checkNotNullParameter(textView, "this$0");
        Intrinsics.checkNotNullParameter(model, "$model");
        // The callback is fetched from the view at click time, so a callback replaced after
        // construction is still the one used.
        textView.getOnSendTextMsg().invoke(model.getText());
        NBSActionInstrumentation.onClickEventExit();
    }

}
