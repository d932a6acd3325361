/*
 * Adapts the image pipeline's BaseRequestListener to a RequestCallback. The overridden success and
 * failure events are forwarded with their arguments unchanged to the callback given at
 * construction.
 */
package app.image.listener;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

public class ListenerDelegate extends BaseRequestListener {

    /**
     * Must be non-null, since each event calls it directly.
     */
    public final RequestCallback callback;

    public ListenerDelegate(RequestCallback requestCallback) {
        callback = requestCallback;
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        callback.onRequestFailure(request, requestId, throwable, isPrefetch);
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        callback.onRequestSuccess(request, requestId, isPrefetch);
    }

}
