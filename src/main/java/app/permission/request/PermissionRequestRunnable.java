/*
 * Builds an RxPermissions instance for an Activity and hands it back through a shared one-element
 * array. The runnable fills slot 0 and then releases the latch, so a thread blocked on await() can
 * read the array once it wakes. Instrumentation hooks wrap the body.
 */
package app.permission.request;

import android.app.Activity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welbelix.zlj_permission.helper.AppPermissionDelegate.ActivityPermissionDelegate;

import java.util.concurrent.CountDownLatch;

@NBSInstrumented
public class PermissionRequestRunnable implements Runnable{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final ActivityPermissionDelegate delegate;
    /**
     * Out-parameter: the caller passes an array of length at least one and reads index 0 after the
     * latch opens.
     */
    public final RxPermissions[] rxPermissions;
    public final Activity activity;
    public final CountDownLatch countDownLatch;

    public PermissionRequestRunnable(ActivityPermissionDelegate delegate, RxPermissions[] rxPermissions, Activity activity, CountDownLatch countDownLatch) {
        this.delegate = delegate;
        this.rxPermissions = rxPermissions;
        this.activity = activity;
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // 先来为RxPermissions对象初始化
        rxPermissions[0] = new RxPermissions(activity);
        // Counting down after the assignment gives the waiting thread a happens-before edge, so it
        // never sees slot 0 still empty.
        this.countDownLatch.countDown();
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
