/*
 * Contract for decoding a whole Bitmap from a Uri using a Context.
 */
package image.source.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapDecoder {
    public Bitmap decode(Context context, Uri uri) throws Exception;
}
