/*
 * Runs once after the first layout pass: it detaches itself and scrolls the tab strip to the
 * current item with a third argument of 0.
 */
package app.tabs.ui;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.ralsavex.uilib.tablayout.HomePagerTab;

/**
 * 分页的监听，首次加载时，默认滚向当前选中的分页。
 */
public class TabLayoutGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomePagerTab tab;

    public TabLayoutGlobalListener(HomePagerTab tab) {
        this.tab = tab;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {

        // Removing itself first keeps later layout passes from scrolling the strip back to the
        // current tab.
        tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        tab.currentIndex = tab.getCurrentItem();
        HomePagerTab.scrollToTab(tab, tab.currentIndex, 0);
    }
}
