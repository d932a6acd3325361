/*
 * Holds the LuxuryLocalMediaView it was built with and serves as a dismiss listener for
 * LuxuryLocalMediaPager, declaring no methods of its own.
 */
package app.preview.media;

import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaView;

public class LocalMediaCallback implements LuxuryLocalMediaPager.DismissListener {
    public final LuxuryLocalMediaView mediaView;

    public LocalMediaCallback(LuxuryLocalMediaView mediaView) {
        this.mediaView = mediaView;
    }
}
