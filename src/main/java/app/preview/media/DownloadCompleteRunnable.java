/*
 * Finishes a successful original-picture load: the label shows the completed text, the media
 * record takes the original URL and the drawee view loads it. ImageLoadListener posts it to the
 * label, so these view changes run on the main thread.
 */
package app.preview.media;

import android.widget.TextView;

import app.util3.AppUtils;

import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.vo.MediaVo;

public final class DownloadCompleteRunnable implements Runnable {

    public final String originPicUrl;

    public final ExcellentDraweeView imageView;

    public final MediaVo mediaVo;

    public final TextView textView;

    public DownloadCompleteRunnable(TextView textView, MediaVo mediaVo, String originPicUrl, ExcellentDraweeView imageView) {
        this.textView = textView;
        this.mediaVo = mediaVo;
        this.originPicUrl = originPicUrl;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        TextView textView = this.textView;
        MediaVo mediaVo = this.mediaVo;
        String originPicUrl = this.originPicUrl;
        ExcellentDraweeView excellentDraweeView = this.imageView;
        textView.setText("已完成");
        // The media record's content is replaced, so later reads of it get the original URL rather
        // than the earlier value.
        mediaVo.setContent(originPicUrl);
        AppUtils.setImageUrl(excellentDraweeView, originPicUrl);
    }
}
