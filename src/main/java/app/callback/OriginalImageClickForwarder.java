/*
 * Forwards any click on an original image page to the adapter's mClickListener, passing the
 * BigImageView as the clicked view whichever view received the click.
 */
package app.callback;

import android.view.View;

import com.ralsavex.base.preview.OriginalImagePager;
import com.ralsavex.uilib.image.originalimageview.bigimageviewer.view.BigImageView;

public class OriginalImageClickForwarder implements View.OnClickListener {
    public final BigImageView bigImageView;
    public final OriginalImagePager.MediaPagerAdapter pagerAdapter;

    public OriginalImageClickForwarder(OriginalImagePager.MediaPagerAdapter pagerAdapter, BigImageView bigImageView) {
        this.pagerAdapter = pagerAdapter;
        this.bigImageView = bigImageView;
    }


    @Override
    public void onClick(View view) {
        // The listener field is read at click time; when it is null the click does nothing.
        if (pagerAdapter.mClickListener != null) {
            pagerAdapter.mClickListener.onClick(bigImageView);
        }
    }
}
