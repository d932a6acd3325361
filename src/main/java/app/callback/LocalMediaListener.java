/*
 * Keeps a reference to a LocalMediaView for use as the pager's dismiss listener.
 */
package app.callback;

import com.ralsavex.base.preview.LocalMediaPager;
import com.ralsavex.base.preview.LocalMediaView;

public class LocalMediaListener implements LocalMediaPager.DismissListener {
    public final LocalMediaView view;

    public LocalMediaListener(LocalMediaView view) {
        this.view = view;
    }
}
