/*
 * Interface extending Registry whose field is implicitly static and final, so every implementer
 * shares one ProcessNameResolver and its cached name.
 */
package process.check;

import app.base.device.Registry;

public interface ProcessCheckHolder extends Registry {
    ProcessNameResolver checker = new ProcessNameResolver();
}
