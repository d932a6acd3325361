/*
 * Click handler for the play button on a video page of the local media pager. It hides the cover
 * image and shows the progress wheel reset to 0%. It then asks the adapter to play the video at
 * this page's position and reports a centre-start click event.
 */
package app.callback;

import android.view.View;
import android.widget.ImageView;

import app.util3.AppUtils;
import com.ralsavex.base.preview.LocalMediaPager;
import com.ralsavex.uilib.common.ProgressWheel;

/**
 * 视频播放按钮点击监听器
 * 功能：处理视频播放按钮的点击事件，开始播放视频
 */
public class LocalVideoPlayClickListener implements View.OnClickListener {
    public final ImageView coverImage;
    public final ProgressWheel progressWheel;
    public final LocalMediaPager.MediaPagerAdapter pagerAdapter;
    public final int position;

    public LocalVideoPlayClickListener(LocalMediaPager.MediaPagerAdapter pagerAdapter, ImageView coverImage, ProgressWheel progressWheel, int position) {
        this.pagerAdapter = pagerAdapter;
        this.coverImage = coverImage;
        this.progressWheel = progressWheel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The views are reset before playVideoAt runs, so the wheel already reads 0% when playback
        // begins.
        coverImage.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setProgress(0);
        progressWheel.setText("0%");
        
        // 开始播放视频
        pagerAdapter.playVideoAt(position, true);
        AppUtils.reportEvent("pageVideoPre", "centerStartClick");
    }
}
