package app.ptr;

import android.view.animation.Animation;

import com.ralsavex.uilib.pulltorefresh.RefreshLoading;

public class RefreshFinishListener extends RefreshLoading.AnimationListenerAdapter {
    public final RefreshLoading loading;

    public RefreshFinishListener(RefreshLoading loading) {
        // AnimationListenerAdapter is an inner class, so it needs this RefreshLoading as its
        // enclosing instance.
        loading.super();
        this.loading = loading;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Still refreshing: go to status 3 and restart. Otherwise x and y are reset to 0.
        if (loading.running) {
            loading.setStatus(3);
            loading.startReturnAnimation();

        } else {
            loading.leftMoveDistance = loading.rightMoveDistance = 0;
        }
    }
}
