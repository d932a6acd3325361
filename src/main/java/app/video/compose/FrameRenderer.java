/*
 * Base for renderers that wait on a SurfaceTexture. onFrameAvailable sets frameAvailable under
 * frameLock and wakes every thread waiting on that lock. The flag must be cleared before the next
 * callback arrives.
 */
package app.video.compose;

import android.graphics.SurfaceTexture;

import app.gl.GlTexture;
import app.gl.filter.GlFilter;

import java.util.HashMap;
import java.util.Map;

public abstract class FrameRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public GlFilter glFilter;
    public GlTexture inputTextureA;
    public GlTexture inputTextureB;
    public boolean frameAvailable;
    public Map<String, Integer> extraParams = new HashMap<>();
    public Object frameLock = new Object();
    public SurfaceTexture surfaceTexture;
    public int width;
    public int height;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            // A second callback while the flag is still set throws instead of overwriting it,
            // because the earlier frame would otherwise go unconsumed.
            if (frameAvailable) {
                throw new RuntimeException("frameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }
}
