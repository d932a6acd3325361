/*
 * Holds error_code and error strings, both kept, with no accessors.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

public class WeiboShareResponseVo {
    @Keep
    private String error_code;
    @Keep
    private String error;
}
