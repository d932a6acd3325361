/*
 * Process-wide holder for a SharedPreferences reference; the field is volatile so a value set on
 * one thread is visible on others.
 */
package app.webcache.file;

import android.content.SharedPreferences;

public class PreferencesHolder {
    public volatile SharedPreferences preferences;

    public static class Instance {
        public static PreferencesHolder INSTANCE = new PreferencesHolder();
    }

}
