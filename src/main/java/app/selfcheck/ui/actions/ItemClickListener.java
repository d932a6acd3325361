/*
 * Forwards a click on a self-check list row to the adapter's go-setting listener, passing the row
 * item's index, with the network instrumentation enter and exit calls around it.
 */
package app.selfcheck.ui.actions;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.selfcheck.SelfCheckAdapterItemBean;
import com.welbelix.supermancall.features.selfcheck.SelfCheckListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final SelfCheckListAdapter adapter;
    /**
     * adapter and item are fixed at construction, so each row needs its own listener bound to its
     * own item.
     */
    public final SelfCheckAdapterItemBean item;

    public ItemClickListener(SelfCheckListAdapter selfCheckListAdapter, SelfCheckAdapterItemBean selfCheckAdapterItemBean) {
        this.adapter = selfCheckListAdapter;
        this.item = selfCheckAdapterItemBean;
    }

    @Override
    public final void onClick(View view) {
        SelfCheckListAdapter selfCheckListAdapter = this.adapter;
        SelfCheckAdapterItemBean selfCheckAdapterItemBean = this.item;
        // The enter and exit calls bracket the handler. If onIndexSelected throws, the exit call is
        // never reached.
        NBSActionInstrumentation.onClickEventEnter(view);
        // These null checks run after onClickEventEnter, so a null field fails with the enter
        // recorded and no exit.
        Intrinsics.checkNotNullParameter(selfCheckListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(selfCheckAdapterItemBean, "$item");
        selfCheckListAdapter.getGoSettingListener().onIndexSelected(selfCheckAdapterItemBean.getIndex());
        NBSActionInstrumentation.onClickEventExit();
    }
}
