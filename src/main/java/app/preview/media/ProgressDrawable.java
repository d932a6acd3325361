/*
 * Forwards Fresco's download progress, which arrives as a drawable level from 0 to 10000, to a
 * ProgressWheel as an angle and a percent label.
 */
package app.preview.media;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.ralsavex.base.preview.luxury.LuxuryLocalMediaPager;
import com.ralsavex.uilib.common.ProgressWheel;

public class ProgressDrawable extends ProgressBarDrawable {
    public final ProgressWheel progressWheel;

    public ProgressDrawable(LuxuryLocalMediaPager.MediaPagerAdapterV2 adapter, ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
    }

    @Override
    public boolean onLevelChange(int level) {
        // E.g. level 5000 gives 180 degrees and the text "50%".
        progressWheel.setProgress((int) (level / 10000.0 * 360));
        progressWheel.setText(level / 100 + "%");
        return true;
    }
}
