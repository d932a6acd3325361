/*
 * Gives LocalMediaPager a front end that works with lists of path strings, turning them into
 * MediaVo lists before handing them to the base pager. Selection callbacks go through
 * ImagePagerRefreshListener, which reads the media content as a path and forwards it to the stored
 * SelectionListener's onSelectChange.
 */
package com.ralsavex.base.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsavex.uilib.vo.MediaVo;

import app.util3.AppUtils;

import java.util.List;

public class LocalImagePager extends LocalMediaPager {
    public interface SelectionListener {
        void onComplete();

        void onItemClick(String url, int position);

        void onPreview(List<String> urlList, int position);

        void onSelectChange(String url, boolean isSelect);
    }

    /** Told the remaining paths and the removed index after a delete. */
    public interface ImageListListener {
        void onImageListChanged(List<String> paths, int removedIndex);
    }

    public SelectionListener listener;
    public ImageListListener imageListListener;

    public LocalImagePager(Context context) {
        super(context);
    }

    public LocalImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalImagePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null list is ignored, so the pager keeps its current media.
     */
    public void setImages(List<String> imageList) {
        if (imageList == null) {
            return;
        }
        setMedia(AppUtils.toMediaVoList(imageList));
    }

    public void setSelected(List<String> selectImageList) {
        if (selectImageList != null) {
            setSelectedChange(AppUtils.toMediaVoList(selectImageList));
        }
    }

    /**
     * Stores the listener before registering the adapter; the adapter reads outer.listener on each
     * callback, so it always reaches the listener set most recently.
     */
    public void setRefreshListener(SelectionListener listener) {
        this.listener = listener;
        super.setRefreshListener(new ImagePagerRefreshListener(this));
    }

    /** The refresh listener the pager casts back to reach this front end. */
    public static class ImagePagerRefreshListener implements RefreshListener {
        public final LocalImagePager outer;

        public ImagePagerRefreshListener(LocalImagePager outer) {
            this.outer = outer;
        }

        /**
         * Expects the media content to be the path String; null media is reported with a null url
         * and the same selection flag.
         */
        public void refresh(MediaVo media, boolean isSelect) {
            if (outer.listener != null) {
                if (media != null) {
                    outer.listener.onSelectChange((String) media.getContent(), isSelect);
                } else {
                    outer.listener.onSelectChange(null, isSelect);
                }
            }
        }
    }
}
