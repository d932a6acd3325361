/*
 * Fragment base that inflates a pull-to-refresh layout around a swipe-menu RecyclerView, styles
 * the list and attaches a scroll listener that drives the footer load-more proxy. On each scroll
 * after the first, if loadingMore is clear and the last visible child is the last content item or
 * a footer, the listener sets loadingMore, shows the loading footer and hides the no-more-data
 * one. While loadingMore stays set, no further checks run.
 */
package com.ralsavex.base.page.pulltorefresh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.uilib.common.BaseRecyclerView;
import com.ralsavex.uilib.pulltorefresh.PullToRefreshBase;
import com.ralsavex.uilib.pulltorefresh.PullToRefreshRecyclerView;
import com.ralsavex.uilib.swipemenu.SwipeMenuRecyclerView;

import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

@NBSInstrumented
public abstract class PullToRefreshBaseFragmentV3 extends BaseFragment {

	public View rootView;
	public PullToRefreshRecyclerView refreshLayout;
	public SwipeMenuRecyclerView recyclerView;
	public boolean loadingMore = false;

	public PullToRefreshBase.OnRefreshListener<SwipeMenuRecyclerView> refreshListener = new PullToRefreshBase.OnRefreshListener<SwipeMenuRecyclerView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuRecyclerView> refreshView) {
			// 下拉刷新
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuRecyclerView> refreshView) {
			// 上拉加载更多
		}
	};
	public FooterLoadMoreProxy footerLoadMoreProxy;
	public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		// Makes the listener ignore the first onScrolled call; only later calls are checked.
		public boolean skipFirstScroll = true;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (!skipFirstScroll) {
				if (!loadingMore) {
					// 获取列表最后一项
					int footerCount = 0;
					if (recyclerView instanceof BaseRecyclerView) {
						// 算上 footer
						footerCount = (((BaseRecyclerView) recyclerView).getFooterCount());
					}
					View childAt = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
					// 判断是否加载更多
					boolean isTryLoadingMore = false;
					if (childAt != null) {
						RecyclerView.Adapter adapter = recyclerView.getAdapter();
						// This is the index of the last item before the footers. For example, 12
						// items with 1 footer give 10, so a last child at position 10 yields idx 0
						// and one at 11 yields idx 1, and both trigger; position 9 yields -1 and
						// does not.
						int lastHeaderIndex = adapter.getItemCount() - 1 - footerCount;
						int idx = recyclerView.getChildAdapterPosition(childAt) - lastHeaderIndex;
						isTryLoadingMore = idx >= 0 && idx <= footerCount;
						AppUtils.isAvailable();
					}

					if (isTryLoadingMore) {
						loadingMore = true;
						if (footerLoadMoreProxy != null) {
							// 显示加载中，隐藏无更多数据
							footerLoadMoreProxy.setItemVisible(0, true);
							footerLoadMoreProxy.setItemVisible(1, false);
						}
					}
				}
			} else {
				skipFirstScroll = false;
			}
		}
	};


	@Nullable
	@java.lang.Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ptr_with_swipe_rv, container, false);
		refreshLayout = rootView.findViewById(R.id.ptr_recycler_view);
		// 无数据布局初始化
		ViewStub promptContainer = rootView.findViewById(R.id.viewstub_empty_prompt);
		// 设置监听器
		refreshLayout.setOnRefreshListener(refreshListener);
		recyclerView = refreshLayout.getRefreshableView();
		recyclerView.setBackgroundColor(ServiceRegistry.getAppEnvironment().getColor(R.color.zzGrayColorForBackground));
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		recyclerView.setVerticalFadingEdgeEnabled(false);
		// 加载更多
		recyclerView.addOnScrollListener(scrollListener);
		// The RecyclerView serves as the proxy's host, and the no-more-data layout is enabled.
		footerLoadMoreProxy = new FooterLoadMoreProxy(recyclerView, true);
		return rootView;
	}

	@java.lang.Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view references once the view is destroyed; the next onCreateView sets them
		// again.
		refreshLayout = null;
		recyclerView = null;
	}
}
