package app.media.store.picker.click;

import android.view.View;
import android.widget.TextView;

import com.ralsavex.module.media.store.picker.business.MediaTabsFragment;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaTabsBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Highlights the tab for tabType: 1 is the picker, 2 image capture, 3 video capture. Any other
 * value, including null, changes nothing.
 */
public final class MediaTabSelectionUpdater implements Runnable {
    public final MediaStoreFragmentMediaTabsBinding binding;
    public final MediaTabsFragment fragment;
    public final Integer tabType;

    public MediaTabSelectionUpdater(Integer num, MediaStoreFragmentMediaTabsBinding mediaStoreFragmentMediaTabsBinding, MediaTabsFragment mediaTabsFragment) {
        this.tabType = num;
        this.binding = mediaStoreFragmentMediaTabsBinding;
        this.fragment = mediaTabsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView textView;
        Integer num = this.tabType;
        MediaStoreFragmentMediaTabsBinding mediaStoreFragmentMediaTabsBinding = this.binding;
        MediaTabsFragment mediaTabsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mediaStoreFragmentMediaTabsBinding, "$viewDataBinding");
        Intrinsics.checkNotNullParameter(mediaTabsFragment, "this$0");
        if (num != null && num.intValue() == 1) {
            textView = mediaStoreFragmentMediaTabsBinding.mediaPickerTab;
        } else if (num != null && num.intValue() == 2) {
            textView = mediaStoreFragmentMediaTabsBinding.imageCaptureTab;
        } else {
            textView = (num != null && num.intValue() == 3) ? mediaStoreFragmentMediaTabsBinding.videoCaptureTab : null;
        }
        // Skipped when the tab is already selected, so the strip is not shifted a second time for
        // the same tab.
        if (textView != null && !textView.isSelected()) {
            int i2 = MediaTabsFragment.initialTab;
            // All tabs are reset to 14sp and unselected before the target gets 17sp, so exactly
            // one tab ends up selected.
            mediaStoreFragmentMediaTabsBinding.mediaPickerTab.setTextSize(1, 14.0f);
            mediaStoreFragmentMediaTabsBinding.imageCaptureTab.setTextSize(1, 14.0f);
            mediaStoreFragmentMediaTabsBinding.videoCaptureTab.setTextSize(1, 14.0f);
            mediaStoreFragmentMediaTabsBinding.mediaPickerTab.setSelected(false);
            mediaStoreFragmentMediaTabsBinding.imageCaptureTab.setSelected(false);
            mediaStoreFragmentMediaTabsBinding.videoCaptureTab.setSelected(false);
            View view = mediaStoreFragmentMediaTabsBinding.tabContainer;
            Intrinsics.checkNotNullExpressionValue(view, "viewDataBinding.tabContainer");
            View view2 = mediaStoreFragmentMediaTabsBinding.indicator;
            Intrinsics.checkNotNullExpressionValue(view2, "viewDataBinding.indicator");
            textView.setSelected(true);
            textView.setTextSize(1, 17.0f);
            // The animator gets the indicator second and tabContainer last. It therefore moves the
            // container, and runs 30 ms later on an animation frame, after the size change.
            view.postOnAnimationDelayed(new TabIndicatorAnimator(mediaTabsFragment, view2, textView, view), 30L);
        }
    }
}
