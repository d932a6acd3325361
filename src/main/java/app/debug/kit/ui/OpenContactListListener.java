/*
 * Opens ContactListActivity on click, but only while the shared IM connection state reports
 * connected. Otherwise it shows a toast and stays on the current screen.
 */
package app.debug.kit.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util3.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.features.im.contact.ContactListActivity;
import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository;

import kotlin.jvm.internal.Intrinsics;

public final class OpenContactListListener implements View.OnClickListener {
    public final UIKitActivity activity;

    public OpenContactListListener(UIKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Each branch calls onClickEventExit itself because the early return skips the tail. Every
        // onClickEventEnter must be matched by exactly one exit, so any new branch needs its own
        // exit call.
        if (ConnectionStatusRepository.connectionState.getValue().connected) {
            activity.startActivity(new Intent(activity, ContactListActivity.class));
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        AppUtils.showToast(activity, "IM未登录");
        NBSActionInstrumentation.onClickEventExit();
    }
}
