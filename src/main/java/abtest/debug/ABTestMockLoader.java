/*
 * Rx mapping step that swaps the incoming Boolean for the saved mock item list. It loads the
 * stored ABTestMockVo, sets the fragment's mockEnabled as a side effect, and returns the saved
 * items. This side effect must run before ABTestListUpdater reads the flag.
 */
package abtest.debug;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.base.abtest.ABTestDebugFragment;
import com.ralsavex.base.abtest.ABTestItem;
import com.ralsavex.base.abtest.ABTestMockVo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

@NBSInstrumented
public class ABTestMockLoader implements Func1 {
    public final ABTestDebugFragment fragment;

    public ABTestMockLoader(ABTestDebugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call(Object o) {
        NBSRunnableInstrumentation.preRunMethod(this);
        Boolean onlineFirstSuccess = (Boolean) o;
        NBSRunnableInstrumentation.preRunMethod(this);
        ABTestMockVo mockVo = ABTestDebugFragment.loadMockVo();
        List<ABTestItem> items = null;
        if (mockVo != null) {
            items = mockVo.getItemList();
        }
        // The flag is true only when a saved value exists and is enabled, so a missing save turns
        // mocking off.
        fragment.mockEnabled = mockVo != null && mockVo.isEnabled();
        // An empty list replaces a missing save or a null item list, so the steps after this one
        // always get a non-null list.
        List<ABTestItem> result = (items == null ? new ArrayList<ABTestItem>() : items);
        NBSRunnableInstrumentation.sufRunMethod(this);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return result;
    }
}
