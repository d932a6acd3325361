/*
 * Integer codes for five kinds of setting, meant for annotating int values and kept only in
 * source.
 */
package com.welbelix.supermancall.features.main;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SettingType {
    int SOUND = 1;
    int SCROLL = 2;
    int NAV = 3;
    int TRAFFIC = 4;
    int HOME_SHOW = 5;
}
