/*
 * Mutable settings for a permission dialog: title, message, list items, an optional payload, the
 * two button callbacks and a dismiss listener.
 */
package privacy.permission.dialog;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class PermissionDialogConfig<T> {
	@Nullable
	public T payload;
	@Nullable
	public String[] items;
	@Nullable
	public Function0<Unit> negativeAction;
	@Nullable
	public Function0<Unit> positiveAction;
	@Nullable
	public DialogInterface.OnDismissListener onDismissListener;
	@Nullable
	public CharSequence title;
	@Nullable
	public CharSequence message;
	/**
	 * This starts as true, so a dialog built from a fresh config can be cancelled unless a caller
	 * clears it.
	 */
	public boolean cancelable = true;

	public final void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}
}
