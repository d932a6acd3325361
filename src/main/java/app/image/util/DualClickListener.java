package app.image.util;

import android.view.View;

import com.welbelix.supermancall.R;

import h.u.a.a;
import h.u.a.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DualClickListener implements h_2 {
  public final Function0<Unit> firstAction;
  public final Function0<Unit> secondAction;

  public DualClickListener(Function0<Unit> firstAction, Function0<Unit> secondAction) {
    this.firstAction = firstAction;
    this.secondAction = secondAction;
  }

  @Override
  public final void a(a dialog, View view) {
    Function0<Unit> firstAction = this.firstAction;
    Function0<Unit> secondAction = this.secondAction;
    int id = view.getId();
    // The left button runs firstAction and the right button runs secondAction. A null action is
    // skipped, other ids are ignored, and the dialog itself is never touched.
    if (id != R.id.dialog_btn_left) {
      if (id == R.id.dialog_btn_right && secondAction != null) {
        secondAction.invoke();
      }
    } else if (firstAction != null) {
      firstAction.invoke();
    }
  }
}
