/*
 * Holds a final reference to a LuxuryLocalMediaView so it can act as the top-image adapter's item
 * click listener.
 */
package h.d0.d.image.animation;

import com.ralsavex.base.preview.luxury.LuxuryLocalMediaView;
import com.ralsavex.base.imagepreviewer.luxury.LuxuryLocalTopImageAdapter;

public class LocalTopImageCallback implements LuxuryLocalTopImageAdapter.ItemClickListener {

    public final LuxuryLocalMediaView mediaView;

    public LocalTopImageCallback(LuxuryLocalMediaView view) {
        mediaView = view;
    }

}
