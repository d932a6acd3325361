/*
 * Key listener bound to one activity and KitViewManager: on a back key press it looks up that
 * activity's kit views and requires each one to be non-null. It always returns false, so the key
 * event continues to other handlers.
 */
package app.kit.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.ralsavex.zzkit.entry.kitview.AbsZZKitView;

import java.util.Map;
import java.util.Objects;

public final class BackKeyListener implements View.OnKeyListener {
    public final Activity activity;
    public final KitViewManager manager;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        KitViewManager manager = this.manager;
        Activity activity = this.activity;
        // Throws if either captured field is null, before any key handling happens.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Map<String, AbsZZKitView> kitViews = manager.getKitViews(activity);
            if (!kitViews.isEmpty()) {
                for (AbsZZKitView kitView : kitViews.values()) {
                    Objects.requireNonNull(kitView);
                }
            }
        }
        return false;
    }

    public BackKeyListener(KitViewManager kitViewManager, Activity activity) {
        this.manager = kitViewManager;
        this.activity = activity;
    }
}
