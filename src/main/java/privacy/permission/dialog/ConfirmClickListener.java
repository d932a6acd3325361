/*
 * Handles the confirm button of a multi-permission dialog. It commits the dialog's switch states,
 * invokes the positive action when one is set, and then dismisses the dialog, with click
 * instrumentation calls around the whole sequence.
 */
package privacy.permission.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.privacy.permission.common.MultiPermissionRequestDialog;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmClickListener implements View.OnClickListener {
	public final MultiPermissionRequestDialog dialog;

	public ConfirmClickListener(MultiPermissionRequestDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		MultiPermissionRequestDialog dialog = this.dialog;
		NBSActionInstrumentation.onClickEventEnter(view);
		// Anything thrown by commitSwitchStates or the positive action is only printed, so the dialog
		// below is still dismissed.
		try {
			dialog.commitSwitchStates();
			Function0<Unit> positiveAction = dialog.getDialogParam().positiveAction;
			if (positiveAction != null) {
				positiveAction.invoke();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// If getDialogParam returns null, the click fails here and the dialog is not dismissed.
		// Otherwise the dismiss is allowed even after state has been saved.
		Objects.requireNonNull(dialog.getDialogParam());
		dialog.dismissAllowingStateLoss();
		NBSActionInstrumentation.onClickEventExit();
	}
}
