/*
 * LinearLayoutManager whose vertical scrolling is fixed at construction. Passing true makes
 * canScrollVertically return false, so the RecyclerView then ignores vertical drags and flings.
 */
package app.ui.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollLinearLayoutManager extends LinearLayoutManager {

    public final boolean verticalScrollDisabled;

    public NonScrollLinearLayoutManager(Context context, boolean  verticalScrollDisabled) {
        super(context);
        this.verticalScrollDisabled = verticalScrollDisabled;
    }

    @Override
    public boolean canScrollVertically() {
        return !verticalScrollDisabled;
    }
}
