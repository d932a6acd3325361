/*
 * Receives success and failure events for an image request. When ListenerDelegate forwards a
 * success, it passes its isPrefetch flag as the cached argument.
 */
package app.image.listener;

import androidx.annotation.Nullable;

import com.facebook.imagepipeline.request.ImageRequest;

public interface RequestCallback {

    void onRequestSuccess(@Nullable ImageRequest request, @Nullable String requestId, boolean cached);

    void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch);
}
