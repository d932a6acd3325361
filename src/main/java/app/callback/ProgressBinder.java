/*
 * Busy callback for the big-image view that keeps only the progress bar it was given; the adapter
 * argument is not stored.
 */
package app.callback;

import com.ralsavex.base.preview.OriginalImagePager;
import com.ralsavex.uilib.common.ZZProgressBar;
import com.ralsavex.uilib.image.originalimageview.bigimageviewer.view.BigImageView;

/**
 * 加载进度回调
 */
public class ProgressBinder implements BigImageView.BusyCallback {

    public final ZZProgressBar progressBar;

    public ProgressBinder(OriginalImagePager.MediaPagerAdapter adapter, ZZProgressBar progressBar) {
        this.progressBar = progressBar;
    }

}
