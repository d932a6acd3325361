/*
 * Reads a uid and a message from the activity's binding and, when both are usable, launches the
 * UIKitActivity$onCreate$3$1 coroutine with them in the activity's lifecycle scope. Otherwise it
 * shows a toast.
 */
package app.debug.kit.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util3.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.core.welsatix.UIKitActivity$onCreate$3$1;
import com.welbelix.supermancall.databinding.ActivityUikitBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StartUserChatListener implements View.OnClickListener {
    public final ActivityUikitBinding uikitBinding;
    public final UIKitActivity activity;

    public StartUserChatListener(ActivityUikitBinding uikitBinding, UIKitActivity activity) {
        this.uikitBinding = uikitBinding;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivityUikitBinding uikitBinding = this.uikitBinding;
        UIKitActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(uikitBinding, "$uikitBinding");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // toLongOrNull yields null for empty, non-numeric or out-of-range text, so "abc" or ""
        // fail the check below.
        Long uid = StringsKt.toLongOrNull(uikitBinding.uidInput.getText().toString());
        String content = uikitBinding.messageInput.getText().toString();
        // Both a parsed uid and non-empty text are required. For example, uid "42" with an empty
        // message falls through. Any rejected input ends at the same toast, whichever check
        // failed.
        if (uid != null &&  content.length() != 0) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UIKitActivity$onCreate$3$1(activity, content, uid, null));
            // The early return skips the shared tail, so the exit call is repeated here to keep
            // enter and exit paired.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        AppUtils.showToast(activity, "用户未登录");
        NBSActionInstrumentation.onClickEventExit();
    }
}
