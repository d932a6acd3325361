/*
 * Stand-in for the phone's display surfaces (SurfaceView, VideoView: the camera previews' and the
 * players'), which a Robolectric run never creates: as on a phone, once the view is in a window
 * its surface comes up, telling the holder's callbacks it was created and its format and size, and
 * it goes when the view leaves the window. Robolectric puts it in place of SurfaceView's and
 * VideoView's shadows (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

@Implements(SurfaceView.class)
public class PreviewSurface extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;

    @Implementation
    protected void onAttachedToWindow() {
        comeUp(view, getFakeSurfaceHolder());
    }

    static void comeUp(SurfaceView view, FakeSurfaceHolder holder) {
        view.post(() -> {
            if (!view.isAttachedToWindow()) return;
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
            holder.emitSurfaceChanged(holder.getRequestedFormat(), view.getWidth(), view.getHeight());
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceDestroyed(holder);
            }
        });
    }

    /** The same for VideoView, which has a shadow of its own. */
    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        @RealObject
        private VideoView view;

        @Implementation
        protected void onAttachedToWindow() {
            comeUp(view, getFakeSurfaceHolder());
        }
    }
}
