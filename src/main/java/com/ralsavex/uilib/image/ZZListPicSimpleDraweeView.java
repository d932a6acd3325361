/*
 * Image view for list pages that loads either a URL rewritten to the default image size or the URL
 * exactly as given. setImageUrl passes its input through AppUtils.buildResizedImageUrl with
 * AppUtils.getDefaultImageSize() before handing it to AppUtils.setImageUrl, while
 * setImageUrlDirect skips the rewrite.
 */
package com.ralsavex.uilib.image;

import android.content.Context;
import android.util.AttributeSet;

import app.text.util.StringHelper;
import app.boot.BootManager;
import app.util3.AppUtils;

/**
 * 列表页图片控件，加载时按默认尺寸调整图片地址
 */
public class ZZListPicSimpleDraweeView extends ZZSimpleDraweeView {
    public ZZListPicSimpleDraweeView(Context context) {
        super(context);
    }

    public void setImageUrl(String placeholderUrl) {
        AppUtils.setImageUrl(this, AppUtils.buildResizedImageUrl(placeholderUrl, AppUtils.getDefaultImageSize()));
    }

    public void setImageUrlDirect(String placeholderUrl) {
        // 检查是否有使用本类的地方，但是使用的图片地址是不合法的，如果有，打印日志
        if (BootManager.isDebug() && placeholderUrl != null
                && !(placeholderUrl.contains("photos.media-one.example")
                || placeholderUrl.contains("img1.doubanio.com")
                || (placeholderUrl.contains("assets.media-two.example")
                && (placeholderUrl.contains(StringHelper.newBuilderFromString("w=").append(AppUtils.getDefaultImageSize()).append("&h=").append(AppUtils.getDefaultImageSize()).toString())
                || placeholderUrl.contains(StringHelper.newBuilderFromString("h=").append(AppUtils.getDefaultImageSize()).append("&w=").append(AppUtils.getDefaultImageSize()).toString()))))) {
            // Reached only in debug builds for a non-null URL that matches neither of the first
            // two hosts, and that either lacks the third host or has it without the size pair.
            // With a default size of 200, the accepted pairs are w=200&h=200 and h=200&w=200.
            AppUtils.logWarn("图片地址:" + placeholderUrl + "不合法，如果 isPicAuthorized() 方法有遗漏的地方，请自行补充");
        }
        AppUtils.setImageUrl(this, placeholderUrl);
    }

    public ZZListPicSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZListPicSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
