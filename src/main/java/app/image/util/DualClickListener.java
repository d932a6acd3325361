package app.image.util;

import android.view.View;

import com.welbelix.supermancall.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DualClickListener implements OnClickListener {
  public final Function0<Unit> firstAction;
  public final Function0<Unit> secondAction;

  public DualClickListener(Function0<Unit> firstAction, Function0<Unit> secondAction) {
    this.firstAction = firstAction;
    this.secondAction = secondAction;
  }

  @Override
  public final void onClick(DialogPlus dialog, View view) {
    Function0<Unit> firstAction = this.firstAction;
    Function0<Unit> secondAction = this.secondAction;
    int id = view.getId();
    // The confirm button runs firstAction and the cancel button runs secondAction. A null action is
    // skipped, other ids are ignored, and the dialog itself is never touched.
    if (id != R.id.dialog_confirm) {
      if (id == R.id.dialog_cancel && secondAction != null) {
        secondAction.invoke();
      }
    } else if (firstAction != null) {
      firstAction.invoke();
    }
  }
}
