package im.chat.page;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.im.sdk.uikit.c2c.chat.SimpleChatActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final SimpleChatActivity activity;

    public CloseClickListener(final SimpleChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
