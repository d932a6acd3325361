/*
 * Adapts the pager's dismiss callback to a LocalMediaViewV3, so a pager dismissal calls that
 * view's dismiss method.
 */
package app.callback;

import com.ralsavex.base.preview.LocalMediaPagerV2;
import com.ralsavex.base.preview.LocalMediaViewV3;

public class ViewDismissListener implements LocalMediaPagerV2.DismissCallback{
    public final LocalMediaViewV3 view;



    public ViewDismissListener(LocalMediaViewV3 view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {

          view.dismiss();
    }
}
