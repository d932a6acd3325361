/*
 * Holds a media dialog's text, background and image URLs, image size kept as strings, user info
 * and one button's data; @Keep preserves it from shrinking.
 */
package com.ralsavex.uilib.dialog.module;

import androidx.annotation.Keep;

@Keep
public class HitNewMediaDialog$DialogParams {

    public String title;
    public String subTitle;
    public String backgroundUrl;
    public String imgUrl;
    public String imgWidth;

    public String imgHeight;
    public C2BMixContentDialog$DialogParams.UserInfoVo userInfo;
    public ButtonVo buttonInfo;

    @Keep
    public static class ButtonVo {
        public String buttonText;
        public String buttonType;
        public String jumpUrl;
        public String btnImg;

    }

}
