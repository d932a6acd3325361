/*
 * Passes placeholder layout state changes to the placeholder's action handler, each as a fixed
 * item. Loading sends EmptyItem, error sends HeaderItem, and success sends FooterItem. A null
 * state or any other state sends nothing.
 */
package app.ui.adapter.view;

import app.placeholder.PlaceHolderStateListener;
import com.ralsavex.architectrue.adapter.view.Placeholder;
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderStateListener implements PlaceHolderStateListener {
    public final Placeholder placeholder;

    public PlaceholderStateListener(Placeholder placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public final void onStateChanged(IPlaceHolderLayout.State state) {
        // The assignment shows that Placeholder is an ItemDelegate, which is where the action
        // handler comes from.
        ItemDelegate worker = placeholder;
        // This throws if the stored placeholder is null, before the state is looked at.
        Intrinsics.checkNotNullParameter(worker, "this$0");

        // Switching on a null enum would throw, so a null state returns early instead.
        if (state == null) {
            return;
        }

        switch (state) {
            case LOADING:
                worker.getActionHandler().handle(EmptyItem.INSTANCE);
                break;
            case ERROR:
                worker.getActionHandler().handle(HeaderItem.INSTANCE);
                break;
            case SUCCESS:
                worker.getActionHandler().handle(FooterItem.INSTANCE);
                break;
            default:
                break;
        }
    }
}
