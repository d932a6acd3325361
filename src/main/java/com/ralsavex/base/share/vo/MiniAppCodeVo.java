/*
 * Pairs a ShareInfoBean with the miniQrCodePicUrl string, both kept.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

public class MiniAppCodeVo {
    @Keep
    private ShareInfoBean shareInfo;
    @Keep
    private String miniQrCodePicUrl;
}
