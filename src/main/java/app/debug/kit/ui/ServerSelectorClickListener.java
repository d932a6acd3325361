/*
 * Applies the choice made in the IM server selector dialog. The checked radio button decides what
 * is written to the ImServerPrefs preferences under "selected_server", plus "custom_host" and
 * "custom_port" for the custom option. A valid choice closes the dialog. If the target differs
 * from the server in use, the user is logged out, a tip dialog is shown and the app restart runs
 * in a new main-thread coroutine. Values captured at construction are the baseline for deciding
 * whether a relogin is needed.
 */
package app.debug.kit.ui;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util3.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.R;
import com.welbelix.supermancall.core.welsatix.RestartAppKt;
import com.welbelix.supermancall.core.user.UserManager;
import com.welbelix.supermancall.databinding.DialogImServerSelectorBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.text.StringsKt;

public final class ServerSelectorClickListener implements View.OnClickListener {
    public final ImServerPrefs owner;
    public final DialogImServerSelectorBinding binding;
    /**
     * Server key in use when the dialog opened; it is compared with "test" and "online" to decide
     * whether a relogin is needed.
     */
    public final String currentServer;
    /**
     * Host and port saved when the dialog opened; they are compared with the new custom values,
     * and are not rewritten here.
     */
    public final String initialHost;
    public final int initialPort;
    public final AlertDialog dialog;

    public ServerSelectorClickListener(ImServerPrefs owner, DialogImServerSelectorBinding binding, String currentServer, String initialHost, int initialPort, AlertDialog dialog) {
        this.owner = owner;
        this.binding = binding;
        this.currentServer = currentServer;
        this.initialHost = initialHost;
        this.initialPort = initialPort;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ImServerPrefs owner = this.owner;
        DialogImServerSelectorBinding binding = this.binding;
        String currentServer = this.currentServer;
        String initialHost = this.initialHost;
        int initialPort = this.initialPort;
        final AlertDialog dialog = this.dialog;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$binding");
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        SharedPreferences.Editor editor = owner.getPrefs().edit();
        int checkedId = binding.serverGroup.getCheckedRadioButtonId();
        // needRelogin triggers logout and restart. needToast only decides whether the dialog is
        // dismissed.
        boolean needRelogin = false;
        boolean needToast = false;
        switch (checkedId) {
            case R.id.radioButtonCustom:
                String host = binding.hostInput.getText().toString();
                Integer port = StringsKt.toIntOrNull(binding.portInput.getText().toString());

                // An empty host returns before editor.apply(), so nothing is written, no relogin
                // happens and the dialog stays open.
                if (host.length() == 0) {
                    AppUtils.showTipDialog("请填写域名或ip", null, 1);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // A bad port breaks with needToast still false: an empty edit is applied and the
                // dialog stays open. Only ports from 1 to 65535 pass; 0 or 70000 are rejected.
                if (port == null || port < 1 || port > 65535) {
                    AppUtils.showTipDialog("请填写合法端口", null, 1);
                    break;
                }

                editor.putString("selected_server", "custom");
                editor.putString("custom_host", host);
                editor.putInt("custom_port", port);
                needToast = true;

                // Either change counts. For example, the same host with the port going from 8080
                // to 8081 gives true, while identical host and port give false even if the
                // previous key was "test".
                needRelogin = !Intrinsics.areEqual(initialHost, host) || initialPort != port;
                break;
            case R.id.radioButtonTest:
                editor.putString("selected_server", "test");
                needToast = true;
                // Test and online trigger a relogin only when the previous key differs, e.g.
                // "online" reselected while on "online" gives false.
                needRelogin = !Intrinsics.areEqual(currentServer, "test");
                break;
            case R.id.radioButtonOnline:
                editor.putString("selected_server", "online");
                needToast = true;
                needRelogin = !Intrinsics.areEqual(currentServer, "online");
                break;
        }

        // If no radio button is checked, getCheckedRadioButtonId returns -1 and no case matches.
        // An empty edit is then applied and neither the dismiss nor the relogin runs.
        editor.apply();
        if (needToast) {
            dialog.dismiss();
        }

        if (needRelogin) {
            UserManager.INSTANCE.logout();
            AppUtils.showTipDialog("环境切换中...", null, 1);
            // MainScope is a new scope on the main dispatcher, independent of any activity
            // lifecycle, so the restart continues after the dialog closes. The dialog is passed to
            // restartApp for its context.
            BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RestartAppKt.restartApp(dialog, continuation));
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
