package media.picker.click.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.EditImageFragment;

public final class EditImageEmptyClickListener implements View.OnClickListener {
  /**
   * Stateless shared instance. A click only produces the instrumentation enter/exit pair and
   * changes no state.
   */
  public static final EditImageEmptyClickListener instance = new EditImageEmptyClickListener();

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    int defaultFlag = EditImageFragment.defaultFlag;
    NBSActionInstrumentation.onClickEventEnter(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
