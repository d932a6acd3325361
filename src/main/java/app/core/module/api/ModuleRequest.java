package app.core.module.api;

import android.app.Application;

/** What every module gets at its start: the application and whether this is a debug build. */
public final class ModuleRequest {
    public final Application data;
    public final boolean debug;

    public ModuleRequest(Application data, boolean debug) {
        this.data = data;
        this.debug = debug;
    }
}
