package app.core.module.api;

/** Hears whether a module started. */
public interface ModuleCallback {
    void checkInit(boolean success);
}
