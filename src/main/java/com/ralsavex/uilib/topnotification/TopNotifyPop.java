/*
 * Notification pop view that inflates its layout into itself and starts invisible. It slides up
 * out of sight either on an upward fling past a threshold or when autoDismissTask runs while the
 * view is visible. slideOut animates translationY from 0 to minus the measured height over 500 ms
 * and leaves end handling to a SlideOutListener. autoDismissTask also asks the PopupWindowManager
 * singleton to remove its current message for position 10.
 */
package com.ralsavex.uilib.topnotification;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.R;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.manager.PopupWindowManager;

import app.image.api.Marker2;
import app.image.api.SlideOutListener;
import app.core.impl.ServiceRegistry;
import app.util3.AppUtils;

import java.util.Objects;

public class TopNotifyPop extends ZZRelativeLayout {

    public static final int ZERO_OFFSET = 0;

    public Marker2 clickListener;
    public Activity activity;
    /**
     * Computed once per instance: 20 dp in pixels, the upward travel a fling must exceed before
     * the pop is dismissed.
     */
    public int flingThreshold = ServiceRegistry.getNumberConverter().dpToPx(20.0f);
    public int slideHeight = ServiceRegistry.getNumberConverter().dpToPx(70.0f);

    public TopNotifyPop(Context context) {
        this(context, null);
    }

    public Runnable noopTask = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            // The pre and suf instrumentation calls bracket the body; new work belongs between
            // them so the pair stays matched.
            NBSRunnableInstrumentation.preRunMethod(this);
            TopNotifyPop pop = TopNotifyPop.this;
            int offset = ZERO_OFFSET;
            Objects.requireNonNull(pop);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    public Runnable autoDismissTask = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // The visibility check turns a run after the pop is already hidden into a no-op, so
            // nothing is animated and no manager message is removed.
            if (getVisibility() == VISIBLE) {
                slideOut(TopNotifyPop.this);
                // Called right after the animation starts, not when it ends, so the manager drops
                // the message while the pop is still sliding.
                PopupWindowManager.getInstance().removeCurrentMessageForPosition(10);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };
    public GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 is the down event and e2 the latest one. With a threshold of 60 px, a drag from y
            // 300 to y 230 gives 70 and dismisses. A downward fling gives a negative difference
            // and never does.
            AppUtils.isAvailable();
            // an upward fling longer than the threshold dismisses the pop
            if (e1.getY() - e2.getY() > flingThreshold) {
                AppUtils.isAvailable();
                slideOut(TopNotifyPop.this);
            }
            // Returning true consumes every fling, whatever its direction.
            return true;
        }
    });


    public TopNotifyPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the parent attaches the inflated layout's views as children of the pop.
        LayoutInflater.from(context).inflate(R.layout.top_notification_total_station_pop, this);
        // Starting invisible keeps autoDismissTask from acting until the pop has been shown.
        this.setVisibility(INVISIBLE);
    }

    public void setClickListener(final Marker2 listener) {
        this.clickListener = listener;
    }

    /**
     * Throws NullPointerException for a null pop. For a pop measured at 180 px, it ends at
     * translationY -180, just above its resting place. If it has not been measured yet, the height
     * is 0 and nothing moves.
     */
    public static void slideOut(TopNotifyPop topNotifyPop) {
        Objects.requireNonNull(topNotifyPop);
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(topNotifyPop, "translationY",
                new float[]{0.0F, -topNotifyPop.getMeasuredHeight()}).setDuration(500L);
        slideOut.addListener(new SlideOutListener(topNotifyPop));
        slideOut.start();
    }

}
