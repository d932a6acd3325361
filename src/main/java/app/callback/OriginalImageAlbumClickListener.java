/*
 * Starts loading the full image into a BigImageView through its Fresco downloader on the first
 * click only, puts the view into progress state 0 and reports an analytics event.
 */
package app.callback;

import android.net.Uri;
import android.view.View;

import app.util3.AppUtils;
import app.image.fresco.loader.FrescoImageDownloader;
import com.ralsavex.base.preview.OriginalImagePager;
import com.ralsavex.uilib.image.originalimageview.bigimageviewer.view.BigImageView;

public class OriginalImageAlbumClickListener implements View.OnClickListener {
    public final BigImageView bigImageView;
    public final Uri uri;
    /**
     * Cleared before the download starts, so every later click is ignored even if that first
     * attempt failed.
     */
    public boolean firstClick;

    public OriginalImageAlbumClickListener(OriginalImagePager.MediaPagerAdapter pagerAdapter, BigImageView bigImageView, Uri uri) {
        this.bigImageView = bigImageView;
        this.uri = uri;
        this.firstClick = true;
    }

    @Override
    public void onClick(View view) {
        if (firstClick) {
            firstClick = false;

            try {
                ((FrescoImageDownloader) bigImageView.imageLoader).downloadImage(uri, bigImageView.callbacks);
                bigImageView.setProgressState(0);
                AppUtils.reportEvent("pagePhotoAlbumChoose", "originalImageViewButtonClick");
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }


}
