/*
 * Opens the "advanced functions" dialog from the debug screen, which offers two actions. The first
 * counts the items whose current value differs from their default and shows that count in a toast.
 * The second saves an empty mock object over the stored one and then reloads the fragment. The NBS
 * enter and exit calls surround the whole click.
 */
package abtest.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.abtest.ABTestDebugFragment;
import com.ralsavex.base.abtest.ABTestItem;
import com.ralsavex.base.abtest.ABTestMockVo;

import java.util.Objects;

@NBSInstrumented
public class DebugMenuClickListener implements View.OnClickListener {
    public final ABTestDebugFragment fragment;

    public DebugMenuClickListener(ABTestDebugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The dialog uses the context of the clicked view. The position that comes back matches
        // the order of the two option strings, so 0 is the search and 1 is the reset.
        new AlertDialog.Builder(v.getContext())
                .setTitle("高级功能")
                .setItems(new String[]{"自动查找待下线的ABTest", "重置所有自定义Mock值"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int position) {
                        switch (position) {
                            case 0:
                                // 自动查找待下线的ABTest
                                ABTestDebugFragment.ABTestAdapter adapter = fragment.adapter;
                                // With no adapter or no item list, the search stops here and shows
                                // no toast.
                                if (adapter == null || adapter.items == null) {
                                    break;
                                }
                                int count = 0;
                                for (ABTestItem item : fragment.adapter.items) {
                                    // Null items, null values, and values equal to their default
                                    // are not counted. With values "b", "a", null against a
                                    // default of "a" each, the count is 1.
                                    if (item == null
                                            || item.value == null
                                            || item.value.equals(item.defaultValue)) {
                                        continue;
                                    }
                                    count++;
                                }
                                // The toast is tied to the fragment's activity and shows the count
                                // from the loop above.
                                Toast.makeText(
                                        fragment.getActivity(),
                                        "合计有 " + count + " 个不同配置，请 logcat 过滤 ABTestDebug 查看详情",
                                        Toast.LENGTH_LONG).show();
                                break;
                            case 1:
                                // 重置所有自定义Mock值
                                ABTestMockVo mockVo = new ABTestMockVo();
                                Objects.requireNonNull(ABTestDataStore.SingletonHolder.INSTANCE);
                                ABTestDebugFragment.saveMockVo(mockVo);
                                // The reload comes after the save, so data loaded from storage at
                                // this point sees the reset value.
                                fragment.loadData();
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
