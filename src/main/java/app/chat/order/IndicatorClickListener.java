/*
 * Handles taps on a round-rect indicator by moving its current position forward one slot, wrapping
 * to the start, and growing the slot count each time the tap starts from the first slot.
 */
package app.chat.order;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im.chat.order.RoundRectIndicator;

import kotlin.jvm.internal.Intrinsics;

public final class IndicatorClickListener implements View.OnClickListener{

    public final RoundRectIndicator indicator;

    public IndicatorClickListener(RoundRectIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        RoundRectIndicator indicator = this.indicator;
        // Throws if the captured indicator is null, before any position change.
        Intrinsics.checkNotNullParameter(indicator, "this$0");
        // At the first position the indicator gains one more slot before advancing
        if (indicator.getCurrentPosition() == 0) {
            indicator.setCount(indicator.getCount() + 1);
        }
        // With count 3 at position 0, the count becomes 4 and the position becomes 1; later, at
        // position 3, (3 + 1) % 4 wraps back to 0.
        indicator.setCurrentPosition((indicator.getCurrentPosition() + 1) % indicator.getCount());
        NBSActionInstrumentation.onClickEventExit();
    }

}
