package h.d0.d.image.animation;

import com.ralsavex.base.imagepreviewer.luxury.LuxuryLocalMediaPager;
import com.ralsavex.base.imagepreviewer.luxury.LuxuryLocalMediaView;

public class LocalMediaPagerCallback implements LuxuryLocalMediaPager.DismissListener {

    public final LuxuryLocalMediaView mediaView;

    public LocalMediaPagerCallback(LuxuryLocalMediaView view) {
        mediaView = view;
    }

}
