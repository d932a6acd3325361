/*
 * Click listener that forwards a tap to the LogTitleBar's back-click callback when one is set,
 * between click instrumentation enter and exit calls.
 */
package app.title.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.zzkit.entry.widget.titlebar.LogTitleBar;

@NBSInstrumented
public class LogTitleBarBackListener implements View.OnClickListener {
    public final LogTitleBar titleBar;

    public LogTitleBarBackListener(LogTitleBar logTitleBar) {
        this.titleBar = logTitleBar;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // A null callback makes the click do nothing apart from the instrumentation calls.
        LogTitleBar.OnTitleBarClickListener listener = this.titleBar.titleBarClickListener;
        if (listener != null) {
            listener.onBackClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
