/*
 * Abstract binding base for an address picker dialog. It holds three bindable variables, a title
 * string, a click proxy and a CloseListener, and the dialog's views, including a nested title
 * binding and the address RecyclerView. A subclass implements the three setters to store each
 * value and schedule a rebind.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.dialog.CloseListener;

public abstract class DialogAddressPickerBinding extends androidx.databinding.ViewDataBinding {
  // variables
      @androidx.databinding.Bindable
  public String mTitle;
      /**
       * Click proxy that a subclass can wire to the dialog's buttons.
       */
      @androidx.databinding.Bindable
  public com.welbelix.supermancall.features.updateaddress.AddressDialogNew.ClickProxy mHandler;
      /**
       * Held under the name PickerData but typed as CloseListener.
       */
      @androidx.databinding.Bindable
  public CloseListener mPickerData;

  /**
   * Stores the views after ViewDataBinding is set up; titleLayout is a child binding, not a plain
   * view.
   */
  public DialogAddressPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
    , @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout
    , @NonNull android.view.View dimBackground
    , @NonNull com.welbelix.supermancall.databinding.DialogComTitleLayoutBinding titleLayout
    , @NonNull androidx.recyclerview.widget.RecyclerView addressList
    , @NonNull android.widget.CheckedTextView cancelButton
    , @NonNull android.widget.CheckedTextView regionTab
    , @NonNull android.widget.CheckedTextView confirmButton
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dimBackground = dimBackground;
    this.titleLayout = titleLayout;
    this.addressList = addressList;
    this.cancelButton = cancelButton;
    this.regionTab = regionTab;
    this.confirmButton = confirmButton;
  }
  //setters
  public abstract void setHandler(@Nullable com.welbelix.supermancall.features.updateaddress.AddressDialogNew.ClickProxy Handler);
  /**
   * Each setter is expected to store its value in the matching field above before a rebind reads
   * it.
   */
  public abstract void setPickerData(@Nullable CloseListener PickerData);
  public abstract void setTitle(@Nullable String Title);
    // views
    @NonNull
    public final android.view.View dimBackground;
    /**
     * A nested binding, so its own views are reached through it.
     */
    @NonNull
    public final com.welbelix.supermancall.databinding.DialogComTitleLayoutBinding titleLayout;
    /**
     * The list that holds the address entries.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView addressList;
    @NonNull
    public final android.widget.CheckedTextView cancelButton;
    @NonNull
    public final android.widget.CheckedTextView regionTab;
    @NonNull
    public final android.widget.CheckedTextView confirmButton;
}
