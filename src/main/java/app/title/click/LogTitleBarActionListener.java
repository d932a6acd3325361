/*
 * Click listener that forwards a tap to the LogTitleBar's action-click callback when one is set,
 * between click instrumentation enter and exit calls.
 */
package app.title.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.zzkit.entry.widget.titlebar.LogTitleBar;

@NBSInstrumented
public class LogTitleBarActionListener implements View.OnClickListener {
    public final LogTitleBar titleBar;

    public LogTitleBarActionListener(LogTitleBar logTitleBar) {
        this.titleBar = logTitleBar;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The callback is read at click time, so one that is set or cleared after this listener
        // was made still applies.
        LogTitleBar.OnTitleBarClickListener listener = this.titleBar.titleBarClickListener;
        if (listener != null) {
            listener.onActionClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
