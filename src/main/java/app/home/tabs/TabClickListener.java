/*
 * Selects one tab in the custom tab bar when its view is tapped, using the index captured when the
 * listener was built.
 */
package app.home.tabs;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.home.view.CustomTabBar;

import kotlin.jvm.internal.Intrinsics;

public final class TabClickListener implements View.OnClickListener {

    public final CustomTabBar tabBar;
    public final int index;

    public TabClickListener(CustomTabBar tabBar, int index) {
        this.tabBar = tabBar;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        Intrinsics.checkNotNullParameter(tabBar, "this$0");
        // The index is passed through unchecked; range handling is left to the tab bar.
        tabBar.setSelectedTab(this.index);
        NBSActionInstrumentation.onClickEventExit();
    }

}
