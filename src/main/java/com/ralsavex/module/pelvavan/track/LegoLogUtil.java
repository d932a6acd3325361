/*
 * Holds one global log switch set through setEnable; SuperCallLegoManager sets it during init and
 * passes its diagnostic messages through the d and i methods.
 */
package com.ralsavex.module.pelvavan.track;

/**
 * 日志方法只读取开关，不输出内容
 */
public final class LegoLogUtil {
    /**
     * Static and shared by every caller; false until setEnable is first called.
     */
    private static boolean sLogOpen;

    /**
     * 是否显示日志
     *
     * @param isShow
     */
    public static void setEnable(boolean isShow) {
        sLogOpen = isShow;
    }

    public static void d(String tag, String msg) {
        boolean logOpen = sLogOpen;
    }

    public static void v(String tag, String msg) {
        boolean logOpen = sLogOpen;
    }

    public static void w(String tag, String msg) {
        boolean logOpen = sLogOpen;
    }

    public static void e(String tag, String msg) {
        boolean logOpen = sLogOpen;
    }

    public static void i(String tag, String msg) {
        boolean logOpen = sLogOpen;
    }
}
