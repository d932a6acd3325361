/*
 * Parameters for a mixed-content dialog: a jump link, images with string sizes, a background, and
 * nested user, model and button details. All are public fields that start out null.
 */
package com.ralsavex.uilib.dialog.module;

import androidx.annotation.Keep;

@Keep
public class C2BMixContentDialog$DialogParams {
    public String jumpUrl;
    public String imgUrl;
    public String imgWidth;
    public String imgHeight;
    public UserInfoVo userInfo;
    public ModelInfoVo modelInfo;
    public ButtonVo buttonInfo;
    public String backgroundUrl;

    @Keep
    public static class UserInfoVo {
        public String userImg;
        public String userLabelImg;
        public String userName;
        public String userRecText;
    }

    @Keep
    public static class ModelInfoVo {
        public String modelLabelPic;
        public String modelDesc;
        public String modelTitle;
        public String modelPic;
        public String modelPrice;
    }

    @Keep
    public static class ButtonVo {
        public String jumpUrl;
        public String buttonText;
        public String buttonType;
    }
}
