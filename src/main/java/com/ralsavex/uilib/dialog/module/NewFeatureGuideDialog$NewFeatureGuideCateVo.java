/*
 * Holds one category entry: its id, image URL and description text.
 */
package com.ralsavex.uilib.dialog.module;

import androidx.annotation.Keep;

@Keep
public class NewFeatureGuideDialog$NewFeatureGuideCateVo {
    public String cateId;
    public String cateImgUrl;
    public String cateWantDesc;
}
