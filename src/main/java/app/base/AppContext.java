/*
 * Holds shared app state (channel, version, current application and activity) in one instance
 * created when Holder is first touched. Its lifecycle listener is built around this same instance.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import java.util.Objects;

/**
 * 上下文信息
 */
public class AppContext {

    public interface Holder {
        @SuppressLint("StaticFieldLeak")
        AppContext INSTANCE = new AppContext();
    }

    public String channel;
    public String version;
    public Application application;
    public Activity activity;
    public final Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleListener(this);

    public Application getApplication() {
        Application application = this.application;
        // Throws a NullPointerException with this message when no application was assigned, rather
        // than handing null to callers.
        Objects.requireNonNull(application, "zz util module init fail, you need set application");
        return application;
    }
}
