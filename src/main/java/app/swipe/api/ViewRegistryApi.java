/*
 * Exposes one shared registry, a ViewRegistry created when RegistryHolder loads.
 */
package app.swipe.api;

import app.swipe.impl.ViewRegistry;

public interface ViewRegistryApi {
    class RegistryHolder {
        public static ViewRegistryApi instance = new ViewRegistry();
    }
}
