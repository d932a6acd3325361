package app.selfcheck.ui.actions;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.selfcheck.SelfCheckAdapterItemBean;
import com.welbelix.supermancall.features.selfcheck.SelfCheckListAdapter;

import m.k.b.Intrinsics;

/**
 * Sends a tap on a self-check row to the adapter's goSetting listener. It passes the item's own
 * index, not its position in the adapter.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final SelfCheckListAdapter adapter;
    public final SelfCheckAdapterItemBean item;

    public ItemClickListener(SelfCheckListAdapter selfCheckListAdapter, SelfCheckAdapterItemBean selfCheckAdapterItemBean) {
        this.adapter = selfCheckListAdapter;
        this.item = selfCheckAdapterItemBean;
    }

    @Override
    public final void onClick(View view) {
        SelfCheckListAdapter selfCheckListAdapter = this.adapter;
        SelfCheckAdapterItemBean selfCheckAdapterItemBean = this.item;
        // The enter and exit calls bracket the handler. If onGoSetting throws, the exit call is
        // never reached.
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.g(selfCheckListAdapter, "this$0");
        Intrinsics.g(selfCheckAdapterItemBean, "$item");
        selfCheckListAdapter.goSettingListener.onGoSetting(selfCheckAdapterItemBean.getIndex());
        NBSActionInstrumentation.onClickEventExit();
    }
}
