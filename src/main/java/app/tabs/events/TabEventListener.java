/*
 * Tab callbacks: a boolean intercept check plus selection and unselection by position.
 */
package app.tabs.events;

public interface TabEventListener {
    boolean onTabIntercept(int position, TabItem item, int flag);

    void onTabSelected(int position);

    void onTabUnselected(int position);
}
