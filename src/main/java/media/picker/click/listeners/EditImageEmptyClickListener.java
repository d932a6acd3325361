/*
 * Shared no-op click handler: the single static instance only reports enter and exit to the
 * instrumentation, so a click does nothing else.
 */
package media.picker.click.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public final class EditImageEmptyClickListener implements View.OnClickListener {
  public static final EditImageEmptyClickListener instance = new EditImageEmptyClickListener();

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
