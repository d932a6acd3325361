/*
 * Holds a string resource id for a title; it is 0 until assigned.
 */
package app.title;

import androidx.annotation.StringRes;

public class TitleResConfig {
    @StringRes
    public int titleRes;
}
