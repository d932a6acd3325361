/*
 * Abstract binding base for dialog content text; its constructor forwards the component, root and
 * observable-slot count to ViewDataBinding.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ComDialogContentBinding extends androidx.databinding.ViewDataBinding {

  public ComDialogContentBinding(Object _bindingComponent, View _root, int _localFieldCount
    , @NonNull android.widget.TextView contentText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
