/*
 * Opens FaqChatActivity from the owning activity on click, with no preconditions; the enter and
 * exit calls bracket the click for the instrumentation agent.
 */
package app.debug.kit.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.features.im_faq.FaqChatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OpenFaqChatListener implements View.OnClickListener {
    public final UIKitActivity activity;

    public OpenFaqChatListener(UIKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Unlike the contact list and chat listeners, no IM connection check guards this launch.
        activity.startActivity(new Intent(activity, FaqChatActivity.class));
        NBSActionInstrumentation.onClickEventExit();
    }
}
