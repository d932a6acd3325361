/*
 * Holds the data for one preview tab: title fields, image URLs, optional prepared media data,
 * action buttons, bottom tips, feedback and grouped top images. @Keep stops code shrinking from
 * removing or renaming these classes and their members. getTitle builds the tab label as
 * "title(count)", and the count comes from the prepared data list when it has items, otherwise
 * from the URL list.
 */
package com.ralsavex.base.imagepreviewer.luxury;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralsavex.base.imagepreviewer.common.LuxuryMediaData;
import com.ralsavex.base.imagepreviewer.common.TopImageData;

import app.base.device.CollectionUtils;
import app.base.device.Registry;

import java.util.List;

@Keep
public class LuxuryTabItemVo implements com.ralsavex.base.preview.luxury.LuxuryTabView.TabItem {

    public String tabName;

    public String name;

    @Nullable
    public List<String> imgList;

    private List<LuxuryMediaData> imgDataList;

    public int originalLoadable;

    /**
     * -1 means the count has not been computed yet.
     */
    private int imageCount = -1;

    public ActionButton actionButton;

    public List<BottomTip> bottomTips;

    public List<ActionButtonWithIndex> actionButtonWithIndex;

    public FeedBackVo feedBack;

    public List<TopImageData> topImgList;

    public List<NewTopImageData> newTopImgList;

    public int getImageCount() {
        // Counts once and caches the result. If imgList is set to five entries after a first call
        // returned 3, the method still returns 3.
        if (imageCount < 0) {
            imageCount = Registry.defaultConfig.sizeOf(imgList);
        }
        return imageCount;
    }

    public List<LuxuryMediaData> getImgDataList() {
        return imgDataList;
    }

    public String getTabName() {
        return tabName;
    }

    @Override
    public String getTitle() {
        // With a blank tabName, name "A", an empty imgDataList and three URLs, the title is
        // "A(3)".
        String title = Registry.textHelper.isBlank(tabName, false) ? name : tabName;
        CollectionUtils collectionUtils = Registry.defaultConfig;
        return title + "(" + (!collectionUtils.isEmpty(imgDataList) ? collectionUtils.sizeOf(imgDataList) : collectionUtils.sizeOf(imgList)) + ")";
    }

    public boolean isOriginalLoadable() {
        // Only the value 1 means original images can be loaded.
        return originalLoadable == 1;
    }

    @Keep
    public static class ActionButton {
        public String text;
        public String jumpUrl;
    }

    @Keep
    public static class ActionButtonWithIndex extends ActionButton {
        public int imgIndex;
    }

    public int imgListSize() {
        return Registry.defaultConfig.sizeOf(imgList);
    }


    @Keep
    public static class FeedBackVo {
        private String text;
        private String btnText;
        private String jumpUrl;

        public String getBtnText() {
            return btnText;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getText() {
            return text;
        }
    }

    @Keep
    public static class BottomTip {
        public String text;

        public String isBold;

        public boolean isBold() {
            // Only the exact string "1" counts as bold; null or any other value is false.
            return "1".equals(isBold);
        }
    }

    @Keep
    public static class NewTopImageData {
        public String title;
        public List<TopImageData> topImgList;
    }
}
