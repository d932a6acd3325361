/*
 * Keeps one shared application reference in the Holder2.instance singleton. It also keeps the
 * lifecycle callbacks object registered on whichever application was set last. Other code reads
 * the application through getApplication, which fails fast until setApplication has been called.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

import java.util.Objects;

/**
 * 已废弃!!!
 */
@Deprecated
public class AppHolder {

    public Application application;

    public static class Holder2 {
        /**
         * Shared instance; AppInfoProvider.getContext reads its application from here.
         */
        public static AppHolder instance = new AppHolder();
    }


    public Activity currentActivity;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks(this);


    public  Application getApplication() {
        Objects.requireNonNull(application, "acme util module init fail, you need set application");
        return application;
    }

    /**
     * Setting the same application twice unregisters and then re-registers, so the callbacks end
     * up registered once on the current application.
     */
    public void setApplication(Application application) {
        if(this.application != null && application != null) {
            this.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        this.application = application;
        if(this.application != null) {
            this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
