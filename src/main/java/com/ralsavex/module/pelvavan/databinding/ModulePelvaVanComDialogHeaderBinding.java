/*
 * Gives typed access to the views of a dialog header layout that holds a close icon, a title and a
 * subtitle. Every static factory ends in one of two deprecated overloads that take an explicit
 * binding component, and the public ones pass the default component from DataBindingUtil. A caller
 * gets an instance from bind for an existing view tree or from inflate for a new one, then reads
 * the three view fields directly.
 */
package com.ralsavex.module.pelvavan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.pelvavan.R;

public abstract class ModulePelvaVanComDialogHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final TextView tvDialogSubTitle;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * The three views arrive already resolved from the inflated tree, so the fields are set once
   * here and never reassigned.
   */
  public ModulePelvaVanComDialogHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivDialogClose, TextView tvDialogSubTitle,
      TextView tvDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDialogClose = ivDialogClose;
    this.tvDialogSubTitle = tvDialogSubTitle;
    this.tvDialogTitle = tvDialogTitle;
  }

  public static ModulePelvaVanComDialogHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ModulePelvaVanComDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ModulePelvaVanComDialogHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Leaves it to the base class to build the binding for the given view under this layout id,
    // then narrows the result to this type.
    return (ModulePelvaVanComDialogHeaderBinding)bind(component, view, R.layout.module_check_spirit_com_dialog_header);
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanComDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ModulePelvaVanComDialogHeaderBinding)inflateInternal(inflater, R.layout.module_check_spirit_com_dialog_header, root, attachToRoot, component);
  }

  @NonNull
  public static ModulePelvaVanComDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ModulePelvaVanComDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the layout parameters on the layout's root are not applied
    // until the caller adds the view to a container.
    return (ModulePelvaVanComDialogHeaderBinding)inflateInternal(inflater, R.layout.module_check_spirit_com_dialog_header, null, false, component);
  }
}
