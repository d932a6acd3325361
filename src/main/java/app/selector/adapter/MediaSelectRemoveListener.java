/*
 * Removes the chosen item from one slot of the selection strip when its remove button is tapped.
 * The slot index is checked against the size of the item list in SelectionState.selectBean, and
 * the ItemBean at that index gives an id. The first SelectResultBean in
 * SelectionState.selectResults with that id is removed, and then only the strip view is refreshed,
 * not the grid.
 */
package app.selector.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.bean.ItemBean;
import com.ralsavex.module.selector.bean.SelectBean;
import com.ralsavex.module.selector.bean.SelectResultBean;

import app.selector.media.SelectionState;
import app.selector.ui.Refreshable;

import java.util.Iterator;
import java.util.List;

// 选择栏【item】移除按钮监听器
public final class MediaSelectRemoveListener implements View.OnClickListener {
    public final int position;
    public MediaSelectRemoveListener(int position) {
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        NBSActionInstrumentation.onClickEventEnter(view);
        // Negative positions and positions at or past the item count do nothing; a missing
        // selectBean or item list counts as zero items, so every position is then skipped.
        if (position >= 0) {
            SelectBean selectBean = SelectionState.selectBean;
            List<ItemBean> itemList;
            int size;
            if (selectBean != null && (itemList = selectBean.getData()) != null) {
                size = itemList.size();
            } else {
                size = 0;
            }
            if (position < size) {
                SelectBean selectBean2 = SelectionState.selectBean;
                List<ItemBean> itemList2;
                ItemBean itemBean = (selectBean2 == null || (itemList2 = selectBean2.getData()) == null) ? null : itemList2.get(position);
                List<SelectResultBean> list = SelectionState.selectResults;
                // A null selectResults gives a null iterator, which ends the loop before any
                // element is read.
                Iterator iterator = list != null ? list.iterator() : null;
                boolean matchesItem = false;
                while (true) {
                    if(iterator ==null) {
                        break;
                    }
                    if (!iterator.hasNext()) break;
                    int id = ((SelectResultBean) iterator.next()).getId();
                    // A null ItemBean never matches, so in that case the loop walks every result
                    // without removing any.
                    matchesItem = itemBean == null || id != itemBean.getId() ? false : true;
                    if (matchesItem) {
                        // Removing through the iterator keeps the walk valid; the loop stops at
                        // the first match, so if two results carry the slot's id only the first
                        // one is removed.
                        iterator.remove();
                        // The strip is refreshed only after a removal; when no result matches,
                        // nothing is redrawn.
                        Refreshable selectAdapter = SelectionState.selectAdapter;
                        if (selectAdapter != null) {
                            selectAdapter.refresh();
                            break;
                        }
                        break;
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
