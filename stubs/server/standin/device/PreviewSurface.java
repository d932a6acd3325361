/*
 * Stand-in for the phone's display surfaces (SurfaceView, VideoView, TextureView: the camera
 * previews' and the players'), which a Robolectric run never creates: as on a phone, once the view
 * is in a window its surface comes up, telling the holder's callbacks it was created and its format
 * and size (a TextureView's listener, that its SurfaceTexture is available), and it goes when the
 * view leaves the window. Robolectric puts it in place of SurfaceView's, VideoView's and
 * TextureView's shadows (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;

import static org.robolectric.util.reflector.Reflector.reflector;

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

    /**
     * A TextureView's SurfaceTexture, which a phone makes when it first draws the view in a window:
     * the listener is told it is available at the view's size. When the view leaves the window the
     * listener is told it is destroyed and it is released unless the listener keeps it; a
     * SurfaceTexture the app gave back (setSurfaceTexture) is the view's until then.
     */
    @Implements(TextureView.class)
    public static class Texture extends ShadowTextureView {
        @RealObject
        private TextureView view;

        @Implementation
        protected void onAttachedToWindow() {
            reflector(TextureViewReflector.class, view).onAttachedToWindow();
            view.post(() -> {
                if (!view.isAttachedToWindow() || view.getSurfaceTexture() != null) return;
                SurfaceTexture texture = new SurfaceTexture(false);
                reflector(TextureViewReflector.class, view).setSurface(texture);
                if (view.getSurfaceTextureListener() != null) {
                    view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
                }
            });
        }

        @Implementation
        protected void onDetachedFromWindowInternal() {
            SurfaceTexture texture = view.getSurfaceTexture();
            if (texture != null) {
                TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
                if (listener == null || listener.onSurfaceTextureDestroyed(texture)) texture.release();
                reflector(TextureViewReflector.class, view).setSurface(null);
            }
            reflector(TextureViewReflector.class, view).onDetachedFromWindowInternal();
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();

        @Direct
        void onDetachedFromWindowInternal();

        @Accessor("mSurface")
        void setSurface(SurfaceTexture texture);
    }
}
