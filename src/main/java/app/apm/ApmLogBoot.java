/*
 * Boot-time config callback that copies the application and debug flag from ModuleConfig into
 * ApmLog's static fields, which ApmLog.log checks before sending anything.
 */
package app.apm;

import android.app.Application;

import com.ralsavex.module.core.boot.Boot;

import app.boot.ModuleConfig;
import app.boot.callback.ConfigCallback;

import org.jetbrains.annotations.NotNull;

@Boot(name = "APMLog")
public final class ApmLogBoot implements ConfigCallback {
    @Override
    public void onConfigure(@NotNull ModuleConfig config) {
            Application application = config.application;
            boolean debug = config.debug;
            ApmLog.application = application;
            ApmLog.debugEnabled = debug;
    }
}
