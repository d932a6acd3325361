/*
 * Forwards the pager's dismiss callback to the LocalMediaViewV2 it holds by calling that view's
 * dismiss method.
 */
package app.callback;

import com.ralsavex.base.preview.LocalMediaPagerV2;
import com.ralsavex.base.preview.LocalMediaViewV2;

public class ViewV2DismissListener implements LocalMediaPagerV2.DismissCallback {
    public final LocalMediaViewV2 viewV2;

    public ViewV2DismissListener(LocalMediaViewV2 viewV2) {
        this.viewV2 = viewV2;
    }

    @Override
    public void onDismiss() {
        viewV2.dismiss();
    }
}
