/*
 * Pairs one report item with its list of exception items; both fields are private with getters
 * only, so only reflection fills them.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IosReportExceptionItem {
    private IosReportItem item;
    private List<IosReportItem> exceptionItem;

    public IosReportItem getItem() {
        return item;
    }

    public List<IosReportItem> getExceptionItem() {
        return exceptionItem;
    }
}
