/*
 * On animation end, sets the loading view's status to 3 only while it is still running; otherwise
 * does nothing.
 */
package app.ptr;

import android.view.animation.Animation;

import com.ralsavex.uilib.pulltorefresh.RefreshLoading;

public class RefreshHideListener extends RefreshLoading.AnimationListenerAdapter {
    public final RefreshLoading loading;

    public RefreshHideListener(RefreshLoading loading) {
        loading.super();
        this.loading = loading;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (loading.running) {
            loading.setStatus(3);
        }
    }
}
