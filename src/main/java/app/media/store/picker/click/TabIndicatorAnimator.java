/*
 * Slides the tab container sideways so that the centre of the target tab lines up with the centre
 * of the indicator. It reads both views' screen positions when it runs and animates the container
 * by the difference over 200 ms.
 */
package app.media.store.picker.click;

import android.view.View;
import android.widget.TextView;

import com.ralsavex.module.media.store.picker.business.MediaTabsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TabIndicatorAnimator implements Runnable {
    public final View container;
    public final MediaTabsFragment fragment;
    public final View indicator;
    public final TextView targetTab;

    public TabIndicatorAnimator(MediaTabsFragment mediaTabsFragment, View indicator, TextView targetTab, View container) {
        this.fragment = mediaTabsFragment;
        this.indicator = indicator;
        this.targetTab = targetTab;
        this.container = container;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaTabsFragment mediaTabsFragment = this.fragment;
        View indicator = this.indicator;
        TextView targetTab = this.targetTab;
        View container = this.container;
        Intrinsics.checkNotNullParameter(mediaTabsFragment, "this$0");
        Intrinsics.checkNotNullParameter(indicator, "$indicator");
        Intrinsics.checkNotNullParameter(targetTab, "$targetTab");
        Intrinsics.checkNotNullParameter(container, "$container");
        int[] indicatorLocation = new int[2];
        indicator.getLocationOnScreen(indicatorLocation);
        // A centre's X is the left edge on screen plus half the measured width.
        int indicatorCenterX = indicatorLocation[0] + (indicator.getMeasuredWidth() / 2);
        int[] tabLocation = new int[2];
        targetTab.getLocationOnScreen(tabLocation);
        // translationXBy is relative, so the shift adds to any earlier offset. Example: indicator
        // centre 540 and tab centre 700 give a move of -160 px, which brings the tab centre to
        // 540.
        container.animate().translationXBy(indicatorCenterX - (tabLocation[0] + (targetTab.getMeasuredWidth() / 2))).setDuration(200L).start();
    }
}
