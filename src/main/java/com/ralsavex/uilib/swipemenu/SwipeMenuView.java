/*
 * Menu-button row of a swiped item that reacts to clicks on its buttons. A click counts only while
 * the owning SwipeMenuLayout is open. It asks the wrapper's TabEventListener through
 * onTabIntercept, passing the row position, menuInfo and the clicked view id. The menu is closed
 * here unless that call returns true. Each click is bracketed by NBSActionInstrumentation enter
 * and exit calls.
 */
package com.ralsavex.uilib.swipemenu;

import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.tabs.events.TabEventListener;
import app.tabs.events.TabItem;

@NBSInstrumented
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    public SwipeItemClickListener onSwipeItemClickListener;
    public SwipeMenuLayout swipeMenuLayout;
    public TabItem menuInfo;
    public int position;

    protected SwipeMenuView() {
        super(null);
    }

    /**
     * Number of child tabs in menuInfo, or 0 when menuInfo is unset.
     */
    public int getMenuCount() {
        if (menuInfo != null) {
            return menuInfo.getChildTabs().size();
        }
        return 0;
    }

    public SwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public SwipeMenuLayout getSwipeMenuLayout() {
        return swipeMenuLayout;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Preconditions: once a listener is set, setLayout must have supplied the layout, and the
        // listener must be a RecyclerViewSwipeAdapterWrapper, or the cast below fails.
        if (onSwipeItemClickListener != null && swipeMenuLayout.isMenuOpen()) {
            TabEventListener menuItemClickListener =
                    ((RecyclerViewSwipeAdapterWrapper) onSwipeItemClickListener).menuItemListener;
            // With no menu item listener this is false, so the menu closes after the click.
            boolean isSwipeMenuLayoutAutoClose = menuItemClickListener != null
                    ? menuItemClickListener.onTabIntercept(getPosition(), menuInfo, v.getId()) : false;
            SwipeMenuLayout layout = getSwipeMenuLayout();
            if (!isSwipeMenuLayoutAutoClose && layout != null && layout.isMenuOpen()) {
                layout.closeMenu();
            }
        }
        // Sits outside the if so every enter call is paired with an exit.
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.swipeMenuLayout = mLayout;
    }

    public void setOnSwipeItemClickListener(SwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface SwipeItemClickListener {
    }
}
