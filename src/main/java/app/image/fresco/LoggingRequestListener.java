/*
 * Request listener shared through one INSTANCE, which the pipeline config registers. Start and
 * success events are passed on to BaseRequestListener; failure events are not passed on and are
 * dropped.
 */
package app.image.fresco;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

public class LoggingRequestListener extends BaseRequestListener {
    public static final LoggingRequestListener INSTANCE = new LoggingRequestListener();

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        super.onRequestStart(request, callerContext, requestId, isPrefetch);

    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        super.onRequestSuccess(request, requestId, isPrefetch);

    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {

    }
}
