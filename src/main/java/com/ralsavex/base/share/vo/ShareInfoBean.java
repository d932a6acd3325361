/*
 * Carries five display strings for a share card: showTitle, onlookerDesc and three price
 * description strings (ori, now and reduce). Each field is @Keep so shrinking leaves it. Each has
 * a plain getter and setter with no checks, so any value, null included, is stored and returned
 * unchanged.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

public class ShareInfoBean {
    @Keep
    private String showTitle;
    @Keep
    private String onlookerDesc;
    @Keep
    private String oriPriceDesc;
    /**
     * Prices are held as ready-made text; nothing here formats or computes them.
     */
    @Keep
    private String nowPriceDesc;
    @Keep
    private String reducePriceDesc;

    public String getNowPriceDesc() {
        return nowPriceDesc;
    }

    public String getOnlookerDesc() {
        return onlookerDesc;
    }

    public String getOriPriceDesc() {
        return oriPriceDesc;
    }

    public String getReducePriceDesc() {
        return reducePriceDesc;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setNowPriceDesc(String nowPriceDesc) {
        this.nowPriceDesc = nowPriceDesc;
    }

    public void setOnlookerDesc(String onlookerDesc) {
        this.onlookerDesc = onlookerDesc;
    }

    public void setOriPriceDesc(String oriPriceDesc) {
        this.oriPriceDesc = oriPriceDesc;
    }

    public void setReducePriceDesc(String reducePriceDesc) {
        this.reducePriceDesc = reducePriceDesc;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
