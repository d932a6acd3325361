/*
 * Handles the delete confirmation event (code 1002) of the local media pager by building a copy of
 * the media list without the item currently shown. It then converts the remaining items to their
 * content strings and passes them, with the removed index, to the outer image list listener. The
 * chain runs pager, refresh listener, that listener's outer object, imageListListener. The pager's
 * own media list is not changed here.
 */
package app.callback;

import com.ralsavex.base.preview.LocalImagePager;
import com.ralsavex.base.preview.LocalMediaPager;
import com.ralsavex.uilib.vo.MediaVo;

import dialog.view.DialogEventListener;
import h.d0.v.dialog.model.DialogEvent;

import java.util.ArrayList;

public class LocalMediaDeleteListener extends DialogEventListener {
    public final LocalMediaPager pager;

    public LocalMediaDeleteListener(LocalMediaPager pagerAdapter) {
        this.pager = pagerAdapter;
    }

    @Override
    public void onEvent(DialogEvent event) {
        // Other event codes, or a pager without a view pager or media list, make the event a
        // no-op.
        if (event.code == 1002 && pager.viewPager != null && pager.media != null) {
            if (pager.viewPager.getCurrentItem() < pager.media.size()) {
                int currentIndex = pager.viewPager.getCurrentItem();
                if (currentIndex < 0 || currentIndex >= pager.media.size()) {
                    return;
                }
                // Example: 4 items with current index 1 give a new list of items 0, 2 and 3 in
                // their original order.
                ArrayList<MediaVo> newList = new ArrayList();

                for (int i = 0; i < pager.media.size(); i++) {
                    if (i != currentIndex) {
                        newList.add((MediaVo) pager.media.get(i));
                    }
                }

                if (pager.refreshListener != null) {
                    // refreshListener must be a LocalImagePager.ImagePagerRefreshListener, or this cast
                    // throws.
                    LocalImagePager.ImagePagerRefreshListener callback = (LocalImagePager.ImagePagerRefreshListener) pager.refreshListener;
                    if (callback.outer.imageListListener != null) {
                        // 把剩余媒体转换为路径列表后回调
                        ArrayList<String> paths = new ArrayList<>();
                        for (MediaVo vo : newList) {
                            // Each remaining item's content must be a String, or this cast throws
                            // ClassCastException.
                            paths.add((String) vo.getContent());
                        }
                        callback.outer.imageListListener.onImageListChanged(paths, currentIndex);
                    }
                }
            }

        }
    }
}
