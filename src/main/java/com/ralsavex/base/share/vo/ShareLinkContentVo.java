/*
 * Holds one string, shareWording, kept, with no accessors.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

public class ShareLinkContentVo {
    @Keep
    private String shareWording;
}
