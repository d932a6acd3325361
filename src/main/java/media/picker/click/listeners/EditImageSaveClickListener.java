/*
 * Click handler for the image editor's save action. It behaves like the rotate handler, but the
 * coroutine runs saveImageAndClose. While isLoading is true it only shows a retry-later toast.
 * Otherwise it sets the fragment busy and launches the suspending save on the main dispatcher, in
 * the view lifecycle scope.
 */
package media.picker.click.listeners;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.mediapicker.fragment.EditImageFragment;

import app.util3.AppUtils;
import app.toast.ToastStyle;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class EditImageSaveClickListener implements View.OnClickListener {
  public final EditImageFragment fragment;

  public EditImageSaveClickListener(EditImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    EditImageFragment fragment = this.fragment;
    NBSActionInstrumentation.onClickEventEnter(view);
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // A save is refused while the image is still loading, so saveImageAndClose only runs on a
    // loaded image.
    if (fragment.isLoading) {
      AppUtils.makeToastWithType("图片加载中，请稍后再试", ToastStyle.DEFAULT).show();
    } else {
      fragment.setOnBusy(true);
      LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
      Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
      // The coroutine is tied to the view lifecycle scope, so it is cancelled if the fragment's
      // view is destroyed before the save finishes.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), Dispatchers.getMain(), CoroutineStart.DEFAULT,
          (scope, continuation) -> fragment.saveImageAndClose(continuation));
    }
    NBSActionInstrumentation.onClickEventExit();
  }
}
