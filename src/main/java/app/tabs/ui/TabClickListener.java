/*
 * Click handler bound to one tab index: it marks the tab as clicked, notifies the tab's click
 * listener, then switches the page. With a ViewPager attached the pager handles selection; without
 * one the handler moves the selection in the tab container itself.
 */
package app.tabs.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.tablayout.HomePagerTab;

/**
 * <p/>
 * 功能描述：点击分页的监听，切换分页。
 */
@NBSInstrumented
public class TabClickListener implements View.OnClickListener {

    public final HomePagerTab tab;
    public final int index;

    public TabClickListener(HomePagerTab tab, int index) {
        this.tab = tab;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        tab.lastSelectedState = Boolean.TRUE;

        HomePagerTab.OnTabClickListener tabClickListener = tab.tabClickListener;
        if (tabClickListener != null) {
            tabClickListener.onTabClick(v, index);
        }

        ViewPager viewPager = tab.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        } else {
            // Without a pager, the old view is unselected before the child at index is selected,
            // and currentIndex is updated last.
            HomePagerTab.unselectTabView(tab, tab.selectedView);
            tab.selectTab(tab.tabContainer.getChildAt(index), index);
            tab.currentIndex = index;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
