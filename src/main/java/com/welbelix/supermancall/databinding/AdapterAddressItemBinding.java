/*
 * Abstract binding base for an address list item; its constructor forwards the component, root and
 * observable-slot count to ViewDataBinding.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class AdapterAddressItemBinding extends androidx.databinding.ViewDataBinding {

  public AdapterAddressItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    , @NonNull android.widget.CheckedTextView addressItemView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
