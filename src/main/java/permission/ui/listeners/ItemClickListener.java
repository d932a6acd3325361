/*
 * Turns a click on a permission item into a call of the supplied Kotlin function, passing the view
 * holder's layout position, with NBS click instrumentation around the call.
 */
package permission.ui.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.privacy.permission.page.PermissionItemViewHolder;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {

    public final Function1 onItemClick;
    public final PermissionItemViewHolder viewHolder;

    public ItemClickListener(Function1 onItemClick, PermissionItemViewHolder viewHolder) {
        this.onItemClick = onItemClick;
        this.viewHolder = viewHolder;
    }

    /**
     * The position is read when the click happens, not when the view is bound, so it reflects
     * where the holder sits in the latest layout.
     */
    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // 回调当前条目的位置
        this.onItemClick.invoke(this.viewHolder.getLayoutPosition());
        NBSActionInstrumentation.onClickEventExit();
    }
}
