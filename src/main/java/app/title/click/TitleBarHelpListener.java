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
public class TitleBarHelpListener implements View.OnClickListener {
    public final TitleBar titleBar;

    public TitleBarHelpListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        TitleBar.OnTitleBarClickListener listener = this.titleBar.titleBarClickListener;
        if (listener != null) {
            // Like TitleBarLeftListener and TitleBarCloseListener, it calls onLeftClick, so taps
            // from all three reach one handler.
            listener.onLeftClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
