/*
 * On the delete event (code 1002) the V2 pager's list is copied without the current item. That
 * copy goes as MediaVo objects, not paths, to the pager's refresh listener, and mediaList itself
 * stays untouched here.
 */
package app.callback;

import com.ralsavex.base.preview.LocalMediaPagerV2;
import com.ralsavex.uilib.vo.MediaVo;

import dialog.view.DialogEventListener;
import h.d0.v.dialog.model.DialogEvent;

import java.util.ArrayList;

/**
 * 本地媒体删除事件监听器（V2版本）
 * 功能：监听媒体删除事件，从列表中移除已删除的媒体，并通知回调
 */
public class LocalMediaDeleteV2Listener extends DialogEventListener {
    
    /**
     * 关联的预览器实例
     */
    public final LocalMediaPagerV2 pager;
    
    /**
     * 构造函数
     * @param pager 预览器实例
     */
    public LocalMediaDeleteV2Listener(LocalMediaPagerV2 pager) {
        this.pager = pager;
    }
    
    /**
     * 处理删除事件
     * 当收到删除事件后，从列表中移除当前项并通知回调
     */
    @Override
    public void onEvent(DialogEvent event) {
        // Any other code, or a missing view pager or media list, leaves everything unchanged.
        if (event.code == 1002 && pager.viewPager != null && pager.mediaList != null) {
            if (pager.viewPager.getCurrentItem() < pager.mediaList.size()) {
                int currentIndex = pager.viewPager.getCurrentItem();
                if (currentIndex < 0 || currentIndex >= pager.mediaList.size()) {
                    return;
                }
                
                // 创建新列表，排除当前项
                ArrayList<MediaVo> newList = new ArrayList<>();
                // Example: items A, B, C with current index 2 give newList A, B, and onListChanged
                // receives index 2.
                for (int i = 0; i < pager.mediaList.size(); i++) {
                    if (i != currentIndex) {
                        newList.add(pager.mediaList.get(i));
                    }
                }
                
                // 通知列表更改
                if (pager.refreshListener != null) {
                    // Without a refresh listener the filtered list is discarded and nothing else
                    // happens.
                    pager.refreshListener.onListChanged(newList, currentIndex);
                }
            }
        }
    }
}
