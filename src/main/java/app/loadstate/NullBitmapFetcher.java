package app.loadstate;

import android.graphics.Bitmap;

import h.b.a.a0;
import h.b.a.f0;

/**
 * 功能描述：设为屏蔽远程资源。
 */
public final class NullBitmapFetcher implements a0 {
    public static final NullBitmapFetcher INSTANCE = new NullBitmapFetcher();

    @Override
    public final Bitmap a(f0 asset) {
        // Every asset gets null, so no image is ever supplied.
        return null;
    }
}
