/*
 * Shared no-op click handler for the directory list: the single static instance only reports enter
 * and exit to the instrumentation.
 */
package media.picker.click.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public final class MediaDirsEmptyClickListener implements View.OnClickListener {
  public static final MediaDirsEmptyClickListener instance = new MediaDirsEmptyClickListener();

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    NBSActionInstrumentation.onClickEventExit();
  }
}
