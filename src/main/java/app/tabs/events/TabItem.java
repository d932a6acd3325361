package app.tabs.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab item passed to onTabIntercept; a swipe menu's items are its child tabs.
 */
public class TabItem {
    private final List<TabItem> childTabs = new ArrayList<>();

    public List<TabItem> getChildTabs() {
        return childTabs;
    }
}
