/*
 * Parameters for a bottom publish dialog: images with string sizes, a title or list of titles,
 * content text, and a list of Buttons entries. Every field has a plain getter and setter and is
 * null until set. @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.ralsavex.uilib.dialog.module;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BottomPublishDialog$BottomPublishDialogParams {

    private String topPic;
    /**
     * Sizes are kept as strings, so any conversion to numbers happens outside this class.
     */
    private String imgWidth;
    private String imgHeight;
    /**
     * CharSequence rather than String, so styled text such as spans can be passed through
     * unchanged.
     */
    private CharSequence content;
    private String title;
    private String titleJumpUrl;
    private String notifyImgUrl;
    private String contentPic;
    private List<String> titleList;
    private List<BottomPublishDialog$BottomPublishDialogParams.Buttons> buttons;

    public String getTopPic() {
        return topPic;
    }

    public void setTopPic(String topPic) {
        this.topPic = topPic;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleJumpUrl() {
        return titleJumpUrl;
    }

    public void setTitleJumpUrl(String titleJumpUrl) {
        this.titleJumpUrl = titleJumpUrl;
    }

    public String getNotifyImgUrl() {
        return notifyImgUrl;
    }

    public void setNotifyImgUrl(String notifyImgUrl) {
        this.notifyImgUrl = notifyImgUrl;
    }

    public String getContentPic() {
        return contentPic;
    }

    public void setContentPic(String contentPic) {
        this.contentPic = contentPic;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes these
     * params.
     */
    public List<BottomPublishDialog$BottomPublishDialogParams.Buttons> getButtons() {
        return buttons;
    }

    public void setButtons(List<BottomPublishDialog$BottomPublishDialogParams.Buttons> buttons) {
        this.buttons = buttons;
    }

    /**
     * One button in the dialog. Colours, proportion, circle and text are stored as raw strings,
     * and buttonType is expected to hold one of the ButtonType constants.
     */
    @Keep
    public static class Buttons {

        private String textColor;
        private String proportion;
        private String buttonColor;
        private String circle;
        private String buttonText;
        /**
         * The annotation marks which strings this field takes, but the setter accepts any string.
         */
        @ButtonType
        private String buttonType;
        private String jumpUrl;

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getProportion() {
            return proportion;
        }

        public void setProportion(String proportion) {
            this.proportion = proportion;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public String getCircle() {
            return circle;
        }

        public void setCircle(String circle) {
            this.circle = circle;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonType() {
            return buttonType;
        }

        public void setButtonType(String buttonType) {
            this.buttonType = buttonType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        /**
         * Declared as an annotation so its constants can be referenced as ButtonType.JUMP and
         * ButtonType.CLOSE; fields in an annotation type are implicitly public static final.
         */
        public @interface ButtonType {
            String JUMP = "jump";
            String CLOSE = "close";
        }
    }
}
