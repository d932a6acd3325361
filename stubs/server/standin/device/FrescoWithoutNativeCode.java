/*
 * Stand-in for Fresco's native code libraries (native-imagetranscoder, the native Bitmaps copy),
 * which ship inside the app on a phone and are not on this host: Fresco.initialize runs as the app
 * calls it, with the pipeline config it is given, but with Fresco's own setting for doing without
 * native code, so Fresco transcodes and copies images in Java. Robolectric puts it in place of that
 * initialize (src/test/resources/robolectric.properties); the native memory is FrescoNativeMemory.
 */
package standin.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(Fresco.class)
public class FrescoWithoutNativeCode {
    @Implementation
    protected static void initialize(Context context, ImagePipelineConfig config, DraweeConfig draweeConfig, boolean useNativeCode) {
        reflector(FrescoReflector.class).initialize(context, config, draweeConfig, false);
    }

    @ForType(Fresco.class)
    interface FrescoReflector {
        @Static
        @Direct
        void initialize(Context context, ImagePipelineConfig config, DraweeConfig draweeConfig, boolean useNativeCode);
    }
}
