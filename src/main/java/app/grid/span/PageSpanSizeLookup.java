/*
 * Gives each grid position its span count by finding the child adapter keyed by the getHighWord
 * value of its view type and inverting that adapter's span size against a two-span row.
 */
package app.grid.span;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ralsavex.neko.child.ChildAdapter;
import com.ralsavex.neko.parent.ParentAdapter;
import com.ralsavex.neko.parent.ParentFragment;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

public class PageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	public final ParentFragment fragment;

	public PageSpanSizeLookup(ParentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getSpanSize(int position) {
		ParentAdapter adapter = fragment.parentAdapter;
		int type = AppUtils.getHighWord(adapter.getItemViewType(position));
		//当前pageAdapter的位置
		adapter.getInnerPosition(position);
		ChildAdapter pageAdapter = ServiceRegistry.getCollectionHelper().getItem(adapter.childAdapters, type);
		int spanSize = null == pageAdapter ? 1 : pageAdapter.getSpanSize();
		int fullSpan = 2;
		// With fullSpan 2, a spanSize of 1 yields 2 spans and a spanSize of 2 yields 1; a position
		// with no child adapter counts as spanSize 1 and takes 2.
		return fullSpan - spanSize + 1;
	}
}
