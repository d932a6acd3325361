/*
 * Handles dialog events for one test item and writes the result back to storage. Code 1 clears the
 * item's mock value and its candidates. Code 2 clears the mock value and adds a null candidate. In
 * both cases the list is redrawn and the fragment's enabled flag and whole item list are saved as
 * a new ABTestMockVo. A null event, any other code, or data that is not a MockValue is ignored,
 * and nothing is saved.
 */
package abtest.debug;

import com.ralsavex.base.abtest.ABTestDebugFragment;
import com.ralsavex.base.abtest.ABTestItem;
import com.ralsavex.base.abtest.ABTestMockVo;

import dialog.view.DialogEventListener;
import h.d0.v.dialog.model.DialogEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ABTestMockHandler extends DialogEventListener {
    public final ABTestDebugFragment fragment;
    public final ABTestItem item;

    public ABTestMockHandler(ABTestDebugFragment fragment, ABTestItem item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onEvent(DialogEvent event) {
        if (event == null) {
            return;
        }
        int code = event.code;
        if (code != 1 && code != 2) {
            return;
        }

        Object data = event.data;
        if (!(data instanceof MockValue)) {
            return;
        }

        MockValue value = (MockValue) data;
        if (code == 1) {
            Objects.requireNonNull(value);
            item.mockValue = null;
            item.candidate = null;
        } else if (code == 2) {
            Objects.requireNonNull(value);
            item.mockValue = null;
            // The candidates are copied into a new list instead of changed in place. For example,
            // ["a"] becomes ["a", null], and a null list becomes [null].
            List<String> candidates = new ArrayList<>();
            if (item.candidate != null) {
                candidates.addAll(item.candidate);
            }
            candidates.add(null);
            item.candidate = candidates;
        }
        fragment.adapter.notifyDataSetChanged();

        // A new value object is built from the fragment's current state on every accepted event,
        // so the saved data always holds the complete item list.
        ABTestMockVo mockVo = new ABTestMockVo();
        mockVo.setEnabled(fragment.mockEnabled);
        mockVo.setItemList(fragment.items);
        Objects.requireNonNull(ABTestDataStore.SingletonHolder.INSTANCE);
        ABTestDebugFragment.saveMockVo(mockVo);
    }
}
