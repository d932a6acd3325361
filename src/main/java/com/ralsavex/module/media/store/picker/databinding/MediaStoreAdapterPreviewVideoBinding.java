/*
 * Gives typed access to the video preview layout: the player view, the play icon, the seek bar
 * with the current and total time texts, the mute button, and the loading and error containers.
 * Callers get an instance either by inflating R.layout.media_store_adapter_preview_video or by
 * binding a view that was already inflated. The inflate overloads end in inflateInternal and the
 * bind overloads in the base bind, both with DataBindingUtil's default component unless one is
 * passed.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import com.ralsavex.module.media.store.picker.R;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class MediaStoreAdapterPreviewVideoBinding extends ViewDataBinding {
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final TextView currentTimeText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final LinearLayout errorContainer;

    @NonNull
    public final LinearLayout loadingContainer;

    @NonNull
    public final AppCompatImageView muteButton;

    @NonNull
    public final AppCompatImageView playIcon;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView totalTimeText;
    public static final int defaultValue = 0;

    /**
     * The parameter order is fixed; the subclass passes array slots 1, 4, 11, 10, 9, 8, 7, 3, 2, 5
     * and 6 in exactly this sequence, so a reordered signature would cast or assign the wrong
     * views.
     */
    public MediaStoreAdapterPreviewVideoBinding(Object _bindingComponent, View _root,
                                                int _localFieldCount, PlayerView playerView,
                                                TextView currentTimeText, TextView errorText,
                                                LinearLayout errorContainer, ProgressBar loadingIndicator,
                                                LinearLayout loadingContainer, AppCompatImageView muteButton,
                                                LinearLayout optionBar, AppCompatImageView playIcon,
                                                SeekBar seekBar, TextView totalTimeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerView = playerView;
        this.currentTimeText = currentTimeText;
        this.errorText = errorText;
        this.errorContainer = errorContainer;
        this.loadingContainer = loadingContainer;
        this.muteButton = muteButton;
        this.playIcon = playIcon;
        this.seekBar = seekBar;
        this.totalTimeText = totalTimeText;
    }

  /**
   * Delegates to the four-argument overload, passing the component from
   * DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  public static MediaStoreAdapterPreviewVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MediaStoreAdapterPreviewVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters for the new view.
    return ViewDataBinding.<MediaStoreAdapterPreviewVideoBinding>inflateInternal(inflater, R.layout.media_store_adapter_preview_video, root, attachToRoot, component);
  }

  @NonNull
  public static MediaStoreAdapterPreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from XML are not resolved until
    // the view is added to a parent.
    return inflate(inflater, null, false);
  }

  public static MediaStoreAdapterPreviewVideoBinding bind(@NonNull View view) {
    // Reuses the default component, the same way the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MediaStoreAdapterPreviewVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated media_store_adapter_preview_video layout for the cast
    // to this type to hold.
    return (MediaStoreAdapterPreviewVideoBinding) bind(component, view, R.layout.media_store_adapter_preview_video);
  }
}
