/*
 * DependencyProvider returning an initializer's required dependency names, or null for a null
 * initializer, which visit treats as a leaf.
 */
package app.startup;

import app.core.module.api.ModuleInitializer;

import java.util.ArrayList;

public class DependencyResolver implements DependencySorter.DependencyProvider {
    @Override
    public ArrayList<String> resolve(final ModuleInitializer initializer) {
        return initializer == null ? null : initializer.getDependencies();
    }
}
