/*
 * Constant action-type names for tracking: the click action plus base names for permission,
 * record, print, location, sound and error events.
 */
package com.ralsavex.module.pelvavan.track;

/**
 * AC类型埋点
 */
public interface ILegoActionType {
    String CLICK = "ActionClick";

    String PERMISSION_BASE = "permission";
    String ONELINE_BASE = "oneline";
    String RECORD_BASE = "record";
    String PRINT_BASE = "print";
    String LOCATION_BASE = "location";
    String SOUND_BASE = "sound";
    String ERROR = "error";
}
