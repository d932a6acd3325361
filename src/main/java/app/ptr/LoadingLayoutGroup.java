/*
 * Applies each label or drawable change to every LoadingLayout in the set, so several loading
 * headers stay in step through one setter.
 */
package app.ptr;

import android.graphics.drawable.Drawable;

import com.ralsavex.uilib.pulltorefresh.LoadingLayout;

import java.util.HashSet;

public class LoadingLayoutGroup implements LoadingLabelSetter {
    /**
     * A HashSet, so adding a layout twice keeps one entry and update order is unspecified; an
     * empty set makes every setter a no-op.
     */
    public final HashSet<LoadingLayout> layouts = new HashSet<>();

    @Override
    public void setLastUpdatedLabel(CharSequence charSequence) {
        for (LoadingLayout layout : layouts) {
            layout.setLastUpdatedLabel(charSequence);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : layouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence charSequence) {
        for (LoadingLayout layout : layouts) {
            layout.setPullLabel(charSequence);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence charSequence) {
        for (LoadingLayout layout : layouts) {
            layout.setRefreshingLabel(charSequence);
        }
    }
}
