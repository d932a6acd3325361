/*
 * Reacts to a dialog event with code 1002 and ignores all other codes. On that event it copies the
 * pager's image list without the image now shown, then passes the copy and the shown index on. It
 * notifies the hosting context when it implements the pager's ActionListener, and also the pager's
 * own actionListener, so one event can reach two receivers.
 */
package app.callback;

import androidx.viewpager.widget.ViewPager;

import com.ralsavex.base.preview.OriginalImagePager;
import com.ralsavex.uilib.vo.MediaVo;

import h.d0.v.dialog.model.DialogEvent;
import dialog.view.DialogEventListener;

import java.util.ArrayList;

public class OriginalPagerListener extends DialogEventListener {
    public final OriginalImagePager pager;

    public OriginalPagerListener(OriginalImagePager originalImagePager) {
        this.pager = originalImagePager;
    }

    @Override
    public void onEvent(DialogEvent event) {
        if (event.code == 1002) {
            ViewPager viewPager = pager.pager;
            // The current item is checked against the list size here and again with a lower bound
            // below, so a pager that is empty or out of step sends nothing.
            if (viewPager != null && pager.images != null && viewPager.getCurrentItem() < pager.images.size()) {
                int currentIndex = pager.pager.getCurrentItem();
                if (currentIndex >= 0 && currentIndex < pager.images.size()) {
                    ArrayList<MediaVo> _list = new ArrayList<>();
                    // Example: with four images and current item 1, the loop keeps indices 0, 2
                    // and 3, and index 1 is passed along as the removed image's old position.
                    for (int i = 0; i < pager.images.size(); i++) {
                        //过滤页面中的图片
                        if (i != currentIndex) {
                            _list.add(pager.images.get(i));
                        }
                    }
                    if (pager.getContext() != null && pager.getContext() instanceof OriginalImagePager.ActionListener) {
                        ((OriginalImagePager.ActionListener) pager.getContext()).onImagesChanged(_list, currentIndex);
                    }
                    if (pager.actionListener != null) {
                        pager.actionListener.onImagesChanged(_list, currentIndex);
                    }
                }

            }
        }
    }

}
