package app.core.module.api;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

/** One module of the app's start, run after the modules it depends on (by name). */
public interface ModuleInitializer {
    String getName();

    ArrayList<String> getDependencies();

    /** Modules that run first when present, without being required. */
    default ArrayList<String> getOptionalDependencies() {
        return null;
    }

    ArrayList<String> getIgnoredModules();

    /** Starts the module; it reports the outcome to callback. */
    FutureTask<Boolean> start(ModuleRequest request, ModuleCallback callback);
}
