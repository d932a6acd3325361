package app.image.util;

import android.view.View;

import com.welbelix.supermancall.R;

import h.u.a.a;
import h.u.a.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissClickListener implements h_2 {
  public final Function0<Unit> action;

  public DismissClickListener(Function0<Unit> action) {
    this.action = action;
  }

  @Override
  public final void a(a dialog, View view) {
    Function0<Unit> function0 = this.action;
    // Only the right button reacts: it calls b() on the dialog, then runs the action if one is
    // set.
    if (view.getId() == R.id.dialog_btn_right) {
      dialog.b();
      if (function0 != null) {
        function0.invoke();
      }
    }
  }
}
