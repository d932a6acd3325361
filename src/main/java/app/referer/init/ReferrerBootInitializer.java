/*
 * At boot, reads two String properties from the module config. When both are non-null, it stores a
 * URL generator built from them in the static LifecycleState.generator and registers activity
 * lifecycle callbacks on the application. When either property is null, neither step happens.
 */
package app.referer.init;

import android.app.Application;

import app.boot.ModuleConfig;
import app.boot.callback.ConfigCallback;
import app.referer.generator.UrlGenerator;
import app.referer.lifecycle.LifecycleState;
import app.referer.lifecycle.ReferrerLifecycleCallbacks;

import com.ralsavex.module.core.boot.Boot;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * App 启动时开始记录逛转信息。
 */
@Boot(name = "ZZReferer初始化")
public final class ReferrerBootInitializer implements ConfigCallback {
    @Override
    public void onConfigure(@NotNull ModuleConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // The casts throw ClassCastException if either property holds a value that is not a
        // String.
        String appT = (String) config.getProperty("APP_T");
        String appCodeName = (String) config.getProperty("APP_CODE_NAME");

        String missingParams = "";
        if (appT == null || appT.length() == 0) {
            missingParams = "ZZReferBoot中appT入参为null";
        }
        String missingParamsMessage = ((("" + missingParams) + "") + (appCodeName == null || appCodeName.length() == 0 ? "\n" : "")) + (appCodeName == null || appCodeName.length() == 0 ? "ZZReferBoot中appCodeName入参为null" : "");
        missingParamsMessage.length();

        // Only null is rejected here, so an empty appT or appCodeName still installs a generator,
        // and the URL then has an empty path segment.
        if (appT != null && appCodeName != null) {
            Application application = config.application;
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(appCodeName, "appCodeName");
            Intrinsics.checkNotNullParameter(appT, "appT");
            UrlGenerator generator = new UrlGenerator(appCodeName, appT);
            Intrinsics.checkNotNullParameter(application, "application");
            Intrinsics.checkNotNullParameter(generator, "generator");
            // The generator is held in a static field, so a second onConfigure call replaces it
            // and registers a further callbacks instance on the same application.
            LifecycleState.generator = generator;
            application.registerActivityLifecycleCallbacks(new ReferrerLifecycleCallbacks());
        }
    }
}
