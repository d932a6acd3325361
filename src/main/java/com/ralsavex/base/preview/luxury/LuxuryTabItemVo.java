/*
 * Holds one preview tab's data: its image urls, title parts, bottom action buttons, tips, feedback
 * and original-image flag. It supplies the tab title through LuxuryTabView.TabItem.
 */
package com.ralsavex.base.preview.luxury;

import androidx.annotation.Keep;

import com.ralsavex.base.imagepreviewer.common.LuxuryImageData;

import app.base.device.Registry;
import app.core.impl.ServiceRegistry;

import java.util.List;

/**
 * Description : Tab 页面对应的数据实体
 */
@Keep
public class LuxuryTabItemVo implements LuxuryTabView.TabItem {

    /**
     * tab 名称
     */
    public String name;

    /**
     * tab名称，标题中附带数量
     */
    public String tabName;

    /**
     * tab 对应的图片url
     */
    public List<String> imgList;

    /**
     * -1 means not yet computed. getImageCount caches the first count, so later changes to imgList
     * are not reflected in it.
     */
    private int imageCount = -1;

    /**
     * 底部行动按钮
     */
    public ActionButton actionButton;

    /**
     * 底部行动按钮与图片关联显示，ActionButton List
     */
    public List<ActionButtonWithIndex> actionButtonWithIndex;


    /**
     * 底部提示
     */
    public List<BottomTip> bottomTips;

    public com.ralsavex.base.imagepreviewer.luxury.LuxuryTabItemVo.FeedBackVo feedBack;

    private List<LuxuryImageData> imgDataList;

    /**
     * 是否开启原图展示：0不展示，1展示  默认不展示
     */
    public int originalLoadable;

    /**
     * 底部 TIP 信息
     */
    @Keep
    public class BottomTip {


        public boolean isBold() {
            // True only for the exact string "1"; null or any other value gives false.
            return "1".equals(isBold);
        }

        /**
         * 提示话术
         */
        public String text;

        /**
         * 是否加粗显示 1加粗 0不加粗
         */
        public String isBold;
    }

    /**
     * tab 标题
     */
    @Override
    public String getTitle() {
        // When tabName is blank, plain name is returned. Otherwise the url count is appended, for
        // example "Photos" with three urls gives "Photos(3)".
        if (Registry.textHelper.isBlank(tabName, false)) {
            return name;
        } else {
            return tabName + "(" + ServiceRegistry.getCollectionHelper().sizeOf(imgList) + ")";
        }
    }

    public int getImageCount() {
        if (imageCount < 0) {
            imageCount = ServiceRegistry.getCollectionHelper().sizeOf(imgList);
        }
        return imageCount;
    }

    public List<LuxuryImageData> getImgDataList() {
        return imgDataList;
    }

    /**
     * 根据配置决定是否展示原图
     */
    public boolean isOriginalLoadable() {
        // Only the value 1 enables the original image; 0 and any other value disable it.
        return originalLoadable == 1;
    }

    /**
     * 底部行动按钮
     */
    @Keep
    public static class ActionButton {

        /**
         * 按钮名称
         */
        public String text;

        /**
         * 按钮跳转地址
         */
        public String jumpUrl;
    }

    @Keep
    public static class ActionButtonWithIndex extends ActionButton {

        /**
         * 行动按钮与图片序号关联显示
         */
        public int imgIndex;
    }

}
