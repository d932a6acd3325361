/*
 * Source-retention int constants for a check's state: stopped, running, ok or error.
 */
package com.welbelix.supermancall.features.selfcheck;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface SelfCheckStatus {
    /**
     * CHECK_STOP is -1 and the others start at 1, so 0 matches none.
     */
    int CHECK_STOP = -1;
    int CHECK_RUNNING = 1;
    int CHECK_OK = 2;
    int CHECK_ERROR = 3;
}
