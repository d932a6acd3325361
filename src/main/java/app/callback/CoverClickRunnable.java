/*
 * Runnable that runs the local media pager's back-button click handler through performClick, so
 * closing from code matches a real tap; it does nothing when the pager has no back button.
 */
package app.callback;

import com.ralsavex.base.preview.LocalMediaPager;

/**
 * 模拟点击返回按钮的Runnable
 */
public class CoverClickRunnable implements Runnable {
    
    public final LocalMediaPager.MediaPagerAdapter pagerAdapter;
    
    public CoverClickRunnable(LocalMediaPager.MediaPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }
    
    @Override
    public void run() {
        // 模拟点击返回按钮
        if (null != pagerAdapter.pager.backButton) {
            pagerAdapter.pager.backButton.performClick();
        }
    }
}
