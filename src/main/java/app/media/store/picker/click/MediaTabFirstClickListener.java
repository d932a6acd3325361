/*
 * Click handler that moves the media picker's view model to tab position 1. The new position is
 * posted only when the current value differs, so repeat clicks on the selected tab cause no update
 * for tabPosition observers.
 */
package app.media.store.picker.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.media.store.picker.business.MediaStoreViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class MediaTabFirstClickListener implements View.OnClickListener {
    public final MediaStoreViewModel viewModel;

    public MediaTabFirstClickListener(MediaStoreViewModel mediaStoreViewModel) {
        this.viewModel = mediaStoreViewModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MediaStoreViewModel mediaStoreViewModel = this.viewModel;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(mediaStoreViewModel, "$mediaStoreViewModel");
        Integer value = mediaStoreViewModel.tabPosition.getValue();
        // A null value, meaning no tab has been set yet, counts as different; postValue delivers
        // the change on the main thread later rather than at once.
        if (value == null || value.intValue() != 1) {
            mediaStoreViewModel.tabPosition.postValue(1);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
