package app.loadstate;

import android.webkit.URLUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.ralsavex.uilib.lottie.LottieRemoteAnimateView;
import com.ralsavex.uilib.lottie.LottieRemoteImageAssetDelegate;

import h.b.a.d0;
import h.b.a.f0;
import h.b.a.i0;

import java.util.Map;

/**
 * 功能描述：远程资源处理。
 */
public final class LottieRemoteAssetEnabler implements i0 {
    /**
     * Wired in by the caller, so the asset delegate and load callbacks go to this view.
     */
    public final LottieAnimationView animationView;
    public final LoadListener loadCallback;

    public LottieRemoteAssetEnabler(LottieAnimationView animationView, LoadListener loadCallback) {
        this.animationView = animationView;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void a(d0 composition) {
        // The scan stops at the first network URL that still needs downloading; null or empty maps
        // count as having no remote images.
        Map<String, f0> images = composition.d;
        boolean hasRemoteImages = false;
        if (images != null && !images.isEmpty()) {
            for (Map.Entry<String, f0> entry : images.entrySet()) {
                if (URLUtil.isNetworkUrl(entry.getValue().d)) {
                    f0 asset = entry.getValue();
                    // an asset that already holds a bitmap or inline base64 data needs no download
                    boolean embedded = asset.e != null
                            || (asset.d.startsWith("data:") && asset.d.indexOf("base64,") > 0);
                    if (!embedded) {
                        hasRemoteImages = true;
                        break;
                    }
                }
            }
        }
        if (hasRemoteImages) {
            // The count passed is the size of the whole map, not just the remote entries.
            animationView.setImageAssetDelegate(new LottieRemoteImageAssetDelegate(loadCallback, composition.d.size()));
        } else {
            // Nothing to download, so the view's own callback is told right away that loading is
            // complete, and no delegate stays installed.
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
