/*
 * Applies a tab selection to the media tabs layout. Tab type 1, 2 or 3 maps to the picker,
 * image-capture or video-capture tab text. All three tabs are reset to unselected at 14sp, then
 * the chosen one is marked selected at 17sp. A TabIndicatorAnimator is then scheduled on the tab
 * container to slide the row so the chosen tab lines up with the indicator.
 */
package app.media.store.picker.click;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralsavex.module.media.store.picker.business.MediaTabsFragment;
import com.ralsavex.module.media.store.picker.databinding.MediaStoreFragmentMediaTabsBinding;

import kotlin.jvm.internal.Intrinsics;

public final class MediaTabSelectionUpdater implements Runnable {
    public final MediaStoreFragmentMediaTabsBinding binding;
    public final MediaTabsFragment fragment;
    /**
     * Nullable; any value other than 1, 2 or 3, including null, picks no tab and makes run do
     * nothing.
     */
    public final Integer tabType;

    public MediaTabSelectionUpdater(Integer tabType, MediaStoreFragmentMediaTabsBinding mediaStoreFragmentMediaTabsBinding, MediaTabsFragment mediaTabsFragment) {
        this.tabType = tabType;
        this.binding = mediaStoreFragmentMediaTabsBinding;
        this.fragment = mediaTabsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView textView;
        Integer tabType = this.tabType;
        MediaStoreFragmentMediaTabsBinding mediaStoreFragmentMediaTabsBinding = this.binding;
        MediaTabsFragment mediaTabsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(mediaStoreFragmentMediaTabsBinding, "$viewDataBinding");
        Intrinsics.checkNotNullParameter(mediaTabsFragment, "this$0");
        if (tabType != null && tabType.intValue() == 1) {
            textView = mediaStoreFragmentMediaTabsBinding.mediaPickerTab;
        } else if (tabType != null && tabType.intValue() == 2) {
            textView = mediaStoreFragmentMediaTabsBinding.imageCaptureTab;
        } else {
            textView = (tabType != null && tabType.intValue() == 3) ? mediaStoreFragmentMediaTabsBinding.videoCaptureTab : null;
        }
        // A tab that is already selected is skipped, so selecting the current tab again changes no
        // sizes and starts no slide.
        if (textView != null && !textView.isSelected()) {
            // All three tabs are reset before the target is set, so exactly one tab ends up
            // selected at the larger size.
            mediaStoreFragmentMediaTabsBinding.mediaPickerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            mediaStoreFragmentMediaTabsBinding.imageCaptureTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            mediaStoreFragmentMediaTabsBinding.videoCaptureTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            mediaStoreFragmentMediaTabsBinding.mediaPickerTab.setSelected(false);
            mediaStoreFragmentMediaTabsBinding.imageCaptureTab.setSelected(false);
            mediaStoreFragmentMediaTabsBinding.videoCaptureTab.setSelected(false);
            View tabContainer = mediaStoreFragmentMediaTabsBinding.tabContainer;
            Intrinsics.checkNotNullExpressionValue(tabContainer, "viewDataBinding.tabContainer");
            View indicator = mediaStoreFragmentMediaTabsBinding.indicator;
            Intrinsics.checkNotNullExpressionValue(indicator, "viewDataBinding.indicator");
            textView.setSelected(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
            // Posted with a 30 ms delay on an animation frame instead of run now, because the
            // animator reads measured widths and screen positions that the 17sp change can alter.
            tabContainer.postOnAnimationDelayed(new TabIndicatorAnimator(mediaTabsFragment, indicator, textView, tabContainer), 30L);
        }
    }
}
