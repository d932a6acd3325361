/*
 * Lazily opens one private SharedPreferences file named by the application context's version. It
 * is created on the first getPrefs call under the instance lock, so concurrent callers share a
 * single instance.
 */
package app.base.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppContext;
import app.lifecycle.contract.Notifier;

public final class PrefsStore implements Notifier {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrefsStore(boolean ignored) {
    }

    public final synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppContext.Holder
                    .INSTANCE
                    .getApplication()
                    .getSharedPreferences(AppContext.Holder.INSTANCE.version, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
