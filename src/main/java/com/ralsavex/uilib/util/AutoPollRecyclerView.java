/*
 * RecyclerView subclass whose three constructors chain to the three-argument super constructor. It
 * owns a PollTask Runnable that holds the view only through a WeakReference. A queued task
 * therefore does not keep a discarded view alive, and its body is skipped once the view has been
 * collected.
 */
package com.ralsavex.uilib.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    public static final int ZERO_OFFSET = 0;

    /**
     * One task per view, created with it; it points back through a weak reference only.
     */
    public final PollTask pollTask = new PollTask(this);

    public AutoPollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        // A defStyle of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        e.getAction();
        return super.onTouchEvent(e);
    }

    @NBSInstrumented
    public static class PollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private final WeakReference<AutoPollRecyclerView> mReference;

        public PollTask(AutoPollRecyclerView view) {
            mReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // get returns null once the view has been garbage collected, hence the check.
            AutoPollRecyclerView view = mReference.get();
            if (view != null) {
                int offset = ZERO_OFFSET;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

}
