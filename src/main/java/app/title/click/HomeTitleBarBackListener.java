/*
 * Click listener that forwards a tap to the HomeTitleBar's back-click callback, if one is set,
 * wrapped in click instrumentation enter and exit calls.
 */
package app.title.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.zzkit.entry.widget.titlebar.HomeTitleBar;

@NBSInstrumented
public class HomeTitleBarBackListener implements View.OnClickListener {
    public final HomeTitleBar titleBar;

    public HomeTitleBarBackListener(HomeTitleBar homeTitleBar) {
        this.titleBar = homeTitleBar;
    }

    @Override
    public void onClick(View view) {
        // Enter and exit bracket the dispatch, and exit is reached whether or not a callback is
        // set.
        NBSActionInstrumentation.onClickEventEnter(view);
        HomeTitleBar.OnTitleBarClickListener listener = this.titleBar.titleBarClickListener;
        if (listener != null) {
            listener.onBackClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
