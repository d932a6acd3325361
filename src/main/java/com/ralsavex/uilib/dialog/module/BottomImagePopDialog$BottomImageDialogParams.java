/*
 * Plain holder for a bottom image popup's image URL, size strings and jump URL.
 */
package com.ralsavex.uilib.dialog.module;

import androidx.annotation.Keep;

@Keep
public class BottomImagePopDialog$BottomImageDialogParams {
    public String jumpUrl;
    public String imgUrl;
    public String imgWidth;
    public String imgHeight;
}
