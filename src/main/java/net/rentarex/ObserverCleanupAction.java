/*
 * RxJava Action that, when run, calls postToMainThread on the observer held by the given
 * ResponseObservable, reading that field at run time.
 */
package net.rentarex;

import io.reactivex.functions.Action;

public class ObserverCleanupAction implements Action {

    public final ResponseObservable holder;

    public ObserverCleanupAction(final ResponseObservable holder) {
        this.holder = holder;
    }

    @Override
    public void run() throws Exception {
        holder.observer.postToMainThread();
    }
}
