/*
 * Runnable for the original image pager that runs the back button's click handler through
 * performClick, and is skipped when the pager has no back button.
 */
package app.callback;

import com.ralsavex.base.preview.OriginalImagePager;

/**
 * 原始图片预览器中模拟点击返回按钮的Runnable
 */
public class OriginalCoverClickRunnable implements Runnable {
    
    public final OriginalImagePager.MediaPagerAdapter pagerAdapter;
    
    public OriginalCoverClickRunnable(OriginalImagePager.MediaPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }
    
    @Override
    public void run() {
        // 模拟点击返回按钮
        if (null != pagerAdapter.pager.backBtn) {
            pagerAdapter.pager.backBtn.performClick();
        }
    }
}
