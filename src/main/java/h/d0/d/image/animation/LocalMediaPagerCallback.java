/*
 * Holds a final reference to a LuxuryLocalMediaView so it can serve as the pager's dismiss
 * listener.
 */
package h.d0.d.image.animation;

import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaView;

public class LocalMediaPagerCallback implements LuxuryLocalMediaPager.DismissListener {

    public final LuxuryLocalMediaView mediaView;

    public LocalMediaPagerCallback(LuxuryLocalMediaView view) {
        mediaView = view;
    }

}
