package app.tabs.events;

/**
 * Tab item passed to onTabIntercept. It declares no members.
 */
public class TabItem {
}
