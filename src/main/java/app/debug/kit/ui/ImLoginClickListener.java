/*
 * Handles the confirm click of a login dialog by reading the password and account fields. If the
 * password parses as an int and the account is non-empty, it launches a coroutine on the
 * activity's lifecycle scope with the team id, target id, account and password. Otherwise it shows
 * a toast. The dialog is dismissed in both cases.
 */
package app.debug.kit.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import app.util3.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.core.welsatix.UIKitActivity;
import com.welbelix.supermancall.core.welsatix.UIKitActivity$onCreate$3$1$1$1;
import com.welbelix.supermancall.databinding.ImLoginDialogBinding;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ImLoginClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ImLoginDialogBinding inputBinding;
    /**
     * May be null. It is forwarded to the coroutine as is.
     */
    public final Long targetId;
    public final String teamId;
    public final UIKitActivity activity;

    public ImLoginClickListener(ImLoginDialogBinding inputBinding, UIKitActivity activity, AlertDialog dialog, String teamId, Long targetId) {
        this.inputBinding = inputBinding;
        this.activity = activity;
        this.dialog = dialog;
        this.teamId = teamId;
        this.targetId = targetId;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // toIntOrNull yields null for an empty field, for non-digit text such as "12a", and for
        // values outside int range such as "99999999999". Any of these sends the click to the
        // toast branch.
        Integer password = StringsKt.toIntOrNull(this.inputBinding.passwordInput.getText().toString());
        String account = this.inputBinding.accountInput.getText().toString();
        if (password != null && account.length() != 0) {
            // The coroutine belongs to the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed. The dialog is dismissed right after launch, without waiting
            // for the coroutine to finish.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UIKitActivity$onCreate$3$1$1$1(this.activity, this.teamId, this.targetId, account, password, null));
        } else {
            AppUtils.showToast(this.activity, "不合法");
        }
        this.dialog.dismiss();
        // Every path reaches this exit call, so each onClickEventEnter is balanced.
        NBSActionInstrumentation.onClickEventExit();
    }
}
