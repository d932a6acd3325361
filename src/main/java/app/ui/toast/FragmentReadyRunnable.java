/*
 * When run, sets the given fragment's ready flag to true; it has no effect if the flag is already
 * true.
 */
package app.ui.toast;

import com.welbelix.architecture.ui.page.BaseFragment;

// Marks the fragment as ready.
public final class FragmentReadyRunnable implements Runnable {
    public final BaseFragment fragment;

    public FragmentReadyRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BaseFragment fragment = this.fragment;
        // The check only skips a redundant write.
        if (!fragment.ready) {
            fragment.ready = true;
        }
    }
}
