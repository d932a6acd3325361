/*
 * Holds one url string, marked @Keep so shrinking leaves it.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

public class LongToTinyValueVo {
    @Keep
    private String url;
}
