/*
 * Click handler for one tab: it jumps the media pager to the first image that belongs to that tab
 * and marks the tab as selected.
 */
package app.preview.media;

import android.view.View;

import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.base.preview.luxury.LuxuryTabItemVo;
import com.ralsavex.base.preview.luxury.LuxuryTabView;

import java.util.List;

public class TabClickListener implements View.OnClickListener {
    public final LuxuryTabView tabView;
    public final int tabIndex;

    public TabClickListener(LuxuryTabView tabView, int finalI) {
        this.tabView = tabView;
        this.tabIndex = finalI;
    }

    @Override
    public void onClick(View v) {
        if (tabView.tabChangedListener != null) {
            int index = tabIndex;
            // Assumes the tab-change listener is the pager itself.
            LuxuryLocalMediaPager pager = (LuxuryLocalMediaPager) tabView.tabChangedListener;
            List<LuxuryTabItemVo> tabItemVos = pager.tabItems;
            if (tabItemVos != null) {
                index = Math.min(tabItemVos.size(),index);
                int position = 0;
                // Sums the image counts of the earlier tabs, after the index is clamped to the
                // list size; with counts 3, 5 and 2, tab 2 starts at position 8.
                for (int i = 0; i < index; i++) {
                    position += tabItemVos.get(i).getImageCount();
                }
                if (position != pager.currentIndex) {
                    pager.setImagePosition(position);
                }
            }
        }
        // The selection is applied even when no listener is set.
        LuxuryTabView.applySelectTab(tabView, tabIndex);
    }
}
