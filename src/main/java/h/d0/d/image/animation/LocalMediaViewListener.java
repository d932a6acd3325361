/*
 * Implements the empty MediaViewCallback marker and keeps a final reference to the given
 * LuxuryLocalMediaView.
 */
package h.d0.d.image.animation;

import com.ralsavex.base.preview.luxury.LuxuryLocalMediaView;

public class LocalMediaViewListener implements MediaViewCallback {
    public final LuxuryLocalMediaView mediaView;

    public LocalMediaViewListener(LuxuryLocalMediaView view) {
        mediaView = view;
    }
}
