/*
 * Lazily opens one of two private SharedPreferences files, chosen by the persistent flag, and
 * caches it together with a single shared Editor.
 */
package app.core.impl;

import android.content.SharedPreferences;

import app.core.AppHolder;
import app.service.api.ProxyMarker;

@Deprecated
public final class PreferenceStore implements ProxyMarker {
    /**
     * One cached editor is reused, so changes made through getEditor by different callers gather
     * until someone commits or applies them.
     */
    public SharedPreferences.Editor editor;
    public final boolean persistent;
    public SharedPreferences prefs;

    public PreferenceStore(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * Both getters lock the same instance, so the prefs and editor are created only once.
     */
    public final synchronized SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = this.getPrefs().edit();
        }
        return editor;
    }

    public final synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            // true selects "ralsavex.shareInfo" and false selects "ralsavex.shareInfo.notdelete".
            // Mode 0 is private mode.
            if (persistent) {
                prefs = AppHolder.Holder2.instance.getApplication().getSharedPreferences("ralsavex.shareInfo", 0);
            } else {
                prefs = AppHolder.Holder2.instance.getApplication().getSharedPreferences("ralsavex.shareInfo.notdelete", 0);
            }
        }
        return prefs;
    }

    public boolean contains(String key) {
        return getPrefs().contains(key);
    }
}
