/*
 * Abstract binding base for the address update screen, holding the back icon view and two bindable
 * variables, a click proxy and a view model, for a subclass to bind.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ActivityUpdateAddressBinding extends androidx.databinding.ViewDataBinding {
  // variables
      @androidx.databinding.Bindable
  public com.welbelix.supermancall.features.updateaddress.UpdateAddressInfoActivity.ClickProxy mHandler;
      @androidx.databinding.Bindable
  public com.welbelix.supermancall.features.updateaddress.UpdateSmInfoActivityViewModel mViewModel;

  /**
   * Hands the component, root and slot count to ViewDataBinding, then keeps the back icon as the
   * one view field.
   */
  public ActivityUpdateAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
    , @NonNull android.widget.ImageView backIcon
    , @NonNull android.widget.RelativeLayout rbBg
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
  }
    // views
    @NonNull
    public final android.widget.ImageView backIcon;
}
