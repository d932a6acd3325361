/*
 * Abstract binding base for a Bluetooth device row, holding the name and address text views and
 * the bindable device. The subclass implements setDevice to store the device and schedule a rebind
 * that copies its name and address into the views.
 */
package com.welbelix.supermancall.databinding;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdapterBtItemBinding extends androidx.databinding.ViewDataBinding {
  // variables
      @androidx.databinding.Bindable
  public BluetoothDevice mDevice;

  /**
   * Stores both text views after ViewDataBinding is set up, so subclasses can bind into them.
   */
  public AdapterBtItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    , @NonNull android.widget.TextView addressText
    , @NonNull android.widget.TextView nameText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressText = addressText;
    this.nameText = nameText;
  }
  //setters
  public abstract void setDevice(@Nullable BluetoothDevice Device);
    // views
    @NonNull
    public final android.widget.TextView addressText;
    /**
     * Receives the device name in the subclass's bind pass.
     */
    @NonNull
    public final android.widget.TextView nameText;
}
