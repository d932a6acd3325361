/*
 * Holds the single string zzmshareUrl, kept, with no accessors.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

public class MyHomePageVo {
    @Keep
    private String zzmshareUrl;
}
