/*
 * Image asset delegate that returns null for every asset, shared through a single stateless
 * INSTANCE.
 */
package app.loadstate;

import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

/**
 * 功能描述：设为屏蔽远程资源。
 */
public final class NullBitmapFetcher implements ImageAssetDelegate {
    public static final NullBitmapFetcher INSTANCE = new NullBitmapFetcher();

    @Override
    public final Bitmap fetchBitmap(LottieImageAsset asset) {
        return null;
    }
}
