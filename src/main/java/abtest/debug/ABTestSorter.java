/*
 * Rx mapping step that sorts the incoming item list in place by key and passes the same list on.
 * Its constructor ignores the fragment.
 */
package abtest.debug;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.base.abtest.ABTestDebugFragment;
import com.ralsavex.base.abtest.ABTestItem;

import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

@NBSInstrumented
public class ABTestSorter implements Func1 {

    public ABTestSorter(ABTestDebugFragment fragment) {
    }

    @Override
    public Object call(Object o) {
        NBSRunnableInstrumentation.preRunMethod(this);
        List<ABTestItem> items = (List<ABTestItem>) o;
        NBSRunnableInstrumentation.preRunMethod(this);
        // Collections.sort is stable, so items whose keys compare equal keep their order. This
        // includes items with null keys, which compare equal to everything.
        Collections.sort(items, new ABTestKeyComparator(this));
        NBSRunnableInstrumentation.sufRunMethod(this);
        NBSRunnableInstrumentation.sufRunMethod(this);
        return items;
    }

}
