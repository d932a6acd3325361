/*
 * The owner's touch listener is fetched anew for each event rather than captured at construction,
 * so swapping it on the owner redirects later events without a new forwarder.
 */
package app.zpm.heat.intercept;

import android.view.MotionEvent;
import android.view.View;

import com.ralsavex.zpm.zpmheat.ext.InterceptTouchViewGroup;

/**
 * 将触摸事件转发给 [InterceptTouchViewGroup] 上设置的 OnTouchListener，未设置时返回 false
 */
public final class InterceptTouchForwarder implements View.OnTouchListener {

    public final InterceptTouchViewGroup owner;

    public InterceptTouchForwarder(InterceptTouchViewGroup owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View.OnTouchListener touchListener = owner.getTouchListener();
        // A false result, from the delegate or from a missing listener, leaves the event
        // unconsumed.
        return touchListener != null ? touchListener.onTouch(v, event) : false;
    }
}
