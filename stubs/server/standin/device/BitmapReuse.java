/*
 * Stand-in for the device's image decoder where it is asked to decode into a given bitmap
 * (BitmapFactory.Options.inBitmap), which Robolectric's decoder ignores: the image is decoded as
 * Robolectric does it, then the given bitmap takes its size and pixels and is returned, as on a
 * phone. Fresco decodes every image so. Robolectric puts it in place of
 * BitmapFactory.decodeStream (src/test/resources/robolectric.properties).
 */
package standin.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

@Implements(BitmapFactory.class)
public class BitmapReuse extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeStream(InputStream in, Rect outPadding, BitmapFactory.Options options) {
        Bitmap decoded = ShadowBitmapFactory.decodeStream(in, outPadding, options);
        Bitmap target = options == null ? null : options.inBitmap;
        if (decoded == null || target == null) return decoded;
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        int[] pixels = new int[width * height];
        decoded.getPixels(pixels, 0, width, 0, 0, width, height);
        target.reconfigure(width, height, decoded.getConfig());
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }
}
