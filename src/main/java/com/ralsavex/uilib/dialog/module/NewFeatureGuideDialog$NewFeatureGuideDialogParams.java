/*
 * Holds a feature-guide dialog's title, content, button text, jump URL and list of category
 * entries.
 */
package com.ralsavex.uilib.dialog.module;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NewFeatureGuideDialog$NewFeatureGuideDialogParams {
    public String title;
    public String content;
    public String buttonText;
    public String jumpUrl;

    public List<NewFeatureGuideDialog$NewFeatureGuideCateVo> cates;
}
