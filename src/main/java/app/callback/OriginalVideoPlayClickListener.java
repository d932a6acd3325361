/*
 * Click handler for the play button on a video page of the original image pager. It hides the
 * cover and shows the progress wheel at 0%. It then asks the adapter to load the video at this
 * position together with the page's root view, and reports the same centre-start event as the
 * local pager's play button.
 */
package app.callback;

import android.view.View;
import android.widget.ImageView;

import app.util3.AppUtils;
import com.ralsavex.base.preview.OriginalImagePager;
import com.ralsavex.uilib.common.ProgressWheel;

/**
 * 原始视频播放按钮点击监听器
 * 功能：处理原始视频播放按钮的点击事件，开始播放原始视频
 */
public class OriginalVideoPlayClickListener implements View.OnClickListener {
    public final ImageView coverImage;
    public final ProgressWheel progressWheel;
    public final OriginalImagePager.MediaPagerAdapter pagerAdapter;
    public final int position;
    /**
     * Root view of this page, handed unchanged to loadVideo with the position.
     */
    public final View rootView;

    public OriginalVideoPlayClickListener(OriginalImagePager.MediaPagerAdapter pagerAdapter, ImageView coverImage, ProgressWheel progressWheel, int position, View rootView) {
        this.pagerAdapter = pagerAdapter;
        this.coverImage = coverImage;
        this.progressWheel = progressWheel;
        this.position = position;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        coverImage.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setProgress(0);
        progressWheel.setText("0%");
        
        // 开始加载原始视频
        pagerAdapter.loadVideo(position, true, rootView);
        AppUtils.reportEvent("pageVideoPre", "centerStartClick");
    }
}
