/*
 * Source-retention annotation with nine int item indexes, BACKGROUND = 0 through TIME = 8.
 */
package com.welbelix.supermancall.features.selfcheck;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface SelfCheckItemIndex {
    int BACKGROUND = 0;
    int GPS = 1;
    int NETWORK = 2;
    int RINGING = 3;
    int NOTIFICATION = 4;
    int VIBRATOR = 5;
    int RECORD = 6;
    int CAMERA = 7;
    int TIME = 8;
    /**
     * total is 9, one past the highest index TIME = 8.
     */
    int total = 9;
}
