/*
 * Abstract binding base for a single-button dialog footer; its constructor forwards the component,
 * root and observable-slot count to ViewDataBinding.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ComDialogFooterSingleButtonBinding extends androidx.databinding.ViewDataBinding {

  public ComDialogFooterSingleButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
    , @NonNull android.widget.TextView button
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
