/*
 * Starts loading a page's original picture when its button is tapped. The button is disabled and
 * set to "0%", then an ImageLoadListener is built for the label, the media record and the drawee
 * view. A blank URI string goes straight to that listener's success path. Any other URI is
 * prefetched into the bitmap cache, with the request listener and the progress subscriber both
 * feeding the same listener.
 */
package app.preview.media;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.vo.MediaVo;

import app.base.device.Registry;
import app.util3.AppUtils;
import app.image.listener.ListenerDelegate;
import app.image.listener.ProgressSubscriber;

public final class SaveImageClickListener implements View.OnClickListener {

    public final LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter;

    public final TextView textView;

    public final Uri uri;

    public final MediaVo mediaVo;

    public final String originPicUrl;

    public final ExcellentDraweeView imageView;

    public SaveImageClickListener(LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter, TextView textView, Uri uri, MediaVo mediaVo, String originPicUrl, ExcellentDraweeView imageView) {
        this.adapter = adapter;
        this.textView = textView;
        this.uri = uri;
        this.mediaVo = mediaVo;
        this.originPicUrl = originPicUrl;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter = this.adapter;
        TextView textView = this.textView;
        Uri uri = this.uri;
        MediaVo mediaVo = this.mediaVo;
        String originPicUrl = this.originPicUrl;
        ExcellentDraweeView imageView = this.imageView;
        NBSActionInstrumentation.onClickEventEnter(view);
        // Disabling the button first stops repeat taps from starting a second prefetch. In this
        // code only ShowOriginalButtonRunnable, run on failure, makes it clickable again.
        textView.setClickable(false);
        textView.setText("0%");
        ImageLoadListener listener = new ImageLoadListener(adapter, textView, mediaVo, originPicUrl, imageView);
        // A null URI leaves the button disabled at "0%" with no load started.
        if (uri != null) {
            String uriString = uri.toString();
            // For a blank URI string, success is reported at once with a null
            // request and no prefetch.
            if (Registry.textHelper.isBlank(uriString, true)) {
                listener.onRequestSuccess(null, null, true);
            } else {
                // prefetch the original picture, reporting progress to the listener
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
                // The listener is wrapped and set as the request's listener, so request-level
                // success and failure reach it.
                builder.setRequestListener(new ListenerDelegate(listener));
                ImageRequest request = builder.build();
                // A null request skips the prefetch, leaving the button disabled at "0%".
                if (request != null) {
                    // Runnable::run delivers results on whichever thread the data source uses.
                    // That is why the listener posts its view work to the label instead of
                    // changing it directly.
                    Fresco.getImagePipeline().prefetchToBitmapCache(request, Registry.contextProvider.getContext())
                            .subscribe(new ProgressSubscriber(listener), Runnable::run);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
