/*
 * Abstract binding base for a dialog header with an icon, title and subtitle; its constructor
 * forwards the component, root and observable-slot count to ViewDataBinding.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ComDialogHeaderBinding extends androidx.databinding.ViewDataBinding {

  public ComDialogHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
    , @NonNull android.widget.ImageView iconView
    , @NonNull android.widget.TextView titleText
    , @NonNull android.widget.TextView subTitleText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
