package app.ptr;

import android.view.animation.Animation;

import com.ralsavex.uilib.pulltorefresh.RefreshLoading;

public class RefreshFinishListener extends RefreshLoading.BaseAnimationListener {
    public final RefreshLoading loading;

    public RefreshFinishListener(RefreshLoading loading) {
        // BaseAnimationListener is an inner class, so it needs this RefreshLoading as its
        // enclosing instance.
        loading.super();
        this.loading = loading;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Still refreshing: go to status 3 and restart. Otherwise x and y are reset to 0.
        if (loading.isRefreshing) {
            loading.setStatus(3);
            loading.startRefreshAnimation();

        } else {
            loading.x = loading.y = 0;
        }
    }
}
