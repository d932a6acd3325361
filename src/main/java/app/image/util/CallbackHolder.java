/*
 * Adapts a Kotlin no-argument function to a DialogPlus dismiss listener, running that function
 * each time the dialog reports being dismissed.
 */
package app.image.util;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackHolder implements OnDismissListener {
  public final Function0<Unit> action;

  public CallbackHolder(Function0<Unit> action) {
    this.action = action;
  }

  @Override
  public void onDismiss(DialogPlus dialog) {
    action.invoke();
  }
}
