/*
 * Holds a report's exception data in two shapes: grouped entries, each an item with its exception
 * items, reached only by getter, and a flat public item list.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IosReportException {
    private List<IosReportExceptionItem> exceptionList;
    public List<IosReportItem> iosReportException;

    public List<IosReportExceptionItem> getExceptionList() {
        return exceptionList;
    }

    public List<IosReportItem> getIosReportException() {
        return iosReportException;
    }
}
