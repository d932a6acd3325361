/*
 * Page type constants, each formed by prefixing BASE_HEADER, so HOME is "SUPER_HOME"; changing the
 * prefix renames every page type.
 */
package com.ralsavex.module.pelvavan.track;

/**
 * 页面type
 */
public interface ILegoPagerType {
    String BASE_HEADER = "SUPER_";

    String BACKGROUND = BASE_HEADER + "BACKGROUND";
    String CHECK_INDEX = BASE_HEADER + "CHECK_INDEX";
    String SPLASH = BASE_HEADER + "SPLASH";
    String HOME = BASE_HEADER + "HOME";
    String WEB = BASE_HEADER + "WEB";
    String USER_CENTER = BASE_HEADER + "USER_CENTER";
}
