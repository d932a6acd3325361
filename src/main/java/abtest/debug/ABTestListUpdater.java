/*
 * Rx action that receives the loaded and sorted item list and shows it in the debug fragment. It
 * replaces the contents of the fragment's item list, refreshes the adapter, and syncs the enable
 * checkbox with the fragment's mock flag.
 */
package abtest.debug;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.base.abtest.ABTestDebugFragment;
import com.ralsavex.base.abtest.ABTestItem;

import java.util.List;

import rx.functions.Action1;

@NBSInstrumented
public class ABTestListUpdater implements Action1 {

    public final ABTestDebugFragment fragment;

    public ABTestListUpdater(ABTestDebugFragment fragment) {
        this.fragment = fragment;
    }

    public void call(Object o) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The cast is unchecked, so the emitted value must be a List of ABTestItem.
        List<ABTestItem> result = (List<ABTestItem>) o;
        NBSRunnableInstrumentation.preRunMethod(this);
        // The adapter is refreshed only after clear and addAll have both run, so it never draws a
        // half-filled list.
        fragment.items.clear();
        fragment.items.addAll(result);
        fragment.adapter.notifyDataSetChanged();

        // ABTestMockLoader.call writes mockEnabled, so the checkbox shows the flag from the last
        // load.
        fragment.enableCheckBox.setChecked(fragment.mockEnabled);
        NBSRunnableInstrumentation.sufRunMethod(this);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
