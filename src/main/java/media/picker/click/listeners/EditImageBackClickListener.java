/*
 * Click handler that closes the image-editing screen by popping the back stack of the fragment
 * manager that hosts the fragment, with instrumentation enter and exit calls around the work.
 */
package media.picker.click.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.EditImageFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EditImageBackClickListener implements View.OnClickListener {
  public final EditImageFragment fragment;

  public EditImageBackClickListener(EditImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    Fragment fragment = this.fragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // Uses the parent manager, not the child manager, so the entry that showed this editor is
    // removed and the previous state returns.
    fragment.getParentFragmentManager().popBackStack();
    NBSActionInstrumentation.onClickEventExit();
  }
}
