/*
 * Decides, once a Lottie composition has loaded, whether its images must be fetched remotely. If
 * any image asset names a network URL and carries neither a bitmap nor inline base64 data, it
 * installs a remote image delegate on the view. Otherwise it reports completion at once through
 * the view's own callback and removes any image delegate.
 */
package app.loadstate;

import android.webkit.URLUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.ralsavex.uilib.lottie.LottieRemoteAnimateView;
import com.ralsavex.uilib.lottie.LottieRemoteImageAssetDelegate;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import java.util.Map;

/**
 * 功能描述：远程资源处理。
 */
public final class LottieRemoteAssetEnabler implements LottieOnCompositionLoadedListener {
    public final LottieAnimationView animationView;
    public final LoadListener loadCallback;

    public LottieRemoteAssetEnabler(LottieAnimationView animationView, LoadListener loadCallback) {
        this.animationView = animationView;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onCompositionLoaded(LottieComposition composition) {
        // A null or empty map skips the scan, so hasRemoteImages stays false and the else branch
        // runs.
        Map<String, LottieImageAsset> images = composition.getImages();
        boolean hasRemoteImages = false;
        if (images != null && !images.isEmpty()) {
            for (Map.Entry<String, LottieImageAsset> entry : images.entrySet()) {
                if (URLUtil.isNetworkUrl(entry.getValue().getFileName())) {
                    LottieImageAsset asset = entry.getValue();
                    // an asset that already holds a bitmap or inline base64 data needs no download
                    boolean embedded = asset.getBitmap() != null
                            || (asset.getFileName().startsWith("data:") && asset.getFileName().indexOf("base64,") > 0);
                    if (!embedded) {
                        hasRemoteImages = true;
                        break;
                    }
                }
            }
        }
        // The delegate gets the count of all images, not only the remote ones; three images with
        // one URL among them pass 3.
        if (hasRemoteImages) {
            animationView.setImageAssetDelegate(new LottieRemoteImageAssetDelegate(loadCallback, composition.getImages().size()));
        } else {
            // Completion is reported through the view's callback, not the loadCallback field,
            // which only reaches the remote delegate.
            if (animationView instanceof LottieRemoteAnimateView) {
                LoadListener viewLoadCallback = ((LottieRemoteAnimateView) animationView).getLoadCallback();
                if (viewLoadCallback != null) {
                    viewLoadCallback.loadComplete();
                }
            }
            animationView.setImageAssetDelegate(null);
        }
    }
}
