/*
 * Handles a tab click. It moves the linked pager to the first image of that tab, switches the tab
 * view, and sends a trace event. The image index is the sum of the image counts of all earlier
 * tabs, and it is only set when it differs from the pager's current position.
 */
package h.d0.d.image.animation;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.imagepreviewer.luxury.LuxuryLocalMediaPager;
import com.ralsavex.base.imagepreviewer.luxury.LuxuryTabItemVo;
import com.ralsavex.base.imagepreviewer.luxury.LuxuryTabView;

import app.common.lego.trace.TraceUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签点击
 */
@NBSInstrumented
public class TabClickListener implements View.OnClickListener {

    /**
     * Its tabChangedListener must be a LuxuryLocalMediaPager, because onClick casts it without
     * checking.
     */
    public final LuxuryTabView tabView;
    public final int position;
    public final String pageId;
    public final String sortName;

    public TabClickListener(LuxuryTabView tabView, int position, String pageId, String sortName) {
        this.tabView = tabView;
        this.position = position;
        this.pageId = pageId;
        this.sortName = sortName;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the whole handler for click instrumentation.
        NBSActionInstrumentation.onClickEventEnter(v);
        if (tabView.tabChangedListener != null) {
            LuxuryLocalMediaPager pager = (LuxuryLocalMediaPager) tabView.tabChangedListener;
            List<LuxuryTabItemVo> tabItems = pager.tabItems;
            if (tabItems != null) {
                // 所选标签之前所有标签的图片总数即为目标图片位置
                int count = Math.min(tabItems.size(), position);
                int imagePosition = 0;
                for (int i = 0; i < count; i++) {
                    imagePosition += tabItems.get(i).getImageCount();
                }
                // Skips the pager update when it already shows the target image.
                if (imagePosition != pager.currentImagePosition) {
                    pager.setImagePosition(imagePosition);
                }
            }
        }
        // The tab is switched even when there is no listener or tab list, so the tab view still
        // updates.
        LuxuryTabView.switchTab(tabView, position);
        // Tracing only happens with a pageId; LinkedHashMap keeps the parameters in insertion
        // order.
        if (pageId != null) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("sectionId", "431");
            params.put("sortId", String.valueOf(position));
            params.put("sortName", sortName);
            TraceUtil.trace(null, "", pageId, params);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
