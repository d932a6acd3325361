/*
 * Contract for decoding parts of an image: init prepares the decoder for a Uri and returns a
 * Point, decodeRegion then yields a bitmap for a Rect at a sample size, and isReady and recycle
 * report and end its usable state.
 */
package image.source.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder {
    public Point init(Context context, Uri uri) throws Exception;

    public Bitmap decodeRegion(Rect rect, int sampleSize);

    public boolean isReady();

    public void recycle();
}
