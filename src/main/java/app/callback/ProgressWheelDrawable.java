/*
 * Fresco progress drawable that forwards image-load progress to a ProgressWheel as an angle and a
 * percentage label.
 */
package app.callback;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.ralsavex.base.preview.LocalMediaPagerV2;
import com.ralsavex.uilib.common.ProgressWheel;

public class ProgressWheelDrawable extends ProgressBarDrawable {

    public final ProgressWheel progressWheel;

    public ProgressWheelDrawable(LocalMediaPagerV2.MediaPagerAdapterV2 mediaPagerAdapterV2,
                                 ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
    }

    @Override
    public boolean onLevelChange(int level) {
        // level will be in [0, 10000].
        double degree = level / 10000.0 * 360;
        // Example: level 2500 gives 2500 / 10000.0 * 360 = 90 degrees; the label uses integer
        // division, so 2599 shows "25%".
        progressWheel.setProgress((int) degree);
        progressWheel.setText((level / 100) + "%");
        return true;
    }
}
