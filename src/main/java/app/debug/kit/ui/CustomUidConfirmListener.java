/*
 * Handles the confirm button of the custom-uid dialog. It parses the typed text as a long and,
 * while the IM connection reports connected, opens ChatActivity with that number as the
 * "chatUserid" extra. Unparsable input or a missing connection only shows a toast. The dialog is
 * dismissed in every case.
 */
package app.debug.kit.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.util3.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.features.im.chat.ChatActivity;
import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CustomUidConfirmListener implements View.OnClickListener {
    public final EditText uidInput;
    public final UIKitActivity activity;
    public final AlertDialog dialog;

    public CustomUidConfirmListener(EditText uidInput, UIKitActivity activity, AlertDialog dialog) {
        this.uidInput = uidInput;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditText uidInput = this.uidInput;
        UIKitActivity activity = this.activity;
        AlertDialog dialog = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // toLongOrNull returns null for empty text, non-digits or values beyond the long range,
        // e.g. "12a" or "99999999999999999999", which leads to the toast branch.
        Long uid = StringsKt.toLongOrNull(uidInput.getText().toString());

        if (uid == null) {
            Toast.makeText(activity, "输入的uid不合法", Toast.LENGTH_SHORT).show();
        } else {
            // Reads the current value of the shared connection state at click time; only a
            // connected state lets the chat open.
            if (ConnectionStatusRepository.connectionState.getValue().connected) {
                Context context = view.getContext();
                Intent intent = new Intent(view.getContext(), ChatActivity.class);
                intent.putExtra("chatUserid", (long) uid);
                context.startActivity(intent);
            } else {
                AppUtils.showToast(activity, "IM未登录");
            }
        }

        // Runs after both branches, so the dialog closes even when the uid was rejected and the
        // user has to reopen it to try again.
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
