/*
 * Abstract binding base for a two-button dialog footer that keeps the divider view as a field for
 * subclasses and callers.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ComDialogFooterBinding extends androidx.databinding.ViewDataBinding {

  public ComDialogFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
    , @NonNull android.view.View divider
    , @NonNull android.widget.TextView firstButton
    , @NonNull android.widget.TextView secondButton
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    // The divider is the one view kept; it is stored after ViewDataBinding is set up.
    this.divider = divider;
  }
    // views
    @NonNull
    public final android.view.View divider;
}
