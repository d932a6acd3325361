/*
 * Forwards a long click to the owner's listener, which is fetched on each event, and returns that
 * listener's result, so the delegate decides whether the event is consumed.
 */
package app.zpm.heat.intercept;

import android.view.View;

import com.ralsavex.zpm.zpmheat.ext.InterceptTouchViewGroup;

public final class InterceptLongClickForwarder implements View.OnLongClickListener {

    public final InterceptTouchViewGroup owner;

    public InterceptLongClickForwarder(InterceptTouchViewGroup owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        View.OnLongClickListener longClickListener = owner.getLongClickListener();
        return longClickListener != null ? longClickListener.onLongClick(v) : false;
    }
}
