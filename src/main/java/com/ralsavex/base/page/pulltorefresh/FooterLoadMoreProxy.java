/*
 * Manages a footer below a list for four load-more states, indexed 0 loading, 1 no more data, 2
 * error and 3 empty. Each state's view is inflated lazily the first time it is shown. The shared
 * container is inflated and added to the host as a footer once, on the first show of any state
 * that has a view. Showing and hiding only add or remove a state's view in that container, so
 * inflated views are reused.
 */
package com.ralsavex.base.page.pulltorefresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.ralsavex.base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

import ui.host.ViewHost;

/**
 * 用于下拉刷新的加载更多 代理器
 */
public class FooterLoadMoreProxy {
	/**
	 * 加载中
	 */
	public static final int loadingLayoutRes = R.layout.layout_loading_more;


	/**
	 * 无更多数据
	 */
	public static final int noMoreDataLayoutRes = R.layout.listview_no_more_data_single_text;

	/**
	 * 加载更多出错的UI布局
	 */
	public static final int errorLayoutRes = R.layout.load_more_error_with_single_text;

	public boolean containerAttached = false;


	/**
	 * @param index 0 加载中，1 无更多数据，2 出错，3 无布局
	 */
	public final void setItemVisible(@FooterLoadMoreProxy.uiStatus int index, boolean isVisible) {
		// The index must be 0 to 3, matching the size of the items array built by the constructor.
		LoadMoreItem item = items[index];
		if (isVisible) {
			View itemView = item.view;
			// A state with layoutRes 0 never gets a view, so showing it returns early. This holds
			// for index 3, and for index 1 when the no-more-data layout is off.
			if (itemView == null && item.layoutRes != 0) {
				itemView = LayoutInflater.from(host.getContext()).inflate(item.layoutRes, container, false);
				item.view = itemView;
				// Actions queued before the view existed run once, oldest first, right after
				// inflation, and then the listener is told.
				final LinkedList<Runnable> pendingActions = item.pendingActions;
				while (!pendingActions.isEmpty()) {
					Runnable runnable = pendingActions.poll();
					if (runnable != null) {
						runnable.run();
					}
				}
				if (viewCreatedListener != null) {
					viewCreatedListener.onViewCreated(index, itemView);
				}
			}
			if (itemView == null) return;
			// A view that is already attached is left alone, so repeated shows do nothing.
			if (itemView.getParent() != null) return;
			if (container == null) {
				// 创建加载更多的容器
				container = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.layout_loading_more_contianer, host.getView(), false);
			}
			if (!containerAttached) {
				host.addFooterView(container);
				containerAttached = true;
			}
			container.addView(itemView);
		} else {
			// Hiding keeps the view cached and leaves the container attached for the next show.
			View itemView = item.view;
			if (itemView != null && container != null) {
				container.removeView(itemView);
			}
		}
	}


	public ViewHost host;
	public ViewGroup container;
	public ViewCreatedListener viewCreatedListener;
	public LoadMoreItem[] items;


	public class LoadMoreItem {
		@LayoutRes
		public final int layoutRes;
		public View view;
		public LinkedList<Runnable> pendingActions = new LinkedList<>();

		public LoadMoreItem(@LayoutRes int layoutRes) {
			this.layoutRes = layoutRes;
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface uiStatus {
	}

	/**
	 * @param host 宿主
	 * @param shouldShowNoMoreData 是否显示无更多数据的布局
	 */
	@Deprecated
	public FooterLoadMoreProxy(@NotNull ViewHost host, boolean shouldShowNoMoreData) {
		this.host = host;
		int noMoreLayoutRes = shouldShowNoMoreData
				? noMoreDataLayoutRes
				: 0;
		items = new LoadMoreItem[4];
		items[0] = new LoadMoreItem(loadingLayoutRes);
		items[1] = new LoadMoreItem(noMoreLayoutRes);
		items[2] = new LoadMoreItem(errorLayoutRes);
		items[3] = new LoadMoreItem(0);
	}


	public void setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
		this.viewCreatedListener = viewCreatedListener;
	}

	public interface ViewCreatedListener {
		/**
		 * @param status 状态
		 * @param loadMoreView 刚刚被创建的view
		 */
		void onViewCreated(int status, View loadMoreView);
	}
}
