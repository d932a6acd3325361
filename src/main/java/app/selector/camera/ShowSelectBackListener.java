/*
 * Closes the selection screen by calling finish on the held ShowSelectActivity, between the same
 * instrumentation enter and exit calls the other click listeners use; ShowSelectInitCallback
 * attaches it to the confirm button.
 */
package app.selector.camera;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.activity.ShowSelectActivity;

import kotlin.jvm.internal.Intrinsics;

// 点击后关闭选择页面
public final class ShowSelectBackListener implements View.OnClickListener {
    public final ShowSelectActivity activity;
    public ShowSelectBackListener(ShowSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ShowSelectActivity showSelectActivity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        // A null activity fails this check before finish is reached.
        Intrinsics.checkNotNullParameter(showSelectActivity, "this$0");
        showSelectActivity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
