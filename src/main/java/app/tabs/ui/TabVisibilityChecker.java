package app.tabs.ui;

import app.core.impl.ServiceRegistry;

public class TabVisibilityChecker {

    public boolean isVisible() {
        return !ServiceRegistry.getStringHelper().isEmpty(null, true) &&
                !ServiceRegistry.getStringHelper().isEmpty(null, true);
    }
}
