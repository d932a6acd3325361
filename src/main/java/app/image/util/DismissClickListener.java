package app.image.util;

import android.view.View;

import com.welbelix.supermancall.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissClickListener implements OnClickListener {
  public final Function0<Unit> action;

  public DismissClickListener(Function0<Unit> action) {
    this.action = action;
  }

  @Override
  public final void onClick(DialogPlus dialog, View view) {
    Function0<Unit> action = this.action;
    // Only the confirm button reacts: it dismisses the dialog, then runs the action if one is
    // set.
    if (view.getId() == R.id.dialog_confirm) {
      dialog.dismiss();
      if (action != null) {
        action.invoke();
      }
    }
  }
}
