/*
 * Reports visible only when Registry.textHelper.isBlank(null, true) returns false.
 */
package app.tabs.ui;

import app.base.device.Registry;

public class TabVisibilityChecker {

    public boolean isVisible() {
        return !Registry.textHelper.isBlank(null, true) &&
                !Registry.textHelper.isBlank(null, true);
    }
}
