/*
 * Lazily opens one application SharedPreferences file and one Editor from it, caching both in
 * public fields. Both getters lock this holder, and getEditor gets its preferences through
 * getSharedPrefs first.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.core.AppHolder;
import app.service.api.ProxyMarker;

/**
 * 封装sp
 */
public final class SharedPrefsHolder implements ProxyMarker {

    public SharedPreferences sharedPrefs;
    public SharedPreferences.Editor editor;

    /**
     * The flag is ignored, and both fields stay null until a getter first fills them.
     */
    public SharedPrefsHolder(boolean flag) {}

    /**
     * 获取sp编辑对象
     * */
    public final synchronized SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getSharedPrefs().edit();
        }
        return editor;
    }

    /**
     * 获取系统sp
     * */
    public final synchronized SharedPreferences getSharedPrefs() {
        if (sharedPrefs == null) {
            sharedPrefs = AppHolder.Holder2.instance.getApplication().getSharedPreferences("ralsavex.shareInfo.notdelete", 0);
        }
        return sharedPrefs;
    }
}
