/*
 * Declares the binding type for the media tabs layout and exposes the indicator view as a field; a
 * concrete binding passes in the tab container, the three tab text views and the indicator.
 */
package com.ralsavex.module.media.store.picker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MediaStoreFragmentTemplateMediaTabsBinding extends ViewDataBinding {
  @NonNull
  public final View indicator;

  public MediaStoreFragmentTemplateMediaTabsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView imageCapture, View indicator, TextView mediaPicker,
      ConstraintLayout tabContainer, TextView videoCapture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
  }
}
