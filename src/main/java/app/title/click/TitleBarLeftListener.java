/*
 * Click listener that forwards a tap to the TitleBar's left-click callback when one is set,
 * between click instrumentation enter and exit calls.
 */
package app.title.click;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.zzkit.entry.widget.titlebar.TitleBar;

@NBSInstrumented
public class TitleBarLeftListener implements View.OnClickListener {
    public final TitleBar titleBar;

    public TitleBarLeftListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The callback is read at click time, so a callback set later on the TitleBar is still
        // used.
        TitleBar.OnTitleBarClickListener listener = this.titleBar.titleBarClickListener;
        if (listener != null) {
            listener.onLeftClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
