/*
 * When a row of the fragment's list is attached to the window, finds the child adapter that owns
 * that row and tells it which inner page is now showing; detaching does nothing.
 */
package app.grid.span;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.neko.child.ChildAdapter;
import com.ralsavex.neko.parent.ParentAdapter;
import com.ralsavex.neko.parent.ParentFragment;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

public class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
	public final ParentFragment fragment;

	public ChildAttachListener(ParentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChildViewAttachedToWindow(View view) {
		int position = fragment.recyclerView.getChildAdapterPosition(view);
		// The getHighWord value of the row's view type is the key that picks the child adapter out
		// of the parent adapter's collection.
		int childAdapterType = AppUtils.getHighWord(fragment.recyclerView.getAdapter().getItemViewType(position));
		ParentAdapter parentAdapter = fragment.parentAdapter;
		ChildAdapter adapter = ServiceRegistry.getCollectionHelper().getItem(parentAdapter.childAdapters, childAdapterType);
		// No child adapter is registered under that key, so the attach is ignored.
		if (adapter != null) {
			adapter.onPageSelected(fragment.parentAdapter.getInnerPosition(position));
		}
	}

	@Override
	public void onChildViewDetachedFromWindow(View view) {

	}
}
