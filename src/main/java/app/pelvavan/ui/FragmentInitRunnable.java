/*
 * Runs a fragment's loadInitData at most once, using mAnimationLoaded as the guard.
 */
package app.pelvavan.ui;

import com.ralsavex.module.pelvavan.common.view.BaseFragment;

public final class FragmentInitRunnable implements Runnable {

    public final BaseFragment fragment;

    public FragmentInitRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BaseFragment fragment = this.fragment;
        if (!fragment.mAnimationLoaded) {
            // The flag is set before loading, so a repeat run that starts during loadInitData
            // still skips the load.
            fragment.mAnimationLoaded = true;
            fragment.loadInitData();
        }
    }
}
