package app.media.store.picker.click;

import android.view.View;
import android.widget.TextView;

import com.ralsavex.module.media.store.picker.business.MediaTabsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Slides the container so the target tab's center lines up with the indicator's center. The
 * indicator itself does not move.
 */
public final class TabIndicatorAnimator implements Runnable {
    public final View container;
    public final MediaTabsFragment fragment;
    public final View indicator;
    public final TextView targetTab;

    public TabIndicatorAnimator(MediaTabsFragment mediaTabsFragment, View view, TextView textView, View view2) {
        this.fragment = mediaTabsFragment;
        this.indicator = view;
        this.targetTab = textView;
        this.container = view2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MediaTabsFragment mediaTabsFragment = this.fragment;
        View view = this.indicator;
        TextView textView = this.targetTab;
        View view2 = this.container;
        int i2 = MediaTabsFragment.initialTab;
        Intrinsics.checkNotNullParameter(mediaTabsFragment, "this$0");
        Intrinsics.checkNotNullParameter(view, "$indicator");
        Intrinsics.checkNotNullParameter(textView, "$targetTab");
        Intrinsics.checkNotNullParameter(view2, "$container");
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        int i3 = iArr[0] + (view.getMeasuredWidth() / 2);
        int[] iArr2 = new int[2];
        textView.getLocationOnScreen(iArr2);
        // Example: indicator center at 540 px and tab center at 700 px give a shift of -160 px
        // over 200 ms. The shift is relative, so it adds to any current offset.
        view2.animate().translationXBy(i3 - (iArr2[0] + (textView.getMeasuredWidth() / 2))).setDuration(200L).start();
    }
}
