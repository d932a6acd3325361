/*
 * Carries one report: an id, test time, interval message, single items for mobelItem, ROM, test
 * result and color, three base-info lists, exception info and the list of check items. Every field
 * is public. intervalMsg and testResultItem have no getter and are left out of toString, so they
 * are reached only through the fields. Unfilled items and lists stay null.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class IosReportDto {

    public String phoneReportId;

    public String testTime;

    public String intervalMsg;

    public IosReportItem mobelItem;

    public IosReportItem romItem;

    public IosReportItem testResultItem;

    /**
     * 颜色
     */
    public IosReportItem colorItem;

    /**
     * baseInfoS, baseInfoL and baseInfoB are separate lists of the same item type, each keeping
     * its own order.
     */
    public List<IosReportItem> baseInfoS;

    public List<IosReportItem> baseInfoL;

    public List<IosReportItem> baseInfoB;

    public IosReportException exceptionInfo;

    /**
     * 检测项
     */
    public List<IosReportItem> checkItem;

    public String getPhoneReportId() {
        return phoneReportId;
    }

    public String getTestTime() {
        return testTime;
    }

    public IosReportItem getMobelItem() {
        return mobelItem;
    }

    public IosReportItem getRomItem() {
        return romItem;
    }

    public IosReportItem getColorItem() {
        return colorItem;
    }

    public List<IosReportItem> getBaseInfoS() {
        return baseInfoS;
    }

    public List<IosReportItem> getBaseInfoL() {
        return baseInfoL;
    }

    public List<IosReportItem> getBaseInfoB() {
        return baseInfoB;
    }

    public IosReportException getExceptionInfo() {
        return exceptionInfo;
    }

    public List<IosReportItem> getCheckItem() {
        return checkItem;
    }

    /**
     * Lists print through List.toString, which calls toString on each IosReportItem; null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "IosReportDto{" +
                "phoneReportId='" + phoneReportId + '\'' +
                ", testTime='" + testTime + '\'' +
                ", mobelItem=" + mobelItem +
                ", romItem=" + romItem +
                ", colorItem=" + colorItem +
                ", baseInfoS=" + baseInfoS +
                ", baseInfoL=" + baseInfoL +
                ", baseInfoB=" + baseInfoB +
                ", exceptionInfo=" + exceptionInfo +
                ", checkItem=" + checkItem +
                '}';
    }
}
