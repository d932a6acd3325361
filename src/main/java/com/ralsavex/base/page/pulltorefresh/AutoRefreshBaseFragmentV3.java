/*
 * Fragment base that sets loadingMore whenever it is shown again or resumed, provided
 * autoRefreshEnabled is set. The first onResume is skipped, because skipNextResume starts true and
 * is cleared there. Later resumes act only while visibleToUser holds, and onHiddenChanged keeps
 * that flag in step.
 */
package com.ralsavex.base.page.pulltorefresh;

import android.os.Bundle;

import app.util3.AppUtils;

/**
 * 自动监听onResume的下拉刷新fragment
 */
public abstract class AutoRefreshBaseFragmentV3 extends PullToRefreshBaseFragmentV3 {
	/**
	 * 是否允许自动刷新
	 */
	public boolean autoRefreshEnabled = true;
	/**
	 * 是否该fragment对用户是可见的
	 */
	public boolean visibleToUser = true;
	/**
	 * 是否跳过下次resume时，自动刷新
	 */
	public boolean skipNextResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		visibleToUser = !hidden;
		if (visibleToUser && autoRefreshEnabled) {
			loadingMore = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.isAvailable();

		if (skipNextResume) {
			skipNextResume = false;
			return;
		}
		if (visibleToUser && autoRefreshEnabled) {
			loadingMore = true;
		}
	}
}
