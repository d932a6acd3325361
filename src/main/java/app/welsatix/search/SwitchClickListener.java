/*
 * Click handler for a switch row that inverts the holder's switch state.
 */
package app.welsatix.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.zzkit.core.ui.WelsaTixAdapter;
import com.ralsavex.zzkit.core.view.SwitchView;

public final class SwitchClickListener implements View.OnClickListener {

    public final WelsaTixAdapter.SwitchViewHolder holder;

    public SwitchClickListener(WelsaTixAdapter.SwitchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        holder.switchView.setChecked(!holder.switchView.checked, true);
        SwitchView switchView = holder.switchView;
        // checked is read after setChecked has run, so lastChecked receives whatever state the
        // toggle left behind; moving this line above the toggle would store the old value.
        switchView.lastChecked = switchView.checked;
        NBSActionInstrumentation.onClickEventExit();
    }
}
