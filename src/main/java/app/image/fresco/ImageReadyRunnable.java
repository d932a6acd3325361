/*
 * When run, passes one image-set event (view, id, path and image info) to every listener in
 * ImageLoadCallbacks.callbacks. The body is bracketed by the NBS instrumentation pre-run and
 * post-run hooks.
 */
package app.image.fresco;

import com.facebook.imagepipeline.image.ImageInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;

import java.util.LinkedHashSet;
import java.util.Set;

@NBSInstrumented
public class ImageReadyRunnable implements Runnable {
    public final ZZSimpleDraweeView view;
    public final String id;
    public final String imagePath;
    public final ImageInfo imageInfo;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public ImageReadyRunnable(final ZZSimpleDraweeView view, final String id, final String imagePath, final ImageInfo imageInfo) {
        this.view = view;
        this.id = id;
        this.imagePath = imagePath;
        this.imageInfo = imageInfo;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        Set<ImageLoadCallbacks.ImageSetListener> callbacks = ImageLoadCallbacks.callbacks;
        // Loops over a LinkedHashSet copy, so listeners added or removed during delivery do not
        // disturb the loop, and the source set's order is kept.
        for (ImageLoadCallbacks.ImageSetListener next : new LinkedHashSet<>(ImageLoadCallbacks.callbacks)) {
            try {
                next.onImageSet(view, id, imagePath, imageInfo);
            } catch (Throwable t) {
                // a failing listener must not stop the others
            }
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
